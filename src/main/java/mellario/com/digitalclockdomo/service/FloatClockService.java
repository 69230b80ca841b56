/*
 * Keeps the desktop floating clock alive as a foreground service. onCreate registers the service
 * with FloatActionController as its FloatCallBack and then creates the window through
 * FloatWindowManager. After that, show and hide calls coming through the callback toggle the
 * window's visibility, and onDestroy removes the window. The obtain-number callbacks keep a
 * counter stored through SpUtil under Constants_LM.OBTAIN_NUMBER.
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

import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.Floating.FloatCallBack;
import mellario.com.digitalclockdomo.Floating.FloatWindowManager;
import mellario.com.digitalclockdomo.Floating.util.Constants_LM;
import mellario.com.digitalclockdomo.Floating.util.SpUtil;
import mellario.com.digitalclockdomo.R;

/**
 * 桌面悬浮时钟服务：显示悬浮窗，并通过FloatActionController接收显示/隐藏等调用
 */
public class FloatClockService extends Service implements FloatCallBack {

    private static final String CHANNEL_ID = "float_clock_service";

    @Override
    public void onCreate() {
        super.onCreate();
        // startForegroundService 之后须尽快 startForeground
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "悬浮时钟", NotificationManager.IMPORTANCE_MIN);
            channel.setSound(null, null);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_icon).setOngoing(true).build();
            // Notification id 1003 differs from the 1001 used by the clock service and the 1002
            // used by the alarm service.
            startForeground(1003, notification);
        }
        FloatActionController.getInstance().registerCallLittleMonk(this);
        FloatWindowManager.createFloatWindow(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service after killing it, and onCreate then
        // rebuilds the window.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        FloatWindowManager.removeFloatWindowManager();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void hide() {
        FloatWindowManager.setVisibility(false);
    }

    @Override
    public void show() {
        FloatWindowManager.setVisibility(true);
    }

    @Override
    public void guideUser(int step) {
        // 悬浮时钟没有引导步骤
    }

    @Override
    public void addObtainNumer() {
        // Read, add one, write back: with no stored value, the default 0 makes the first call
        // store 1.
        int number = (Integer) SpUtil.get(this, Constants_LM.OBTAIN_NUMBER, 0);
        SpUtil.put(this, Constants_LM.OBTAIN_NUMBER, number + 1);
    }

    @Override
    public void setObtainNumber(int number) {
        // Overwrites the stored counter with number exactly as given.
        SpUtil.put(this, Constants_LM.OBTAIN_NUMBER, number);
    }
}
