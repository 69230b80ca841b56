/*
 * Reverse-geocodes one Location per start request with the platform Geocoder, using the device's
 * default locale. The caller puts a ResultReceiver and the Location in the intent. onHandleIntent
 * asks for at most one address and sends either that address or a failure message back through the
 * receiver. On Android O and later the service moves to the foreground in onCreate, before any
 * work.
 */
package mellario.com.digitalclockdomo.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;

/**
 * 把定位到的经纬度反查成地址，经调用方的 ResultReceiver 交回：
 * 成功为 SUCCESS_RESULT，带 RESULT_ADDRESS_DATA_KEY（Address）和 RESULT_DATA_KEY（地址文字）；
 * 失败为 FAILURE_RESULT，RESULT_DATA_KEY 是原因
 */
public class FetchAddressIntentService extends IntentService {
    private static final String TAG = "FetchAddressService";
    private static final String CHANNEL_ID = "FetchAddress";
    /**
     * Built once in onCreate and reused for every intent the service handles.
     */
    private Geocoder geocoder;

    public FetchAddressIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        geocoder = new Geocoder(this, Locale.getDefault());
        // Android O 起调用方用 startForegroundService 启动，这里要马上转为前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.current_time), NotificationManager.IMPORTANCE_MIN));
            startForeground(10012, new Notification.Builder(this, CHANNEL_ID).setSmallIcon(R.mipmap.ic_icon).build());
        }
    }

    /**
     * IntentService calls this on its worker thread, one intent at a time, so the blocking
     * Geocoder call stays off the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(Constants.RECEIVER);
        Location location = intent.getParcelableExtra(Constants.LOCATION_DATA_EXTRA);
        List<Address> addresses = null;
        // This stays as the failure message when the lookup succeeds but finds nothing; an
        // IOException replaces it.
        String message = "no address found";
        try {
            // maxResults is 1, so at most one address comes back.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            message = "geocoder not available: " + e.getMessage();
        }
        Bundle bundle = new Bundle();
        if (addresses == null || addresses.isEmpty()) {
            Log.d(TAG, message);
            bundle.putString(Constants.RESULT_DATA_KEY, message);
            receiver.send(Constants.FAILURE_RESULT, bundle);
        } else {
            Address address = addresses.get(0);
            bundle.putParcelable(Constants.RESULT_ADDRESS_DATA_KEY, address);
            bundle.putString(Constants.RESULT_DATA_KEY, address.getAddressLine(0));
            receiver.send(Constants.SUCCESS_RESULT, bundle);
        }
    }
}
