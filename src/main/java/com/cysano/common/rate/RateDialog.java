/*
 * Shows a rating prompt with a message, a go-rate button and a cancel button, each hidden when its
 * text is null or empty. The Builder gathers text, listeners and window options; build() copies
 * them into a new dialog, and show() also displays it. onCreate reads those settings once, binds
 * the buttons and applies the bottom-sheet window settings. Overrides of cancel() and dismiss()
 * notify the cancel and dismiss listeners after the base class acts. Because Dialog.cancel() ends
 * in dismiss(), every cancel also reports a dismiss.
 */
package com.cysano.common.rate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cysano.common.IdRes;
import com.cysano.common.LayoutIds;
import com.cysano.common.StyleRes;

public class RateDialog extends Dialog {

    private static final String TAG = RateDialog.class.getCanonicalName();

    /**
     * Builder.build() fills all of these and onCreate reads them, so they must be set before the
     * dialog is first shown.
     */
    private int style;
    private boolean bottomStyle;
    private boolean canceledOnTouchOutside;
    private String message;
    private String goRateText;
    private String cancelText;
    private RateButtonListener positiveListener;
    private RateCancelListener cancelListener;
    private RateDismissListener dismissListener;
    /**
     * The views are found in onCreate and are null before then.
     */
    private Button goRateButton;
    private Button cancelButton;
    private TextView messageView;

    private RateDialog(Context context) {
        super(context, StyleRes.RateDialogTheme);
    }

    /**
     * Null or empty text hides the button with GONE. Otherwise a click passes this dialog and the
     * button text to the listener, then dismisses. A null listener leaves the button visible but
     * inert.
     */
    private void bindGoRateButton(Button btn, String text, final RateButtonListener listener) {
        if (!TextUtils.isEmpty(text)) {
            btn.setText(text);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onButtonClick(RateDialog.this, text);
                        // Dismissing after the callback makes the dismiss listener fire second.
                        dismiss();
                    }
                }
            });
        } else {
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * Works like bindGoRateButton, except that the click reports onCancel and then cancels instead
     * of dismissing.
     */
    private void bindCancelButton(Button btn, String text, final RateCancelListener listener) {
        if (!TextUtils.isEmpty(text)) {
            btn.setText(text);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // On this path the cancel listener runs before the dismiss listener, the
                        // reverse of the order in the cancel() override below.
                        listener.onCancel(RateDialog.this);
                        // Dialog.cancel() is called directly so the override below does not notify
                        // the listener a second time; it ends in dismiss(), so the dismiss listener
                        // also runs here.
                        RateDialog.super.cancel();
                    }
                }
            });
        } else {
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * Only true changes anything: zero decor padding, full width, content height, bottom gravity
     * and the bottom animation. False keeps the window's existing settings.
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
     * Back presses and, when enabled, outside touches reach this as well as direct calls.
     * Dialog.cancel() already dismisses, so on this path the dismiss listener fires before the
     * cancel listener.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(this);
        }
    }

    /**
     * The listener runs after every call, including the dismiss that cancel() performs.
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
        this.setContentView(LayoutIds.rate_dialog);
        // Defaults to false unless the Builder called setCanceledOnTouchOutside(true).
        this.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        this.messageView = findViewById(IdRes.message);
        this.goRateButton = findViewById(IdRes.go_rate_button);
        this.cancelButton = findViewById(IdRes.cancel_button);
        this.bindGoRateButton(this.goRateButton, this.goRateText, this.positiveListener);
        // The cancel button shares cancelListener with the cancel() override, so one listener
        // hears both button cancels and back-press cancels.
        this.bindCancelButton(this.cancelButton, this.cancelText, this.cancelListener);
        this.messageView.setText(this.message);
        this.setBottomStyle(this.bottomStyle);
        Log.d(TAG, "onCreate");
    }


    /**
     * Setters chain, and unset values stay false or null. Each build() makes a fresh dialog, so
     * one builder can produce several.
     */
    public static final class Builder {
        private RateButtonListener positiveListener;
        private RateCancelListener cancelListener;
        private RateDismissListener dismissListener;
        private Context context;
        private int style;
        private String message;
        private String goRateText;
        private String cancelText;
        private boolean canceledOnTouchOutside;
        private boolean bottomStyle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDismissListener(RateDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        /**
         * A null or empty goRateText hides the button; a null listener keeps it visible but inert.
         */
        public Builder setGoRateButton(String goRateText, final RateButtonListener listener) {
            this.goRateText = goRateText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * The listener given here is also the one the cancel() override notifies.
         */
        public Builder setCancelButton(String cancelText, final RateCancelListener listener) {
            this.cancelText = cancelText;
            this.cancelListener = listener;
            return this;
        }

        public Builder setBottomStyle(boolean bottomStyle) {
            this.bottomStyle = bottomStyle;
            return this;
        }

        public RateDialog build() {
            RateDialog appRateDialog = new RateDialog(this.context);
            appRateDialog.positiveListener = this.positiveListener;
            appRateDialog.cancelListener = this.cancelListener;
            appRateDialog.dismissListener = this.dismissListener;
            appRateDialog.message = message;
            appRateDialog.goRateText = this.goRateText;
            appRateDialog.cancelText = this.cancelText;
            appRateDialog.style = this.style;
            appRateDialog.bottomStyle = this.bottomStyle;
            appRateDialog.canceledOnTouchOutside = this.canceledOnTouchOutside;
            return appRateDialog;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * Builds and shows in one step, and returns the shown dialog so the caller can dismiss it
         * later.
         */
        public RateDialog show() {
            RateDialog appRateDialog = this.build();
            appRateDialog.show();
            return appRateDialog;
        }
    }

    public interface RateButtonListener {
        void onButtonClick(RateDialog rate, String text);
    }

    public interface RateCancelListener {
        void onCancel(RateDialog rate);
    }

    public interface RateDismissListener {
        void onDismiss(RateDialog rate);
    }
}
