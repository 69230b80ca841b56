/*
 * Wraps the system location service, reached through the application context, as a lazily created
 * singleton. getLastKnownLocation compares cached fixes across the enabled providers. The start
 * and stop pair registers one shared listener on every enabled provider and forwards each fix to a
 * single caller-supplied callback until stopped.
 */
package mellario.com.digitalclockdomo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import mellario.com.digitalclockdomo.MyApplication;

/**
 * 定位工具：最近一次位置、持续定位（调用前须已有定位权限）
 */
@SuppressLint("MissingPermission")
public class LocationUtil {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LocationUtil instance;
    private LocationChangeListener changeListener;

    /**
     * One listener object serves every provider, so a single removeUpdates call cancels all of
     * them.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (changeListener != null) {
                changeListener.locationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private static LocationManager locationManager() {
        return (LocationManager) MyApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationUtil getInstance() {
        if (instance == null) {
            synchronized (LocationUtil.class) {
                if (instance == null) {
                    instance = new LocationUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 各个可用定位源里最新的一次位置，没有时为 null
     */
    public Location getLastKnownLocation() {
        LocationManager locationManager = locationManager();
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the newest fix by timestamp, so a fix at time 200 beats one at time 100;
            // providers with no cached fix are skipped.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * 在主线程接收所有可用定位源的位置更新
     */
    public void startRequestLocationUpdates(LocationChangeListener listener) {
        changeListener = listener;
        LocationManager locationManager = locationManager();
        for (String provider : locationManager.getProviders(true)) {
            // Zero minimum time and distance ask for every update, and passing the main looper
            // makes the callbacks arrive on the main thread.
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
        }
    }

    public void stopRequestLocationUpdates() {
        locationManager().removeUpdates(locationListener);
        // Updates are removed before the callback is dropped, and the null check in the listener
        // ignores any fix that arrives without a callback.
        changeListener = null;
    }

    /**
     * 系统语言是否为中文
     */
    public static boolean isZh(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
    }

    public interface LocationChangeListener {
        void locationChange(Location location);
    }
}
