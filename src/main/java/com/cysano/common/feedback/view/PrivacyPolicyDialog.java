/*
 * Shows a modal consent dialog. Its message names the app and contains two clickable phrases, a
 * user agreement and a privacy policy, and each phrase reports clicks to its own listener.
 * onCreate records the screen width, turns off back-key and outside-touch cancelling, and wires
 * the agree and disagree views to listeners held in fields. It then builds the linked text and
 * sizes the window. Because cancelling is off, closing the dialog from user input is left to
 * whatever the agree and disagree listeners do.
 */
package com.cysano.common.feedback.view;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.cysano.common.IdRes;
import com.cysano.common.LayoutIds;
import com.cysano.common.StyleRes;

public class PrivacyPolicyDialog extends Dialog {
    private View.OnClickListener agreeClickListener;
    private View.OnClickListener disagreeClickListener;
    private TextView messageView;
    private TextView agreeView;
    private TextView disagreeView;
    private LinkClickListener userAgreementListener;
    private LinkClickListener privacyListener;
    /**
     * A placeholder width in pixels that onCreate replaces with the real display width.
     * setupWindow uses whichever value is current when it runs.
     */
    private int screenWidth = 720;

    public PrivacyPolicyDialog(Context context) {
        super(context, StyleRes.RateDialogTheme);
    }

    /**
     * Converts density-independent pixels to pixels and truncates to an int; for example, 60 dp at
     * density 3.0 gives 180.
     */
    private int dpToPx(float dpValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue,
                getContext().getResources().getDisplayMetrics()
        );
    }

    /**
     * Returns the label the package manager reports for this app, or null if any step throws. The
     * method is synchronized on the class, so concurrent callers run one at a time.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setupPolicyText() {
        // If getAppName returns null, Java string concatenation inserts the literal text null in
        // all four places the name appears.
        String appName = getAppName(getContext());
        String text =
                "        欢迎使用" + appName + "！" + appName + "非常重视您的隐私和个人信息保护。在您使用" + appName + "前，请认真阅读《用户协议》及《隐私政策》，您同意并接受全部条款后方可开始使用" + appName + "。";

        // The text must be set before LinkBuilder runs, because the builder searches the view's
        // current text for each link's phrase.
        this.messageView.setText(text);

        // The phrase must match the message text character for character, including the brackets
        // around it, or no clickable span is created.
        Link linkUserAgreement = new Link("《用户协议》");
        linkUserAgreement.setTextColor(Color.parseColor("#43A5FF"));
        linkUserAgreement.setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"));
        linkUserAgreement.setHighlightAlpha(0.4f);
        linkUserAgreement.setUnderlined(true);
        linkUserAgreement.setBold(true);
        linkUserAgreement.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String s) {
                // The listener receives the matched phrase itself, not a web address. With no
                // listener set, the click does nothing.
                if (userAgreementListener != null) {
                    userAgreementListener.onLinkClick(s);
                }
            }
        });

        Link linkUserPrivacy = new Link("《隐私政策》");
        linkUserPrivacy.setTextColor(Color.parseColor("#43A5FF"));
        linkUserPrivacy.setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"));
        linkUserPrivacy.setHighlightAlpha(0.4f);
        linkUserPrivacy.setUnderlined(true);
        linkUserPrivacy.setBold(true);
        linkUserPrivacy.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String s) {
                if (privacyListener != null) {
                    privacyListener.onLinkClick(s);
                }
            }
        });
        // build turns both phrases into clickable spans on messageView.
        LinkBuilder linkBuilder = LinkBuilder.on(messageView);
        linkBuilder.addLink(linkUserAgreement);
        linkBuilder.addLink(linkUserPrivacy);
        linkBuilder.build();
    }

    public void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Leaves 30 dp on each side of the centered window; for example, on a 1080 px screen
            // at density 3.0 the width is 1080 - 180 = 900 px.
            wlp.width = screenWidth - dpToPx(60);
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(StyleRes.Animation_Bottom);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.privacy_policy_layout);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Must be read before setupWindow below, or the window would be sized from the 720 px
        // placeholder.
        screenWidth = displayMetrics.widthPixels;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        messageView = findViewById(IdRes.message);
        agreeView = findViewById(IdRes.agree);
        disagreeView = findViewById(IdRes.disagree);
        // The listeners are copied onto the views only here, so they must be assigned before the
        // dialog is first shown. A null listener leaves that view without a click handler.
        disagreeView.setOnClickListener(disagreeClickListener);
        agreeView.setOnClickListener(agreeClickListener);
        setupPolicyText();
        setupWindow();
    }

    public interface LinkClickListener {
        void onLinkClick(String url);
    }

}
