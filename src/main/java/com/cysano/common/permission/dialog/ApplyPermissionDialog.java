/*
 * Shows a permission-request dialog with a message, up to two text buttons and an optional tip row
 * holding a check box. The nested Builder gathers every setting, and build() copies them into a
 * new dialog. The dialog reads them only once, in onCreate, when it is first shown. onCreate
 * inflates the layout, looks up the views, hands each button's text and listener to bindButton,
 * and applies the bottom-sheet window settings last. A button click runs its listener and then
 * dismiss(), whose override reports to the dismiss listener.
 */
package com.cysano.common.permission.dialog;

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

/**
 * Settings reach the views only in onCreate, so they must be in place before the dialog is first
 * shown: the Builder hands them to the dialog it builds.
 */
public class ApplyPermissionDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = ApplyPermissionDialog.class.getCanonicalName();

    /**
     * Only Builder.build() sets these, and onCreate reads them once; a null or empty button text
     * hides that button.
     */
    private boolean canceledOnTouchOutside;
    private boolean bottomStyle;
    private String message;
    private String okText;
    private String cancelText;
    private boolean showTip;
    private ApplyButtonListener positiveListener;
    private ApplyButtonListener negativeListener;
    private ApplyDismissListener dismissListener;
    /**
     * These view references stay null until onCreate has run, so nothing may touch them before the
     * dialog is first shown.
     */
    private TextView okButton;
    private TextView cancelButton;
    private TextView messageView;
    LinearLayout tipLayout;
    private CheckBox tipCheckBox;


    /**
     * A null or empty text hides the button with GONE, so it takes no space. Otherwise the text is
     * shown, and a click passes this dialog and that same text to the listener. With a null
     * listener the button stays visible, but clicking it does nothing, not even closing the
     * dialog.
     */
    private void bindButton(TextView btn, String text, final ApplyButtonListener listener) {
        if (!TextUtils.isEmpty(text)) {
            btn.setText(text);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onButtonClick(ApplyPermissionDialog.this, text);
                        // Dismissing after the callback means the dismiss listener fires after the
                        // button listener, and the callback still sees the dialog open.
                        dismiss();
                    }
                }
            });
        } else {
            btn.setVisibility(View.GONE);
        }
    }


    /**
     * Only true has an effect: it zeroes the decor padding, sizes the window to full width and
     * content height, pins it to the bottom and uses the bottom animation. False leaves the
     * current window settings as they are.
     */
    public void setBottomStyle(boolean bottomStyle) {
        if (bottomStyle) {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(StyleRes.Animation_Bottom);
            }
        }

    }


    /**
     * Back presses and outside touches cancel the dialog, and Dialog.cancel() ends in dismiss(),
     * so this listener also runs for those closes, not only after button clicks.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.apply_permission_layout);
        // Applies the Builder's flag, which is false unless setCanceledOnTouchOutside(true) was
        // called.
        this.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        this.cancelButton = findViewById(IdRes.cancel_button);
        this.okButton = findViewById(IdRes.ok_button);
        this.messageView = findViewById(IdRes.messageTextView);
        this.tipLayout = findViewById(IdRes.ll_notTip);
        this.tipCheckBox = findViewById(IdRes.checkBox);
        this.tipCheckBox.setOnCheckedChangeListener(this);
        // showTip is false by default, and then the tip row is removed entirely with GONE.
        if (this.showTip){
            this.tipLayout.setVisibility(View.VISIBLE);
        }else {
            this.tipLayout.setVisibility(View.GONE);
        }
        this.bindButton(this.okButton, this.okText, this.positiveListener);
        this.bindButton(this.cancelButton, this.cancelText, this.negativeListener);
        this.messageView.setText(this.message);
        // Window settings are applied last, once the content view exists.
        this.setBottomStyle(this.bottomStyle);
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    protected ApplyPermissionDialog() {
        super(null);
    }

    private ApplyPermissionDialog(Context context) {
        super(context, StyleRes.RateDialogTheme);
    }

    /**
     * Every setter returns the builder for chaining, and unset values stay false or null. Each
     * build() call returns a new, independent dialog that shares the same listener objects.
     */
    public static final class Builder {
        private Context context;
        private boolean canceledOnTouchOutside;
        private boolean bottomStyle;
        private String message;
        private String okText;
        private String cancelText;
        private boolean showTip;
        private ApplyButtonListener positiveListener;
        private ApplyButtonListener negativeListener;
        private ApplyDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setBottomStyle(boolean bottomStyle) {
            this.bottomStyle = bottomStyle;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The text decides whether the ok button shows at all; the listener decides whether
         * clicking it does anything.
         */
        public Builder setOkButton(String okText, ApplyButtonListener listener) {
            this.okText = okText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setCancelButton(String cancelText, ApplyButtonListener listener) {
            this.cancelText = cancelText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setShowTip(boolean showTip) {
            this.showTip = showTip;
            return this;
        }

        public Builder setDismissListener(ApplyDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public ApplyPermissionDialog build() {
            ApplyPermissionDialog dialog = new ApplyPermissionDialog(this.context);
            dialog.canceledOnTouchOutside = this.canceledOnTouchOutside;
            dialog.bottomStyle = this.bottomStyle;
            dialog.message = this.message;
            dialog.okText = this.okText;
            dialog.cancelText = this.cancelText;
            dialog.showTip = this.showTip;
            dialog.positiveListener = this.positiveListener;
            dialog.negativeListener = this.negativeListener;
            dialog.dismissListener = this.dismissListener;
            return dialog;
        }
    }

    public interface ApplyButtonListener {
        void onButtonClick(ApplyPermissionDialog message, String text);
    }

    public interface ApplyDismissListener {
        void onDismiss(ApplyPermissionDialog dialog);
    }
}
