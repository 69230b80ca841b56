/*
 * A bare Service whose onBind returns null, so clients cannot bind to it; it defines no start
 * handling of its own.
 */
package mellario.com.digitalclockdomo.timemanage.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * <p>描述：事件提醒的前台服务。只在 TimeManageAlarmReceiver 未被调用的通知路径里被引用，
 * 此处只有编译该引用所需的最少内容（提醒由 RemindActivity 完成），清单里也没有登记。</p>
 */
public class TimeManageAlarmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
