/*
 * Shows the app's usage instructions as four numbered lines and turns one phrase of the bottom
 * text into a styled link that opens a mail composer for feedback. onCreate must call initViews
 * before setupLinks, because the link is attached to the TextView found in initViews. The static
 * helpers need only a Context, so any screen can send the same feedback mail. Its subject packs in
 * the app label, version name, device model, Android release and default locale.
 */
package com.mellario.linkworldclock.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.mellario.LCDWatch.R;

import java.util.Locale;

public class InstructionsActivity extends Activity implements View.OnClickListener {
    private TextView titleView;
    private ImageView finishButton;

    /**
     * A zero labelRes means the label is a literal rather than a string resource, so
     * nonLocalizedLabel is used; otherwise the resource is resolved for the current locale.
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * LinkBuilder finds the buy_shuoming_13 text inside titleView and styles only that span;
     * clicking it starts the feedback mail to the fixed address.
     */
    private void setupLinks() {
        Link link = new Link(
                getResources().getString(R.string.buy_shuoming_13))
                .setTextColor(Color.parseColor("#24a0ee"))
                .setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"))
                .setHighlightAlpha(0.4f)
                .setUnderlined(true)
                .setBold(true)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {

                        sendFeedbackEmail("feedback@mail.example", InstructionsActivity.this);
                    }
                });

        LinkBuilder.on(titleView).addLink(link).build();
    }

    // 发送反馈邮件
    public static void sendFeedbackEmail(final String email, final Context context) {
        // Example with made-up values: a subject string "Issues", label "Clock", version "1.0",
        // model "M1", release "13" and locale en_US give "Issues - Clock(1.0)(M1,13,en_US)".
        String resultSubject = context.getResources().getString(R.string.issues_and_suggestions) + " - " + getAppName(context) + "(" + getVersionName(context) + ")(" + Build.MODEL + "," + Build.VERSION.RELEASE + "," + Locale.getDefault().toString() + ")";
        String resultContent = context.getResources().getString(R.string.please_describe_your_issues_or_suggestions_here);

        // ACTION_SENDTO with a mailto URI offers only apps that handle mailto, and the subject and
        // body go in as extras.
        final Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        intent.setData(Uri.parse("mailto:" + email));

        intent.putExtra(Intent.EXTRA_SUBJECT, resultSubject);
        intent.putExtra(Intent.EXTRA_TEXT, resultContent);
        // When no app can handle mailto, the exception is caught and a toast is shown instead of a
        // crash.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns the installed package's versionName, or an empty string if the package lookup throws
     * NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        String pkName = null;
        try {
            pkName = context.getPackageName();
            pkName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pkName = "";
        }
        return pkName;
    }

    private void initViews() {
        finishButton = (ImageView) findViewById(R.id.finishbtn);
        titleView = (TextView) findViewById(R.id.tv_buttom);

        finishButton.setOnClickListener(this);

        // Each line gets a numeric prefix followed by an ideographic comma; the fourth line reuses
        // the buy_shuoming_2 string.
        TextView textView_1 = (TextView) findViewById(R.id.explanText_1);
        textView_1.setText("1、" + getResources().getString(R.string.explan_1));
        TextView textView_2 = (TextView) findViewById(R.id.explanText_2);
        textView_2.setText("2、" + getResources().getString(R.string.explan_2));
        TextView textView_3 = (TextView) findViewById(R.id.explanText_3);
        textView_3.setText("3、" + getResources().getString(R.string.explan_3));
        TextView textView_4 = (TextView) findViewById(R.id.explanText_4);
        textView_4.setText("4、" + getResources().getString(R.string.buy_shuoming_2));
    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this listener, so any other id matches no case
        // and nothing happens.
        switch (view.getId()) {

            case R.id.finishbtn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        initViews();
        setupLinks();
    }

}
