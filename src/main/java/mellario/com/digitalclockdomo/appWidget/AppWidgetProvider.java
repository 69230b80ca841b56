/*
 * Draws a digital clock for the home-screen widget as a bitmap and pushes it to every instance of
 * this provider. It also starts or stops WidgetService as the widget is enabled, updated or
 * disabled. upDateView draws "HH:mm" at ProviderUtil.textSize and, right after it, ":ss" at
 * ProviderUtil.secondTextSize on a bitmap of ProviderUtil.width by ProviderUtil.height, then hands
 * it to AppWidgetManager. Once created, the canvas, paint, font and RemoteViews are kept in fields
 * and reused between calls. Resizing changes the shared text sizes in ProviderUtil, and an
 * ACTION_UPDATE_ALL broadcast triggers a redraw.
 */
package mellario.com.digitalclockdomo.appWidget;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.appWidget.service.WidgetService;
import mellario.com.digitalclockdomo.appWidget.utils.ProviderUtil;

public class AppWidgetProvider extends android.appwidget.AppWidgetProvider {

    /**
     * Action of the broadcast fired when the widget image is tapped; the PendingIntent for it is
     * set up in onUpdate.
     */
    private String CLICK_ACTION = "appWidget.CLICK";
    /**
     * Equals the action WidgetService broadcasts from its timer each second, and onReceive redraws
     * only on this exact string.
     */
    private String ACTION_UPDATE_ALL = "appWidget.UPDATE_ALL";
    /**
     * Drawing objects that upDateView creates on its first full setup and reuses after that; the
     * bitmap is replaced on every redraw.
     */
    private Typeface font;
    private Paint paint;
    private Canvas canvas;
    private RemoteViews remoteViews;
    private Bitmap bitmap;

    private GlobalConfigure globalConfigure = GlobalConfigure.getInstance();
    //自身服务是否在运行
    private boolean isServiceRunning(Context mContext) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0))
            return false;
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals
                    ("mellario.com.digitalclockdomo.appWidget.service.WidgetService") == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public AppWidgetProvider() {
    }


    //小部件尺寸等选项变化时回调的方法
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Reads the stored options rather than newOptions; the minimum width and height are given
        // in dp.
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId) ;
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        // Both bounds are strict: a 250 by 90 widget gets sizes 340 and 170, while a 236 by 100
        // widget falls to 320 and 160. The sizes are written to static ProviderUtil fields, so
        // they also change what WidgetService draws.
        if(minWidth > 236 && minHeight > 82){
            ProviderUtil.textSize = 340;
            ProviderUtil.secondTextSize = 170;
        }else {
            ProviderUtil.textSize = 320;
            ProviderUtil.secondTextSize = 160;
        }
        // Redraws at once so the new size shows without waiting for the next tick.
        upDateView(context);
    }

    //删除小部件时回调的方法
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    //收到窗口小部件不可用的消息时回调的方法
    @Override
    public void onDisabled(Context context) {
        // Stops the per-second redraw service when the last widget instance is removed, then frees
        // the last rendered bitmap.
        Intent intent = new Intent(context, WidgetService.class);
        context.stopService(intent);
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        EventTrackingConfigure.CoreEvent.trackUnActiveDesktopWidget(context);
        super.onDisabled(context);
    }

    //收到窗口小部件可用的消息时回调的方法
    @Override
    public void onEnabled(Context context) {
        Intent intent = new Intent(context, WidgetService.class);
        // From API 26 the start must go through startForegroundService; WidgetService.onCreate
        // calls startForeground under the same version check.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        }else{
            context.startService(intent);
        }
        EventTrackingConfigure.CoreEvent.trackActiveDesktopWidget(context);
        super.onEnabled(context);
    }

    //收到广播时回调的方法
    @Override
    public void onReceive(Context context, Intent intent) {
        // Super runs first, so the standard widget actions are dispatched to onUpdate, onEnabled
        // and the others before the custom actions are checked.
        super.onReceive(context, intent);
        if(intent.getAction().equals(CLICK_ACTION)){

        } else if (intent.getAction().equals(ACTION_UPDATE_ALL)) {
            //更新时间
            upDateView(context);
        }
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // 获得远程视图
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        // 点击时发送点击广播
        Intent intent1 = new Intent(CLICK_ACTION);
        // The view id doubles as the request code; FLAG_UPDATE_CURRENT reuses a matching
        // PendingIntent and replaces its extras.
        PendingIntent pend = PendingIntent.getBroadcast(context, R.id.widgetImageView, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widgetImageView, pend);

        // Stored before upDateView so that, when canvas and paint already exist, the redraw goes
        // into this RemoteViews together with its click handler.
        remoteViews = views;
        upDateView(context);

        // Pushes the views to each listed id; upDateView has already updated all instances by
        // component name.
        for(int appWidgetId :  appWidgetIds){
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }



        Log.v("===service===", "更新窗口");
        // Restarts the service on an update if it is not running, using the same API 26 split as
        // onEnabled.
        if(!isServiceRunning(context)){
            Log.v("===service===", "开启服务");
            Intent intent = new Intent(context, WidgetService.class);
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            }else{
                context.startService(intent);
            }
        }

    }


    /**
     * 更新时间
     * @param context
     */
    public void upDateView(Context context){
        // Both strings come from the same instant: at 09:41:07, str is "09:41" and str2 is ":07".
        SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm");
        SimpleDateFormat formatter2 = new SimpleDateFormat (":ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        String str2 = formatter2.format(curDate);

        // The previous bitmap is recycled before a new ARGB_8888 one is made, so every call draws
        // on a blank bitmap.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        bitmap = Bitmap.createBitmap(ProviderUtil.width,ProviderUtil.height, Bitmap.Config.ARGB_8888);
        // The reuse path needs all three objects. Otherwise a fresh RemoteViews is built, the font
        // is loaded from assets and a canvas is bound to the new bitmap. The typeface setting is
        // read only in this branch, so a changed setting shows only once this branch runs again.
        if(canvas != null && remoteViews != null && paint != null){
            canvas.setBitmap(bitmap);
        }else{
            this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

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
        // The baseline sits on the bitmap's bottom edge. The seconds start at the measured width
        // of "HH:mm" at the large size, so if that width is 600, the smaller ":ss" begins at x =
        // 600.
        canvas.drawText(str,0, ProviderUtil.height,paint);
        float length = paint.measureText(str);
        paint.setTextSize(ProviderUtil.secondTextSize);//设置字号
        canvas.drawText(str2,length,ProviderUtil.height,paint);


        remoteViews.setImageViewBitmap(R.id.widgetImageView, bitmap);
        canvas.save();
        // Updates every instance of this provider at once, not only the ids passed to onUpdate.
        ComponentName componentName=new ComponentName(context, AppWidgetProvider.class);
        AppWidgetManager appWidgetManager= AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }
}
