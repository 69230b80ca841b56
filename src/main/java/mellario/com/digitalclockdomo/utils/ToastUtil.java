/*
 * Shows toasts through one shared Toast, so a new message replaces the text and duration of the
 * last one instead of stacking another toast.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Created from the first caller's context and reused on later calls.
     */
    private static Toast mToast;

    public static void showToast(Context context, String message, int duration) {

        if (mToast == null) {
            mToast = Toast.makeText(context, message, duration);
        } else {
            mToast.setText(message);
            mToast.setDuration(duration);
        }
        mToast.show();
    }
}
