/*
 * Handles a fired alarm, finished timer or hourly reminder and decides how to present it. Each
 * start is gated by the preference auto_start, which onStartCommand clears, so it must be set
 * again before the next start counts. The item comes from the intent, from a synthetic timer item,
 * or from the latest stored alarm. Ids 200001 to 200024 play an hourly asset sound. Other items
 * open a lock screen, timer screen or in-app dialog, then play a ring, may vibrate and send a
 * broadcast.
 */
package mellario.com.digitalclockdomo.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.NotificationClickReceiver;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.LockScreenActivity;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.timer.TimerActivity;
import mellario.com.digitalclockdomo.utils.ActivityManager;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.BuriedPoint;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.VibratorUtil;

public class AlarmService extends Service {

    static final String FLOAT_CLOCK_CHANNEL_ID = "alarm_channel_new_id";
    static final String CLOCK_CHANNEL_ID = "alarm_channel_new_id2";

    private static final String TAG = AlarmService.class.getName();

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding yields no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //判断是否开机自启动
        if (!SharePreferenceUtil.getBoolean("auto_start")) {
            // Without the flag, the service neither creates the channel nor enters the foreground.
            return;
        }
        // On Android O and later the service goes foreground at once with a minimum-importance
        // ongoing notification on FLOAT_CLOCK_CHANNEL_ID, under a random id unlike the fixed ids 0
        // and 1 used elsewhere here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            android.app.NotificationChannel channel = new android.app.NotificationChannel(FLOAT_CLOCK_CHANNEL_ID
                    , "位置", NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(channel);
            channel.setSound(null, null);
            channel.enableVibration(false);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), FLOAT_CLOCK_CHANNEL_ID);
            builder.setOngoing(true);
            builder.setSmallIcon(R.mipmap.ic_icon);
            Notification notification = builder.build();
            startForeground(UUID.randomUUID().hashCode(), notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Tapping the notification starts MainActivity in a new task with the AlarmItem under
     * Constants.ALARM_ITEM. Request code 0 with FLAG_UPDATE_CURRENT means a later call overwrites
     * the extras of the same PendingIntent. The alarm's own title wins over the title argument
     * when non-null. Any exception yields null, which callers must check.
     */
    private Notification createNotification(Context context, String title, String text, AlarmItem alarmItem) {
        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(Constants.ALARM_ITEM, alarmItem);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ClassNotification");
            builder.setSmallIcon(R.mipmap.ic_icon);
            builder.setAutoCancel(true);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_icon));
            builder.setContentTitle(alarmItem.getAlarmTitle() != null ? alarmItem.getAlarmTitle() : title);
            builder.setContentText((CharSequence) text);
            builder.setWhen(System.currentTimeMillis());
            builder.setDefaults(4);
            builder.setAutoCancel(true);
            builder.setContentIntent(pIntent);
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Uses the app name as title and the tag as text, or empty text when the tag is empty; id 0
     * makes each new alarm notification replace the previous one.
     */
    private void sendNotification(Context context, AlarmItem alarmItem) {
        String title = ResourceUtil.getString(R.string.app_name);
        String msg = "";
        if (!TextUtils.isEmpty(alarmItem.getTag())) {
            msg = alarmItem.getTag();
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Notification notification = createNotification(context, title, msg, alarmItem);
            if (notification != null) {
                notificationManager.notify(0, notification);
            }
        }
    }


    /**
     * Posts a high-importance notification on channel_id_1 whose tap sends a broadcast to
     * NotificationClickReceiver. The request code is the current time in seconds, so notifications
     * made in different seconds get separate PendingIntents; id 1 replaces any earlier one.
     */
    private void showtongzhi() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel_id_1", "channel_name_1", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "channel_id_1");
        Intent mInetent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
        int time = (int) (System.currentTimeMillis() / 1000);
        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), time, mInetent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.mipmap.ic_icon);
        builder.setContentTitle("闹钟关闭");
        builder.setContentIntent(pi);
        builder.setContentText((CharSequence) "点击关闭闹钟");
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        manager.notify(1, notification);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!SharePreferenceUtil.getBoolean("auto_start")) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Clearing the flag here makes each start one-shot: a second start without setting
        // auto_start again only returns the default.
        SharePreferenceUtil.putBoolean("auto_start", false);
        AlarmItem alarmItem = null;
        // A null intent is possible when the system restarts a sticky service, which is the
        // Service default; the item then comes from the timer flag or the latest alarm.
        if (intent != null) {
            alarmItem = intent.getParcelableExtra(Constants.ALARM_ITEM);
        }
        // Null when no activity is on top, which later decides between launching a screen and
        // showing a dialog inside the current activity.
        Activity currentTime = ActivityManager.getInstance().getTopActivity();
        if (SharePreferenceUtil.getBoolean("is_timer")) {
            Log.d(TAG, "currentTimeonStartCommand1: ");
            // A finished timer overrides any item from the intent with a synthetic one:
            // Integer.MAX_VALUE as id, the timer-finish text as tag and the saved timer tone as
            // ring.
            alarmItem = new AlarmItem(Integer.MAX_VALUE);
            alarmItem.setAlarmId(Integer.MAX_VALUE);
            alarmItem.setTag(ResourceUtil.getString(R.string.digital_clock_timer_finish));
            alarmItem.setRingTonePath(SharePreferenceUtil.getString(Constants.TIMER_TONE_PATH));
        }
        if (alarmItem == null) {
            alarmItem = AlarmUtil.getLatestAlarmItem();
        }
        // If neither the intent, the timer flag nor the stored alarms give an item, the service
        // only enters the foreground with id 1 and stops processing.
        if (alarmItem == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager fgManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                fgManager.createNotificationChannel(new NotificationChannel(FLOAT_CLOCK_CHANNEL_ID, "位置", NotificationManager.IMPORTANCE_MIN));
            }
            NotificationCompat.Builder fgBuilder = new NotificationCompat.Builder(getApplicationContext(), FLOAT_CLOCK_CHANNEL_ID);
            fgBuilder.setSmallIcon(R.mipmap.ic_icon);
            startForeground(1, fgBuilder.build());
            return super.onStartCommand(intent, flags, startId);
        }
        // Ids 200001 through 200024 mark reminder items, since both bounds are exclusive; these
        // skip the screens, ring, vibration and broadcast of the other branch.
        if ((alarmItem.getId() > 200000) && (alarmItem.getId() < 200025)) {
            // 判断是否提醒
            Boolean isReminder = SharePreferenceUtil.getBoolean("IS_REMINDER");//是否开启提醒
            if (isReminder) {
                String mTag = alarmItem.getTag();
                // The tag's last two characters are taken as the hour, so the tag must be at least
                // two characters long and end in digits, or substring or parseInt below throws.
                String mHour = mTag.substring(mTag.length() - 2);
                String filePathDefaultM4aPath = "";
                // Example: RING_PATH "ring/" with tag hour "07" gives "ring/07.m4a"; with no
                // RING_PATH, the hasLocaleRing value is used as is, without the hour suffix.
                if (TextUtils.isEmpty(SharePreferenceUtil.getString("RING_PATH"))) {
                    filePathDefaultM4aPath = GlobalConfigure.getInstance().hasLocaleRing();
                } else {
                    String RingPath = SharePreferenceUtil.getString("RING_PATH");
                    filePathDefaultM4aPath = RingPath + mHour + ".m4a";
                }
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = mCalendar.get(Calendar.MINUTE);

                String ntime = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date(System.currentTimeMillis()));
                // The tag's hour is compared as a number: "09" matches 9, and "24" matches 0.
                if (Integer.parseInt(mHour) % 24 == hour) {
                    try {
                        //send a topic point for tellthetime
                        BuriedPoint.decodeBitmap("Tellthetime", "thehour", "time" + ntime);
                        // The path is opened from the app's assets, not the file system, so
                        // RING_PATH has to be an asset-relative prefix.
                        AssetFileDescriptor afd3 = this.getAssets().openFd(filePathDefaultM4aPath);
                        MusicPlayUtil.getInstance().startRes(afd3);
                    } catch (IOException e) {
                        // On failure, the hasLocaleRing value is saved as RING_PATH and the path
                        // is rebuilt as above. If that value is non-empty, the hour and .m4a are
                        // appended to it; a second failure is only logged.
                        filePathDefaultM4aPath = GlobalConfigure.getInstance().hasLocaleRing();
                        SharePreferenceUtil.putString("RING_PATH", filePathDefaultM4aPath);
                        try {
                            String RingPath = "";
                            if (TextUtils.isEmpty(SharePreferenceUtil.getString("RING_PATH"))) {
                                RingPath = GlobalConfigure.getInstance().hasLocaleRing();
                            } else {
                                RingPath = SharePreferenceUtil.getString("RING_PATH") + mHour + ".m4a";
                            }
                            AssetFileDescriptor afd3 = this.getAssets().openFd(RingPath);
                            MusicPlayUtil.getInstance().startRes(afd3);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                    try {
                        // Runs only when the hour matched: saves the id of the next scheduled
                        // alarm under ALARM_ITEM_ID, and a null result leaves the stored id
                        // unchanged.
                        AlarmUtil.getLatestAlarm(new AlarmUtil.OnResultListener() {

                            @Override
                            public void onResult(Calendar calendar, AlarmItem alarmItem) {

                                if (alarmItem != null) {
                                    SharePreferenceUtil.putInt(Constants.ALARM_ITEM_ID, alarmItem.getId());
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // The Android O-and-later and older branches differ in notification handling. Older
            // versions post the alarm through sendNotification before choosing a screen; newer
            // ones post the showtongzhi notification after it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification into = new Notification();
                if (currentTime == null) {
                    String title = ResourceUtil.getString(R.string.app_name);
                    String msg = "";
                    if (!TextUtils.isEmpty(alarmItem.getTag())) {
                        msg = alarmItem.getTag();
                    }
                    Notification notification = createNotification(getApplicationContext(), title, msg, alarmItem);
                    if (!SharePreferenceUtil.getBoolean("is_timer")) {
                        Log.d(TAG, "currentTimeonStartCommand6: ");

                        // With no visible activity the alarm opens LockScreenActivity in a new
                        // task; IS_FROM_BACKGROUND and ALARM_ITEM_ID are written before the
                        // launch.
                        Intent intentLockScreen = new Intent(getBaseContext(), LockScreenActivity.class);
                        intentLockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SharePreferenceUtil.putInt("IS_FROM_BACKGROUND", 1);
                        SharePreferenceUtil.putInt(Constants.ALARM_ITEM_ID, alarmItem.getId());
                        getApplication().startActivity(intentLockScreen);
                    } else {
                        Log.d(TAG, "currentTimeonStartCommand5: ");
                        // A finished timer opens TimerActivity instead, with from_timer set to 1,
                        // then clears is_timer so the next start is treated as an alarm.
                        Intent intent2 = new Intent(getBaseContext(), TimerActivity.class);
                        SharePreferenceUtil.putInt("from_timer", 1);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplication().startActivity(intent2);

                        SharePreferenceUtil.putBoolean("is_timer", false);
                    }
                } else {
                    if (!SharePreferenceUtil.getBoolean("is_timer")) {
                        // With an activity on top, a dialog is shown in it; the third argument is
                        // true only for a finished timer, after which is_timer is cleared.
                        AlarmUtil.showAlarmDialog(currentTime, alarmItem, false);
                    } else {
                        AlarmUtil.showAlarmDialog(currentTime, alarmItem, true);
                        SharePreferenceUtil.putBoolean("is_timer", false);
                    }

                }
                showtongzhi();

            } else {
                if (currentTime == null) {
                    // Before Android O the alarm notification is posted first, then the same
                    // screen-or-dialog choice as above is made.
                    sendNotification(getApplicationContext(), alarmItem);
                    if (!SharePreferenceUtil.getBoolean("is_timer")) {
                        Intent intentLockScreen = new Intent(getBaseContext(), LockScreenActivity.class);
                        intentLockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SharePreferenceUtil.putInt("IS_FROM_BACKGROUND", 1);
                        SharePreferenceUtil.putInt(Constants.ALARM_ITEM_ID, alarmItem.getId());
                        getApplication().startActivity(intentLockScreen);
                    } else {
                        Log.d(TAG, "currentTimeonStartCommand5: ");
                        Intent intent2 = new Intent(getBaseContext(), TimerActivity.class);
                        SharePreferenceUtil.putInt("from_timer", 1);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplication().startActivity(intent2);

                        SharePreferenceUtil.putBoolean("is_timer", false);
                    }
                } else {
                    if (!SharePreferenceUtil.getBoolean("is_timer")) {
                        AlarmUtil.showAlarmDialog(currentTime, alarmItem, false);
                    } else {
                        AlarmUtil.showAlarmDialog(currentTime, alarmItem, true);
                        SharePreferenceUtil.putBoolean("is_timer", false);
                    }

                }
            }
            //播放音乐
            if (TextUtils.isEmpty(alarmItem.getRingTonePath())) {
                // An empty ringtone path plays the default music; otherwise the stored path is
                // parsed as a Uri, so it must be a Uri string rather than an asset path.
                MusicPlayUtil.getInstance().playMusic(this);
            } else {
                MusicPlayUtil.getInstance().startRing(Uri.parse(alarmItem.getRingTonePath()), this);
            }
            //判断是否震动
            if (!alarmItem.isVibrator()) {
                Log.d(TAG, "onStartCommand: 震动开始");
                VibratorUtil.getInstance().vibrate(getApplicationContext(), new long[]{1000, 3000}, true);

            }

            // getTag() may be null here, as in the TextUtils checks above. The "hello" extra
            // is set only when the tag contains one of the two words; otherwise the broadcast goes
            // out without it.
            Intent intent_by = new Intent("com.nangch.broadcasereceiver.MYRECEIVER");

            //会随着广播发送出去
            if (!TextUtils.isEmpty(alarmItem.getTag()) && alarmItem.getTag().contains("闹钟")) {
                intent_by.putExtra("hello", "闹钟");
            } else if (!TextUtils.isEmpty(alarmItem.getTag()) && alarmItem.getTag().contains("计时")) {
                intent_by.putExtra("hello", "计时器");
            }
            // Sent once for each handled alarm or timer, after the sound and any vibration have
            // been started.
            sendBroadcast(intent_by);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
