/*
 * Re-arms every saved alarm whose isAlarmOn column is stored as 1, calling AlarmUtil.setAlarm for
 * each, and then stops. Each start request does the whole job inside onStartCommand, in the
 * foreground on API 26 and later while it runs.
 */
package mellario.com.digitalclockdomo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import org.litepal.LitePal;

import java.util.List;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.utils.AlarmUtil;

/**
 * 启动时重新设置已保存且打开的闹钟
 */
public class SetAlarmService extends Service {

    private static final String CHANNEL_ID = "set_alarm_service";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "闹钟", NotificationManager.IMPORTANCE_MIN);
            channel.setSound(null, null);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_icon).setOngoing(true).build();
            startForeground(1002, notification);
        }
        // LitePal stores booleans as 1 for true, so this selects the alarms that are switched on.
        List<AlarmItem> alarmItems = LitePal.where("isAlarmOn = ?", "1").find(AlarmItem.class);
        for (AlarmItem alarmItem : alarmItems) {
            AlarmUtil.setAlarm(this, alarmItem);
        }
        // stopSelf(startId) ends the service only if no newer start request has arrived;
        // START_NOT_STICKY keeps the system from restarting it after a kill.
        stopForeground(true);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
