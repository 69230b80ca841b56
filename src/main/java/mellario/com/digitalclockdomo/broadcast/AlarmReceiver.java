/*
 * Turns an alarm broadcast into a running AlarmService. onReceive first resolves an AlarmItem,
 * either from the intent extra or by reading an id from the intent action and loading the matching
 * row through LitePal. It then replaces that item with a synthetic timer item when the whole
 * seconds elapsed since a stored start time equal the stored timer length. The resolved item goes
 * to AlarmService, a non-timer item is written back through closeOnceAlarm, and an item with
 * repeat days is handed to AlarmUtil.setAlarm. The notification helpers and getCurrentAlarmId work
 * from the same AlarmItem data.
 */
package mellario.com.digitalclockdomo.broadcast;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.service.AlarmService;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.litepal.LitePal;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Id parsed from the intent action; as a field it keeps the value from an earlier parse on the
     * same receiver instance, and is 0 on a new one.
     */
    private int alarmId;


    private static final String TAG = AlarmManager.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        long currentTime = System.currentTimeMillis();
        long alarmCurrentTime = SharePreferenceUtil.getLong(Constants.ALARM_CURRENT_TIME);
        int timerSecond = SharePreferenceUtil.getInt(Constants.TIMER_SECOND_RING_TIME);

        AlarmItem  alarmItem = null;
        if (intent != null) {
            alarmItem = intent.getParcelableExtra(Constants.ALARM_ITEM);
            if (alarmItem == null) {
                try {
                    // The action is read as a decimal id; a null or non-numeric action throws
                    // NumberFormatException, which is caught, leaving alarmId unchanged.
                    alarmId = Integer.parseInt(intent.getAction());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "onReceive: "+alarmId);
                // Only the first row with a matching alarmId is used; with no match alarmItem
                // stays null, and the method returns below unless the timer check fires.
                List<AlarmItem> list = LitePal.where("alarmId = ?", alarmId+"").find(AlarmItem.class);
                if (list != null && list.size() > 0) {
                    alarmItem = list.get(0);
                }
            }
        }

        // The timer rings only when the whole-second difference equals timerSecond exactly: with
        // currentTime 1,000,065,400 ms and a stored start of 1,000,000,900 ms the difference is
        // 1,000,065 − 1,000,000 = 65, so a timerSecond of 65 matches, while a broadcast in any
        // other second does not. On a match the timer item replaces any item resolved from the
        // intent.
        boolean isTimerRing = false;
        /*在这里做定时器处理*/
        if (((currentTime/1000L) - (alarmCurrentTime/1000L)) == timerSecond) {
                Log.d(TAG, "currentTime: " + currentTime+ "uuu"+alarmCurrentTime + "kkk"+timerSecond+"mmm"+((currentTime/1000L) - (alarmCurrentTime/1000L)));
                alarmItem = new AlarmItem();
                // Integer.MAX_VALUE is the id given to the synthetic timer item, whose tag comes
                // from resources and whose tone comes from the stored timer tone path.
                alarmItem.setAlarmId(Integer.MAX_VALUE);
                alarmItem.setTag(ResourceUtil.getString(R.string.digital_clock_timer_finish));
                isTimerRing = true;
                alarmItem.setRingTonePath(SharePreferenceUtil.getString(Constants.TIMER_TONE_PATH));
                // The "is_timer" flag is written only when the timer fires, and only as true here.
                SharePreferenceUtil.putBoolean("is_timer",isTimerRing);
        }

        if (alarmItem == null) {
            return;
        }
        // Written only when there is an item to start.
        SharePreferenceUtil.putBoolean("auto_start",true);

        Intent intenta = new Intent(context, AlarmService.class);
        intenta.putExtra(Constants.ALARM_ITEM, alarmItem);
        // Below API 26 a plain service start is used; from API 26 the platform requires
        // startForegroundService here, and the started service must then call startForeground
        // within the platform's time limit.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(intenta);
        } else {
            context.startForegroundService(intenta);
        }
        // The timer ring is not a saved alarm, so only a real alarm is closed here.
        if (!isTimerRing) {
            closeOnceAlarm(alarmItem);
        }
        // 重复的闹钟（含整点报时）接着设好下一次
        if (!TextUtils.isEmpty(alarmItem.getRepeatDay())) {
            AlarmUtil.setAlarm(context, alarmItem);
        }
    }

    /**
     * Switches off the received item. If it has no repeat
     * day, isAlarmOn is reset to its default before saving.
     */
    private void closeOnceAlarm(AlarmItem data){
        // A null argument becomes a fresh AlarmItem, so the update below still runs with that
        // item's values.
        if (data == null) {
            data = new AlarmItem();
        }
        if (TextUtils.isEmpty(data.getRepeatDay())) {
            // LitePal's setToDefault marks the field so the following update writes its default
            // value, which an update would otherwise skip.
            data.setToDefault("isAlarmOn");
        }
        // updateAll writes to every row whose alarmId matches, so rows sharing an id all receive
        // the same values.
        data.updateAll("alarmId = ?", data.getAlarmId() + "");
    }


    /**
     * Returns the list index of the last saved item whose time equals the current minute of the
     * day, or 0 when none matches, which looks the same as a match at index 0. Times are compared
     * in minutes since midnight, e.g. 07:30 gives 7 × 60 + 30 = 450.
     */
    private int getCurrentAlarmId() {
        int position = 0;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        AlarmItem data = null;
        data = new AlarmItem();
        List<AlarmItem> list = LitePal.findAll(AlarmItem.class);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                data = list.get(i);
                int minutes = data.getTime() - currentMinutes;
                if (minutes == 0) {
                    position = i;
                }
            }
        }
      return position;
    }

    /**
     * 发出通知
     */
    private void sendNotification(Context context, AlarmItem item) {
        // Posts under notification id 0, so each call replaces the previous notification from this
        // receiver; an empty tag leaves the text empty.
        String title = ResourceUtil.getString(R.string.app_name);
        String content = "";
        if (!TextUtils.isEmpty(item.getTag())) {
            content = item.getTag();
        }

        Notification notification = createNotification(context, title, content, item);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(0, notification);
        }
    }

    private Notification createNotification(Context context, String title, String content, AlarmItem item) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(Constants.ALARM_ITEM, item);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced by the latest item, so tapping an older notification opens
        // MainActivity with the newest item.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ClassNotification");
        builder.setSmallIcon(R.mipmap.ic_icon);
        builder.setAutoCancel(true);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_icon));
        builder.setContentTitle(title);
        builder.setContentText((CharSequence) content);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(4);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }
}
