/*
 * Opens an email chooser for sending feedback to a fixed address. The subject carries the app
 * name, the installed version name, the device model, the Android release and the SDK level.
 * getInstance keeps a single instance bound to the Context passed on its first call, and later
 * arguments are ignored. The public sendEmail gathers the version and device fields, builds the
 * subject, body and chooser title, and passes them to the private sendEmail, which builds and
 * starts the ACTION_SEND intent.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.content.Intent;

import mellario.com.digitalclockdomo.R;

/**
 * 发送邮件工具类
 */
public class SendMailUtility {
    private static final String MAIL_ADDRESS = "feedback@app.example";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile SendMailUtility instance;
    /**
     * Used for every resource lookup, for the package name and for startActivity.
     */
    private Context appContext;

    private String appID = "";
    private String systemVersion = "";
    private String deviceSystemVersion;
    private String deviceModel = "";

    private SendMailUtility(Context context) {
        appContext = context;
    }

    /**
     * The null check runs twice: outside the lock to skip locking once the instance exists, and
     * inside so that two threads racing past the first check create only one instance.
     */
    public static SendMailUtility getInstance(Context context) {
        if (instance == null) {
            synchronized (SendMailUtility.class) {
                if (instance == null) {
                    instance = new SendMailUtility(context);
                }
            }
        }

        return instance;
    }

    /**
     * 获取App版本名
     *
     * @param context 上下文参数
     * @return 若是获取信息的过程中出现异常，则返回一个空字符串“”；否则返回已安装应用程序的版本名
     */
    private String getAppVersionName(Context context) {
        // Stays "" if the package lookup throws, and the subject then shows "()" where the version
        // would be.
        String versionName = "";
        try {
            // ---get the package info---
            String pkName = appContext.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(pkName,
                    0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 发送意见反馈邮件
     */
    private void sendEmail(final String[] address, final String subject,
                           final String body, final String picker) {
        Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SEND);

        // The "message/rfc822" type steers the chooser toward mail clients.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, address);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);

        appContext.startActivity(Intent.createChooser(emailIntent, picker));
    }

    public void sendEmail() {
        systemVersion = getAppVersionName(appContext);
        deviceModel = android.os.Build.MODEL; // 设备型号
        deviceSystemVersion = android.os.Build.VERSION.RELEASE; // 设备Android系统版本
        // The subject takes the form: suggestions title - app name(version)(model, release, sdk
        // level).
        final String subject = appContext.getResources().getString(R.string.issues_suggestions)
                + " - "
                + appContext.getResources()
                .getString(R.string.app_name)
                + "("
                + systemVersion
                + ")"
                + "("
                + deviceModel
                + ", "
                + deviceSystemVersion
                + ", "
                + android.os.Build.VERSION.SDK_INT + ")";
        final String[] address = {MAIL_ADDRESS};
        final String picker = appContext.getResources().getString(R.string.choose_email_client_to_use);
        final String body = appContext.getResources().getString(R.string.message_issues_description);
        sendEmail(address, subject, body, picker);
    }
}
