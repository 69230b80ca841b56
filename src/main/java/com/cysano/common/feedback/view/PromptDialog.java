/*
 * Shows a simple message dialog with a close icon, applying optional text and background taken
 * from fields before creation. When those fields are null, onCreate keeps the layout's own text
 * and background, and the close icon dismisses the dialog.
 */
package com.cysano.common.feedback.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cysano.common.IdRes;
import com.cysano.common.LayoutIds;

public class PromptDialog extends AlertDialog {

    private ImageView cancelIcon;
    private LinearLayout backgroundLayout;
    private TextView contentView;
    private String contentText;
    private Integer backgroundRes = null;

    public PromptDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.prompt_layout);
        contentView = findViewById(IdRes.tv_content_prompt);
        if (contentText != null) {
            contentView.setText(contentText);
        }
        backgroundLayout = findViewById(IdRes.ll_background_feel);
        // backgroundRes is an Integer so that null can mean "keep the layout's background",
        // separate from any resource id.
        if (backgroundRes != null) {
            backgroundLayout.setBackgroundResource(backgroundRes);
        }
        cancelIcon = findViewById(IdRes.iv_cancel_prompt);
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Clearing the window background leaves only the layout's own background visible. Any
        // exception, such as one from a null window, is printed and the dialog still shows.
        try {
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
