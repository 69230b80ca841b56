/*
 * Registers with the accelerometer at game rate as soon as it is built. Each sensor event either
 * becomes the baseline, is skipped as too soon, or is compared with the last accepted sample.
 * onShake is called when the change is big enough. The listener may be attached before or after
 * construction, and shakes detected while it is null are ignored.
 */
package mellario.com.digitalclockdomo.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：创建即开始监听加速度传感器，stop() 停止。
 * 每隔 UPDATE_INTERVAL 毫秒比较一次加速度，变化量超过 阈值 x SPEED_STEP（m/s²）记一次晃动。
 */
public class ShakeListener implements SensorEventListener {

    private static final long UPDATE_INTERVAL = 100;
    private static final float SPEED_STEP = 8f;

    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    /**
     * The default level 2 gives a threshold of 16 m/s²; level 1 gives 8 and level 3 gives 24.
     */
    private int speedShreshold = 2;
    private long lastUpdateTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        start();
    }

    public void start() {
        // With no sensor service or no accelerometer, no events arrive, so onShake is never
        // called.
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * 晃动强度：1 轻，2 中，3 重
     */
    public void setSpeedShreshold(int speedShreshold) {
        this.speedShreshold = speedShreshold;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Sensor timestamps are in nanoseconds; dividing by 1,000,000 gives milliseconds to
        // compare with UPDATE_INTERVAL.
        long now = event.timestamp / 1000000L;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The first event only stores a baseline and cannot count as a shake.
        if (lastUpdateTime == 0) {
            lastUpdateTime = now;
            lastX = x;
            lastY = y;
            lastZ = z;
            return;
        }
        if (now - lastUpdateTime < UPDATE_INTERVAL) {
            return;
        }
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastUpdateTime = now;
        lastX = x;
        lastY = y;
        lastZ = z;
        double delta = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
        if (delta > speedShreshold * SPEED_STEP && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
