/*
 * Shows a confirmation dialog with a message, up to two text buttons and an optional check-box
 * row, all built from fields that onCreate reads once. onCreate inflates the layout, finds the
 * views, shows or hides the check-box row and passes each button's text and listener to
 * setupButton. setBottomFullWidth can then pin the window to the bottom edge. A button click
 * reports the button's own text to its listener and closes the dialog, and the overridden dismiss
 * notifies the dismiss listener once the window is closed.
 */
package com.cysano.common.feedback.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysano.common.IdRes;
import com.cysano.common.LayoutIds;
import com.cysano.common.StyleRes;

public class ApplyPermissionDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {

    protected ApplyPermissionDialog(Context context) {
        // Uses the shared dialog theme. The constructor is protected, so only subclasses or
        // classes in this package can create an instance.
        super(context, StyleRes.RateDialogTheme);
    }

    private static final String TAG = ApplyPermissionDialog.class.getCanonicalName();

    public interface ButtonClickListener {
        void onButtonClick(ApplyPermissionDialog dialog, String actionTitle);
    }
    public interface DismissListener {
        void onDismiss(ApplyPermissionDialog dialog);
    }

    /**
     * The configuration fields below are read only in onCreate. They must hold their values before
     * the dialog is first shown; changing them afterwards does not update the views.
     */
    private boolean fullWidth;
    private boolean cancelOnTouchOutside;
    private String message;
    private String okText;
    private String cancelText;
    private TextView okButton;
    private TextView cancelButton;
    private TextView messageView;
    private ApplyPermissionDialog.ButtonClickListener okListener;
    private ApplyPermissionDialog.ButtonClickListener cancelListener;
    private ApplyPermissionDialog.DismissListener dismissListener;
    private CheckBox notTipCheckBox;
    private boolean showNotTip;
    LinearLayout notTipLayout;

    /**
     * A null or empty text hides the button with GONE, so it takes no space. Otherwise the click
     * handler passes that same text back as actionTitle, so one listener can tell the buttons
     * apart by label; for example, a button labelled Allow reports "Allow".
     */
    private void setupButton (final TextView button, final String text, final ApplyPermissionDialog.ButtonClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the click does nothing and the dialog stays open. With a
                    // listener, the listener runs first and dismiss follows, so the listener still
                    // sees a showing dialog.
                    if (listener != null) {
                        listener.onButtonClick(ApplyPermissionDialog.this, text);
                        dismiss();
                    }
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Only a true argument changes anything; false keeps the theme's width, gravity and animation.
     * Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
     */
    public void setBottomFullWidth(boolean isFullWidth) {
        if (isFullWidth) {
            Window window = getWindow();
            if (window != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wlp);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(StyleRes.Animation_Bottom);
            }
        }
    }

    @Override
    public void dismiss() {
        // The window closes before the listener runs. After a button click the order is therefore
        // onButtonClick, then the window closes, then onDismiss.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.apply_permission_layout);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        cancelButton = (TextView)findViewById(IdRes.cancel_button);
        okButton = (TextView)findViewById(IdRes.ok_button);
        messageView = (TextView)findViewById(IdRes.messageTextView);

        // The check box is always wired to this dialog's onCheckedChanged; showNotTip only decides
        // whether its row is visible.
        notTipLayout = findViewById(IdRes.ll_notTip);
        notTipCheckBox = findViewById(IdRes.checkBox);
        notTipCheckBox.setOnCheckedChangeListener(this);

        if (showNotTip){
            notTipLayout.setVisibility(View.VISIBLE);
        }else {
            notTipLayout.setVisibility(View.GONE);
        }

        setupButton(okButton, okText, okListener);
        setupButton(cancelButton, cancelText, cancelListener);
        messageView.setText(message);

        // Runs last and changes only the window's size, position and animation, not the views set
        // up above.
        setBottomFullWidth(fullWidth);
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    }

    public static final class Builder {
        public Builder(Context context) {
        }
    }
}
