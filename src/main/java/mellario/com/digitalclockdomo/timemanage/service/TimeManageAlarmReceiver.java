/*
 * Reacts to an alarm broadcast by launching the reminder screen, and carries helpers for posting a
 * high-priority reminder notification. In onReceive the incoming action is copied onto an Intent
 * for RemindActivity, which is started in a new task. useNotification posts the notification,
 * creating its channel first on Android O and later, then plays sound through MusicPlayUtil, arms
 * a timer that stops the sound after five seconds, and starts TimeManageAlarmService with the
 * broadcast's action. mTimer and mTask are instance state shared between useNotification and
 * release.
 */
package mellario.com.digitalclockdomo.timemanage.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.timemanage.RemindActivity;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;

public class TimeManageAlarmReceiver extends BroadcastReceiver {

    public final static String DIALOG_TAG = "TIME_MANAGE_REMIND";
    /**
     * Extra keys on the MainActivity intent: DATA carries the item's time as a decimal string and
     * DATA_STATUS a true flag.
     */
    public final static String DATA = "data";
    public final static String DATA_STATUS = "data_status";
    /**
     * Channel id given to the notification builder; useNotification registers a channel under this
     * id before posting on Android O and later.
     */
    private static final String ALARM_CHANNEL_ID = "alarm_channel";

    Timer mTimer;
    TimerTask mTask;


    /**
     * Builds a notification whose tap, and full-screen intent on Lollipop and later, opens
     * MainActivity with the item attached. Returns null for a null item or when any builder step
     * throws.
     */
    private Notification createNotification(Context mContext, TimeManageItem item) {
        if (item == null) {
            return null;
        }
        try {
            Intent intent = new Intent(mContext, MainActivity.class);

            intent.putExtra(Constants.ALARM_ITEM, item);
            intent.putExtra(DATA, "" + item.getTime());
            intent.putExtra(DATA_STATUS, true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
            // replaced by those of the most recently built item.
            final PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, ALARM_CHANNEL_ID);
            builder.setSmallIcon(R.mipmap.ic_icon);
            builder.setAutoCancel(false);
            builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_icon));
            builder.setContentTitle(item.getTitle());
            builder.setContentText((CharSequence) item.getContent());
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(contentIntent);
            // 2 is NotificationCompat's maximum priority and -1 turns on all defaults, that is
            // sound, vibration and lights.
            builder.setPriority(2);
            builder.setDefaults(-1);


            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                builder.setFullScreenIntent(contentIntent, false);
            }
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    private void sendNotification(Context context, TimeManageItem item) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            Notification notification = createNotification(context, item);
            // A random UUID hash serves as the id, so each reminder is posted next to earlier ones
            // instead of replacing them.
            if (notification != null)
                mNotificationManager.notify(UUID.randomUUID().hashCode(), notification);
        }
    }


    private void useNotification(Context context, TimeManageItem item, Intent intent) {
        if (context == null || item == null) {
            return;
        }

        // On O and later a notification needs an existing channel to be shown, so the channel is
        // created first; creating it again on later calls is allowed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(ALARM_CHANNEL_ID, "时间管理", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
            Notification notification = createNotification(context, item);
            if (notification != null)
                mNotificationManager.notify(UUID.randomUUID().hashCode(), notification);
        } else {
            sendNotification(context, item);
        }

        MusicPlayUtil.getInstance().playMusic(context);

        // Five seconds after playback starts, the task stops the music and then cancels its own
        // timer through release.
        mTask = new TimerTask() {
            @Override
            public void run() {
                MusicPlayUtil.getInstance().stopMusic();
                release();
            }
        };
        mTimer = new Timer("auto_release");
        mTimer.schedule(mTask, 5 * 1000);


        //前台服务
        Intent serviceIntent = new Intent(context, TimeManageAlarmService.class);
        // The service gets the same action as the broadcast; on O and later it has to be started
        // through startForegroundService.
        serviceIntent.setAction(intent.getAction());
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            Intent mIntent = new Intent(context, RemindActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setAction(intent.getAction());
            context.startActivity(mIntent);

        } catch (Exception e) {
            // Any failure to launch the activity is shown as a long toast with the exception
            // message instead of escaping onReceive.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Cancels and clears the timer and its task; a second call does nothing because both are null
     * by then.
     */
    void release() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

}
