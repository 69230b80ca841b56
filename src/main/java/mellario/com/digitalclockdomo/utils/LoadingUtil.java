/*
 * Keeps at most one progress dialog in a static field, closing the previous one before showing a
 * new one.
 */
package mellario.com.digitalclockdomo.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 说明：加载中的转圈对话框（同一时间一个）
 */
public class LoadingUtil {
    private static ProgressDialog loadingDialog;

    public static void showLoading(Activity activity, String message) {
        dismissLoading();
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public static void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Cleared even when already hidden, so a second dismiss does nothing and the activity
            // is no longer referenced.
            loadingDialog = null;
        }
    }
}
