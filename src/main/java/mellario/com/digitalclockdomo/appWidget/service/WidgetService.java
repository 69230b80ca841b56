/*
 * Keeps the clock widget redrawn once a second from the background. On API 26 and later, onCreate
 * moves the service to the foreground with an ongoing notification. It then registers a receiver
 * for ACTION_UPDATE_ALL and starts a Timer that broadcasts that action every 1000 ms after a first
 * delay of 1000 ms. Each broadcast reaches MyBroadcastReceiver, whose upDateView draws the time on
 * a new bitmap, reusing the canvas, paint and font from the first call, and sends it to all
 * instances of AppWidgetProvider. onDestroy unregisters the receiver, frees the bitmap and cancels
 * the timer.
 */
package mellario.com.digitalclockdomo.appWidget.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.appWidget.AppWidgetProvider;
import mellario.com.digitalclockdomo.appWidget.utils.ProviderUtil;

/**
 * 窗口小部件 服务后台服务
 */
public class WidgetService extends Service {

    /**
     * Used as both the first delay and the period of the timer, in milliseconds.
     */
    private static final int UPDATE_TIME = 1000;//定义更新时间的间隔为一秒

    private Timer mTimer;//定时器
    private TimerTask mTimerTask;

    /**
     * Same string as AppWidgetProvider's ACTION_UPDATE_ALL, so that provider's onReceive matches
     * this broadcast too.
     */
    private final String ACTION_UPDATE_ALL = "appWidget.UPDATE_ALL";//事件名称
    private IntentFilter mIntentFilter = null;//消息过滤
    private MyBroadcastReceiver myBroadcastReceiver;//广播

    /**
     * Created on the first upDateView call and reused afterwards; the bitmap is replaced on every
     * tick.
     */
    private Typeface font;
    private Paint paint;
    private Canvas canvas;
    private RemoteViews remoteViews;
    private Bitmap bitmap;

    private GlobalConfigure globalConfigure = GlobalConfigure.getInstance();

    public WidgetService(){

    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Placed in onCreate under the same API 26 check its callers use, because a service
        // started with startForegroundService must call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_ID = "widget_service";
            String CHANNEL_ONE_NAME = "桌面插件";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationChannel.setSound(null,null);
            notificationChannel.enableVibration(false);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),CHANNEL_ONE_ID);
            builder.setOngoing(true);
            builder.setSmallIcon(R.mipmap.ic_icon);
            Notification notification = builder.build();
            // A new random notification id is drawn on each onCreate.
            startForeground(UUID.randomUUID().hashCode(), notification);
        }

        //初始化内部广播
        mIntentFilter = new IntentFilter(ACTION_UPDATE_ALL);//添加事件
        // The receiver is registered on every API level; onDestroy still checks it
        // for null before unregistering.
        myBroadcastReceiver = new MyBroadcastReceiver();
        registerReceiver(myBroadcastReceiver,mIntentFilter);//注册广播

        //初始化定时器
        mTimer = new Timer();
        // Runs on the Timer's own thread and only sends a broadcast; the redraw happens in the
        // receiver, which, registered without a Handler, is called on the main thread.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(ACTION_UPDATE_ALL);
                WidgetService.this.sendBroadcast(intent);//发送广播
            }
        };
        //启动定时器
        mTimer.schedule(mTimerTask, UPDATE_TIME, UPDATE_TIME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册广播
        if (myBroadcastReceiver != null)
            unregisterReceiver(myBroadcastReceiver);

        // Frees the last rendered bitmap before the timer stops.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        //取消定时器
        mTimerTask.cancel();
        // Cancelling the Timer also ends its background thread, so no broadcast follows once the
        // current task finishes.
        mTimer.cancel();
    }
    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        super.onStartCommand(intent, flag, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts the timer.
        return START_STICKY;
    }
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /**
     * 接收更新广播并刷新小部件
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        /**
         * Each ACTION_UPDATE_ALL broadcast, normally the timer's, triggers one redraw.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //更新
            upDateView(context);
        }
    }
    /**
     * 更新时间
     * @param context
     */
    public void upDateView(Context context){
        // Minutes and seconds come from one clock reading: at 23:59:59 the strings are "23:59" and
        // ":59".
        SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm");
        SimpleDateFormat formatter2 = new SimpleDateFormat (":ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        String str2 = formatter2.format(curDate);

        // 获得远程视图
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        // A fresh RemoteViews is built on every tick, unlike the provider, which keeps its own.
        remoteViews = views;

        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        bitmap = Bitmap.createBitmap(ProviderUtil.width,ProviderUtil.height, Bitmap.Config.ARGB_8888);
        // Canvas and paint are made once; the font, and with it the typeface setting, is read only
        // in this branch.
        if(canvas != null && paint != null){
            canvas.setBitmap(bitmap);
        }else{
            String typefaceName = "Digital-7Mono-Italic";
            if(GlobalConfigure.getInstance().isItalicTypeface()){
                typefaceName = "Digital-7Mono";
            }

            font = Typeface.createFromAsset(context.getAssets(),"fonts/"+typefaceName+".ttf");
            canvas = new Canvas(bitmap);
            paint = new Paint();
        }

        paint.setTypeface(font);//设置字体
        paint.setTextSize(ProviderUtil.textSize);//设置字号
        paint.setColor(globalConfigure.getSkinColor());
        // The baseline is the bottom edge, and the seconds begin where the measured "HH:mm" ends,
        // at a size that is half the main size for both sets the provider assigns.
        canvas.drawText(str,0, ProviderUtil.height,paint);
        float length = paint.measureText(str);
        paint.setTextSize(ProviderUtil.secondTextSize);//设置字号
        canvas.drawText(str2,length,ProviderUtil.height,paint);


        remoteViews.setImageViewBitmap(R.id.widgetImageView, bitmap);
        canvas.save();
        // Updates every instance of the provider component in one call.
        ComponentName componentName=new ComponentName(context, AppWidgetProvider.class);
        AppWidgetManager appWidgetManager= AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }
}
