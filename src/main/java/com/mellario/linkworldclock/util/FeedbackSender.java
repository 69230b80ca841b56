/*
 * Opens an email composer prefilled for feedback, with a subject built from two app strings plus
 * the app version, device model, OS release and SDK level. The singleton keeps the context from
 * the first getInstance call. sendFeedback refreshes the version and device fields on each call,
 * then starts a chooser for a message/rfc822 ACTION_SEND intent.
 */
package com.mellario.linkworldclock.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.mellario.LCDWatch.R;

public class FeedbackSender {
    private static volatile FeedbackSender instance;
    private Context context;
    private String appVersion = "";
    private String deviceModel = "";
    private String osVersion;

    private FeedbackSender(Context context) {
        this.context = context;
    }

    private String getAppVersion(Context context) {
        String packageName;
        String appVersion = "";
        try {
            // The package name comes from the stored context while the package manager comes from
            // the parameter; sendFeedback passes the same object for both.
            packageName = this.context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return appVersion;
        }
        return appVersion;
    }

    private void sendEmail(String[] recipientList, String subject, String emailBody, String s) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, recipientList);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, emailBody);
        // The fourth argument only supplies the chooser's title.
        context.startActivity(Intent.createChooser(intent, s));
    }

    /**
     * Contexts passed on later calls are ignored; only the first is kept, and startActivity runs
     * on it.
     */
    public static FeedbackSender getInstance(Context context){
        if (null == instance){
            synchronized (FeedbackSender.class){
                if(null == instance){
                    instance = new FeedbackSender(context);
                }
            }
        }
        return instance;
    }

    public void sendFeedback() {
        appVersion = getAppVersion(this.context);
        deviceModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        // Produces "<issues> - <app>(<version>)(<model>, <release>, <sdk>)".
        String mailSubject = context.getResources().getString(R.string.issues_suggestions) + " - " + context.getResources().getString(R.string.app_name) + "(" + appVersion + ")(" + deviceModel + ", " + osVersion + ", " + Build.VERSION.SDK + ")";
        String[] emailAddress = new String[1];
        emailAddress[0] = "feedback@mail.example";
        String mailSendTitle = context.getResources().getString(R.string.choose_client_to_send_message);
        String emailBody = context.getResources().getString(R.string.MESSAGE_ISSUES_DESCRIPTION);
        sendEmail(emailAddress, mailSubject, emailBody, mailSendTitle);
    }


}
