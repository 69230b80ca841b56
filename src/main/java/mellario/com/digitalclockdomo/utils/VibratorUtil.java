/*
 * Vibrates the device through a lazily created singleton. Each vibrate call looks up the Vibrator
 * service, saves it in a field and starts a one-shot or patterned vibration. stopVibrate then
 * cancels through that saved Vibrator.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 说明：震动器
 */

public class VibratorUtil {

    private static volatile VibratorUtil instance;
    private Vibrator vibrator;

    public static VibratorUtil getInstance() {
        // Double-checked locking: the volatile field and the second null check under the lock keep
        // racing threads from creating two instances.
        if (instance == null) {
            synchronized (VibratorUtil.class) {
                if (instance == null) {
                    instance = new VibratorUtil();
                }
            }
        }

        return instance;
    }


    //震动方式 1
    public void vibrate(Context context, long milliseconds) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    //震动方式 2    pattern是震动模式, pattern[]数组中是开启震动的毫秒数, 然后是关闭震动的毫秒数,....以此类推. repeat为true时从pattern中第1个位置开始循环,否则不循环
    public void vibrate(Context context, long[] pattern, boolean repeat) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A repeat index of 1 makes the pattern loop from pattern[1] after the first pass, and
            // -1 plays it once.
            vibrator.vibrate(pattern, repeat ? 1 : -1);
        }
    }

    public void stopVibrate(Context context) {
        // Before any vibrate call the field is null and nothing happens; a repeating pattern keeps
        // running until this cancel.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
