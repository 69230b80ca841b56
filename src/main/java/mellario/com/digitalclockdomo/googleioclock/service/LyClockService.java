/*
 * Runs a once-a-second tick for as long as the service lives. Each tick splits the current hour,
 * minute and second into tens and ones digits in the shared LocalTimeEvent, advances
 * StandardTimeEvent, and posts a TimeUpdateEvent on EventBus. onCreate starts the tick and
 * onDestroy removes it. The service also listens for the screen turning off and opens
 * LockScreenActivity when the lock-screen setting is on.
 */
package mellario.com.digitalclockdomo.googleioclock.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.LockScreenActivity;
import mellario.com.digitalclockdomo.googleioclock.event.LocalTimeEvent;
import mellario.com.digitalclockdomo.googleioclock.event.StandardTimeEvent;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;

/**
 * 时钟服务：每秒把本地时间写入 LocalTimeEvent、推进标准时间 StandardTimeEvent，并在 EventBus 上发出 TimeUpdateEvent，表盘据此刷新
 */
public class LyClockService extends Service {

    private static final String CHANNEL_ID = "clock_service";

    /**
     * Created along with the service, so it uses the main looper and every tick runs on the main
     * thread.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            // Example: at 21:07:45 the six digits are 2, 1, 0, 7, 4 and 5.
            LocalTimeEvent.getInstance().setmHourTenDigits(hour / 10);
            LocalTimeEvent.getInstance().setmHourSingleDigits(hour % 10);
            LocalTimeEvent.getInstance().setmMinTenDigits(minute / 10);
            LocalTimeEvent.getInstance().setmMinSingleDigits(minute % 10);
            LocalTimeEvent.getInstance().setmSecTenDigits(second / 10);
            LocalTimeEvent.getInstance().setmSecSingleDigits(second % 10);
            StandardTimeEvent.getInstance().advance();
            // After this post, the next run is scheduled 1000 minus the current millisecond later.
            // At 230 ms past the second that is 770 ms, so ticks stay near each full second.
            EventBus.getDefault().post(TimeUpdateEvent.getLocalTimeUpdateEvent());
            // 对齐到下一个整秒
            mHandler.postDelayed(this, 1000 - calendar.get(Calendar.MILLISECOND));
        }
    };

    // 熄屏时打开锁屏时钟（设置里的“锁屏”开关 OPEN_LOCK_SCREEN）
    private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (GlobalConfigure.getInstance().isOpenLockScreen()) {
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // service, not from an activity.
                startActivity(new Intent(context, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // startForegroundService 之后须尽快 startForeground
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // IMPORTANCE_MIN with no sound and no vibration keeps the required foreground
            // notification quiet.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "时钟", NotificationManager.IMPORTANCE_MIN);
            channel.setSound(null, null);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_icon).setOngoing(true).build();
            startForeground(1001, notification);
        }
        // Runs the first tick at once; that tick schedules every later one.
        mTick.run();
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after killing it, and onCreate then
        // restarts the tick and the receiver.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removing the pending tick stops the chain; the receiver is unregistered to match its
        // registration in onCreate.
        mHandler.removeCallbacks(mTick);
        unregisterReceiver(mScreenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
