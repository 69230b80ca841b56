/*
 * Shows a two-choice prompt whose content text, button labels, background and per-button actions
 * come from fields read in onCreate. Each button runs its action if one is set and then always
 * dismisses the dialog, so an action cannot keep the dialog open. Null fields leave the layout's
 * defaults in place.
 */
package com.cysano.common.feedback.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cysano.common.IdRes;
import com.cysano.common.LayoutIds;
import com.cysano.common.feedback.FeelAction;

public class UserFeelDialog extends AlertDialog {
    private String negativeText;
    private String positiveText;
    private String contentText;
    private FeelAction negativeAction;
    private FeelAction positiveAction;
    private TextView negativeView;
    private TextView positiveView;
    private TextView contentView;
    /**
     * Null keeps the layout's background; any non-null value is applied as a resource id.
     */
    private Integer backgroundRes = null;
    private LinearLayout backgroundLayout;

    public UserFeelDialog(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.user_feel_layout);
        positiveView = findViewById(IdRes.tv_positive_feel);
        if (positiveText != null) {
            positiveView.setText(positiveText);
        }
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs before dismiss, while the dialog is still showing.
                if (positiveAction != null) {
                    positiveAction.run();
                }
                // dismiss runs whether or not an action exists, so a button with no action simply
                // closes the dialog.
                dismiss();
            }
        });
        negativeView = findViewById(IdRes.tv_negative_feel);
        if (negativeText != null) {
            negativeView.setText(negativeText);
        }
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeAction != null) {
                    negativeAction.run();
                }
                dismiss();
            }
        });
        contentView = findViewById(IdRes.tv_content_feel);
        if (contentText != null) {
            contentView.setText(contentText);
        }
        backgroundLayout = findViewById(IdRes.ll_background_feel);
        if (backgroundRes != null) {
            backgroundLayout.setBackgroundResource(backgroundRes);
        }
        try {
            // Removing the window background lets only the layout's background show. Any exception
            // is printed and ignored, so creation still completes.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
