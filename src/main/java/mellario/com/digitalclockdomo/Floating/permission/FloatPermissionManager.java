/*
 * Checks whether the app may draw overlay windows and, when it may not, asks the user in a dialog
 * before sending them to this package's overlay-permission page in system settings. Callers use
 * the one shared instance. applyFloatWindow, or the two-argument checkPermission, returns true at
 * once when permission is held. Otherwise it shows the dialog and returns false, and the user's
 * choice arrives later through OnConfirmResult. The instance keeps the last dialog it built, so
 * only one prompt is on screen at a time.
 */
package mellario.com.digitalclockdomo.Floating.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import mellario.com.digitalclockdomo.R;

/**
 * 悬浮窗权限管理：检查悬浮窗（overlay）权限，没有时弹框询问，确认后打开系统设置页
 */
public class FloatPermissionManager {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile FloatPermissionManager instance;
    private Dialog dialog;

    public static FloatPermissionManager getInstance() {
        if (instance == null) {
            synchronized (FloatPermissionManager.class) {
                if (instance == null) {
                    instance = new FloatPermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 用户在询问框里的选择
     */
    public interface OnConfirmResult {
        /**
         * True only means the user chose to open settings, not that permission was granted; call
         * checkPermission again when the user returns.
         */
        void confirmResult(boolean confirm);
    }

    /**
     * 是否有悬浮窗权限
     */
    public boolean checkPermission(Context context) {
        // Settings.canDrawOverlays exists only from API 23, so older versions are treated as
        // having the permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * 有权限直接返回true；没有则弹框询问，用户的选择通过回调告知，返回false
     */
    public boolean applyFloatWindow(Context context, OnConfirmResult result) {
        if (checkPermission(context)) {
            return true;
        }
        showConfirmDialog(context, result);
        // False here only means the prompt is showing; the user's answer comes later through
        // result.
        return false;
    }

    /**
     * 同applyFloatWindow（专注锁屏用的名字）
     */
    public boolean checkPermission(Context context, OnConfirmResult result) {
        return applyFloatWindow(context, result);
    }

    private void showConfirmDialog(final Context context, final OnConfirmResult result) {
        // A second request while a prompt is showing closes the old dialog first, so only one is
        // on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.no_float_window_permission_prompt)
                .setPositiveButton(R.string.go_set_float_window, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        result.confirmResult(true);
                        openPermissionSetting(context);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        result.confirmResult(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // Pressing back or touching outside the dialog counts as a refusal, the
                        // same as the cancel button.
                        result.confirmResult(false);
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 打开本应用的悬浮窗权限设置页
     */
    private void openPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity, such as a service,
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
