/*
 * Runs a long-lived service that attaches itself to LockScreenController on creation. It also
 * starts a one-second ticker that posts a TimeTickEvent with the current time to the default
 * EventBus; on destruction it detaches the controller and cancels the ticker. On API 26 and later
 * it first creates the high-importance "FLSS" channel and enters the foreground with notification
 * id 1. onStartCommand only returns START_STICKY, so the system may recreate the service after
 * killing it, and onBind returns null, so binding is refused.
 */
package com.cyvirel.forcedlockscreen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.cyvirel.lock.TimeTickEvent;
import com.cyvirel.lock.controller.LockScreenController;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

//锁屏服务类
public class ForcedLockScreenService extends Service {

  @Override
  public void onCreate() {
    super.onCreate();
    if (Build.VERSION.SDK_INT >= 26) {
      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      NotificationChannel channel = new NotificationChannel("FLSS", "锁机", NotificationManager.IMPORTANCE_HIGH);
      notificationManager.createNotificationChannel(channel);
      Notification notification = new Notification.Builder(getApplicationContext(), "FLSS").setSmallIcon(mellario.com.digitalclockdomo.R.mipmap.ic_icon).build();
      startForeground(1, notification);
    }
    LockScreenController.attach(this);

    startTimer();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.e("ForcedLockService ","flss destroy");
    LockScreenController.detach();

    stopTimer();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return START_STICKY;
  }

  Timer timer;
  TimerTask timerTask;

  private void startTimer(){
    timerTask= new TimerTask() {
      @Override
      public void run() {
        postTimeTick();
      }
    };

    timer = new Timer("timer");
    // A delay of 0 sends the first tick at once. run executes on the Timer's own thread, so
    // EventBus subscribers using the default thread mode receive ticks off the main thread.
    timer.schedule(timerTask,0,1000);
  }

  private void postTimeTick() {
        EventBus.getDefault().post(new TimeTickEvent(System.currentTimeMillis()));
  }

  void stopTimer(){
    if (timerTask != null){
      timerTask.cancel();
    }

    if (timer != null){
      timer.cancel();
      timer = null;
    }
  }
}
