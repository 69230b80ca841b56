/*
 * Shows the app's settings screen as an always-expanded list built from SettingDataUtility data,
 * and turns each row tap or switch toggle into an action or a stored boolean preference. Row and
 * switch events arrive through one listener on the adapter, which picks a branch by comparing the
 * row title with localized strings. The float-window switch also coordinates with
 * FloatPermissionManager and FloatActionController, starting or stopping the floating service
 * based on the stored OPEN_FLOAT_WINDOW value. The lifecycle methods share that preference as
 * well: a short timer started in onStart restarts the service when permission is granted, and
 * onStop stops it again.
 */
package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.cysano.common.notification.NotificationCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import com.statusbar.util.StatusBarColorHelper;
import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.Floating.permission.FloatPermissionManager;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.MyExpandableListAdapter;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.AppUtil;
import mellario.com.digitalclockdomo.utils.FileUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SettingDataUtility;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class SettingsActivity extends AppBaseActivity {

    private static final String TAG = "SettingsActivity";

    private static final int LOGIN_ACTIVITY = 100;
    private Toolbar myToolbar;
    private ExpandableListView mListView;
    private RelativeLayout lockLayout;

    private RelativeLayout loginOutLayout;
    private RelativeLayout vip;
    private RelativeLayout userLayout;
    private RelativeLayout loginIm;
    private TextView userNameText;
    private ImageView userVipImage;
    private TextView tvCount;
    private MyExpandableListAdapter adapter;
    /**
     * Set to true only when the float-permission dialog's confirm callback reports true; the next
     * time the float switch is checked, this flag makes the code re-check the real permission
     * instead of asking again, and that check resets the flag to false.
     */
    boolean isPermissionOpendCancel = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        StatusBarColorHelper.setStatusBarColor(this, ResourceUtil.getColor(R.color.c_0a1623), 0);
        lockLayout = findViewById(R.id.set_lock_container);
        loginOutLayout = findViewById(R.id.login_out_layout);
        setupActionBar();
        setupListView();
        AlarmUtil.resetAlarmListener(this);
    }


    /**
     * Both the toolbar back arrow and the back key come here, so leaving always opens MainActivity
     * and ends this screen instead of just popping it. FLAG_ACTIVITY_NEW_TASK is needed because
     * the intent is started from the application context, not from an activity.
     */
    private void backMainActivity() {
        Intent intent = new Intent(MyApplication.getContext(),
                MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        SettingsActivity.this.finish();
    }

    /**
     * Static entry point for callers that want a result back; nothing in this class sets a result,
     * so the caller receives whatever the default is when the activity finishes.
     */
    public static void launchActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SettingsActivity.class), requestCode);
    }

    private void setupActionBar() {

        myToolbar = findViewById(R.id.my_toolbar_setting);
        myToolbar.setTitle(R.string.user_settings);
        if (myToolbar != null) {
            // Once set as the action bar, the toolbar's home arrow is delivered to
            // onOptionsItemSelected as android.R.id.home.
            setSupportActionBar(myToolbar);
        }


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // 显示返回箭头

        }
    }

    private void setupListView() {
        vip = findViewById(R.id.set_vip_container);
        userLayout = findViewById(R.id.userLoginLayout);
        userNameText = findViewById(R.id.userNameText);
        userVipImage = findViewById(R.id.userVipImage);
        loginIm = findViewById(R.id.login_im);
        // Hides the VIP, login, logout and user sections, so only the expandable settings list is
        // visible.
        vip.setVisibility(View.GONE);
        tvCount = findViewById(R.id.all_unread_number);

        loginOutLayout.setVisibility(View.GONE);
        loginIm.setVisibility(View.GONE);
        userLayout.setVisibility(View.GONE);
        mListView = findViewById(R.id.my_expandableListView);
        ArrayList list = SettingDataUtility
                .getSettingData(this);
        // The raw list's size is used below as the group count, so each top-level entry becomes
        // one expandable group.
        adapter = new MyExpandableListAdapter(this, list);
        mListView.setAdapter(adapter);

        mListView.setGroupIndicator(null);
        mListView.setDivider(null);
        mListView.setChildIndicator(null);

        // Expands every group up front; together with the group-click handler below, the list can
        // never be collapsed.
        for (int i = 0; i < list.size(); i++) {
            mListView.expandGroup(i);
        }
        adapter.setOnItemClickListener(new MyExpandableListAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(String title) {
                // Branches match the exact title text the adapter passes back against localized
                // resource strings, so a title that matches no branch is silently ignored.
                if (title.equals(ResourceUtil.getString(R.string.issues_suggestions))) {

                } else if (title.equals("QQ客服")) {

                } else if (title.equals(ResourceUtil.getString(R.string.give_opinion))) {
                    goRating(SettingsActivity.this);
                } else if (title.equals(ResourceUtil.getString(R.string.Detect_the_new_version))) {
                    checkVersion();
                } else if (title.equals(ResourceUtil.getString(R.string.wen_juan))) {

                } else if (title.equals(ResourceUtil.getString(R.string.clear_cache))) {
                    String path = FileUtil.getCachePath();
                    // If there is no cache path, nothing is deleted and no toast appears;
                    // otherwise the toast reports whether deleteDir succeeded.
                    if (path != null) {
                        if (FileUtil.deleteDir(new File(path))) {
                            Toast.makeText(SettingsActivity.this, ResourceUtil.getString(R.string.clear_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SettingsActivity.this, ResourceUtil.getString(R.string.clear_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (title.equals(ResourceUtil.getString(R.string.vip))) {

                } else if (title.equals(ResourceUtil.getString(R.string.privacy_policy))) {
                    // Picks the Chinese or English policy page from the current locale and passes
                    // a matching local html file name to WebActivity along with the address and
                    // title.
                    String url = isZh(SettingsActivity.this) ? "https://www.appvendor.example/moreapps/privacy_policy/google/policy_cn.html" : "https://www.appvendor.example/moreapps/privacy_policy/google/policy_en.html";
                    WebActivity.toWeb(SettingsActivity.this, url, SettingsActivity.this.getString(R.string.privacy_policy), isZh(SettingsActivity.this) ? "privacy_policy_cn.html" : "privacy_policy_en.html");
                } else if (title.equals(ResourceUtil.getString(R.string.protocol))) {
                    String url = isZh(SettingsActivity.this) ? "https://www.appvendor.example/protocol/logodesign/protocol_cn.html" : "https://www.appvendor.example/protocol/logodesign/protocol_en.html";
                    WebActivity.toWeb(SettingsActivity.this, url, SettingsActivity.this.getString(R.string.protocol), isZh(SettingsActivity.this) ? "user_protocol_cn.html" : "user_protocol_en.html");
                }
            }

            @Override
            public void onSwitchChanged
                    (CompoundButton buttonView, String title,
                     boolean isChecked) {
                // Most branches only persist the switch state under a fixed preference key;
                // screens that read these keys pick them up on their own. Only the display options
                // further down also post a change notification.
                if (title.equals(ResourceUtil.getString(R.string.has_landscape))) {
                    //是否使用横屏效果
                    SharePreferenceUtil.putBoolean("HAS_LANDSCAPE",
                            isChecked);
                } else if (title.equals(ResourceUtil.getString(R.string.has_location))) {
                    //是否使用定位
                    SharePreferenceUtil.putBoolean("HAS_LOCATION",
                            isChecked);

                } else if (title.equals(ResourceUtil.getString(R.string.has_power))) {
                    //是否显示电量
                    SharePreferenceUtil.putBoolean("HAS_POWER", isChecked);

                } else if (title.equals(ResourceUtil.getString(R.string.is_show_date_string))) {
                    //显示日期
                    SharePreferenceUtil.putBoolean("IS_SHOW_DATE_STRING", isChecked);

                } else if (title.equals(ResourceUtil.getString(R.string.is_show_week_string))) {
                    //显示星期
                    SharePreferenceUtil.putBoolean("IS_SHOW_WEEK_STRING", isChecked);

                } else if (title.equals(ResourceUtil.getString(R.string.is_show_weather_string))) {
                    //显示天气
                    SharePreferenceUtil.putBoolean("IS_SHOW_WEATHER", isChecked);

                } else if (title.equals(ResourceUtil.getString(R.string.is_show_humidity_string))) {
                    //湿度
                    SharePreferenceUtil.putBoolean("IS_SHOW_HUMITIDY", isChecked);

                } else if (title.equals(ResourceUtil.getString(R.string.is_show_temperture_string))) {
                    //显示气温
                    SharePreferenceUtil.putBoolean("IS_SHOW_TEMPERTURE", isChecked);

                } else if (title.equals(ResourceUtil.getString(R.string.is_c_or_f))) {
                    //显示气温 摄氏度或华氏度切换
                    SharePreferenceUtil.putBoolean("IS_F_OR_C", isChecked);


                } else if (title.equals(ResourceUtil.getString(R.string.float_window_switch))) {
                    // This only stores the flag; unlike the float_window branch below, it does not
                    // start or stop any service.
                    SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW_BALL", isChecked);

                } else if (title.equals(ResourceUtil.getString(R.string.float_window))) {
                    //是否显示桌面悬浮窗

                    if (isChecked) {

                        // Second pass after the user confirmed the permission dialog: the flag is
                        // cleared, the real permission is checked, and on failure the switch is
                        // turned back off and false is stored.
                        if (isPermissionOpendCancel) {
                            isPermissionOpendCancel = false;
                            if (FloatPermissionManager.getInstance().checkPermission(SettingsActivity.this)) {
                                SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", isChecked);

                            } else {
                                Toast.makeText(SettingsActivity.this, R.string.open_fail, Toast.LENGTH_SHORT).show();
                                SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", false);
                                buttonView.setChecked(false);
                            }
                        } else {
                            // First pass: asks FloatPermissionManager to request the permission.
                            // The callback can run later, so it stores the flag again when it
                            // fires. A false confirmation stores false and unchecks the switch.
                            boolean applySuccess = FloatPermissionManager.getInstance().applyFloatWindow(SettingsActivity.this, new FloatPermissionManager.OnConfirmResult() {
                                @Override
                                public void confirmResult(boolean confirm) {
                                    Log.d(TAG, "confirmResult: confirm = " + confirm);
                                    if (confirm) {
                                        isPermissionOpendCancel = true;

                                        SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", isChecked);

                                    } else {
                                        if (buttonView != null) {
                                            SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", false);
                                            buttonView.setChecked(false);
                                        }
                                    }
                                }
                            });
                            // The value returned by applyFloatWindow decides what is stored right
                            // away. The start or stop below reads that stored value, not a result
                            // the callback may deliver later.
                            if (applySuccess) {
                                SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", isChecked);

                            } else {
                                SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", false);
                                buttonView.setChecked(false);
                            }
                        }

                    } else {
                        SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", isChecked);
                    }

                    // The service decision always follows the saved preference, not isChecked.
                    // Example: the user checks the switch, applyFloatWindow returns false, false
                    // is stored, so the stop path runs and FLOATWINDOW_IS_ALIVE is cleared.
                    if (SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW")) {
                        FloatActionController.getInstance().startFloatServer(SettingsActivity.this);
                    } else {
                        SharePreferenceUtil.putBoolean(Constants.FLOATWINDOW_IS_ALIVE, false);
                        FloatActionController.getInstance().stopMonkServer(SettingsActivity.this);
                    }

                } else if (title.equals(ResourceUtil.getString(R.string.lock_screen))) {
                    //是否开启锁屏
                    SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN", isChecked);

                } else if (title.equals(ResourceUtil.getString(R.string.display_second))) {
                    //显示秒数
                    SharePreferenceUtil.putBoolean("HAS_SECOND", isChecked);
                    // The seconds, shadow, halo, 24-hour and italic switches change how the clock
                    // is drawn, so they also broadcast NOTIFICATION_SETTINGS_CHANGED for listeners
                    // to redraw.
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_SETTINGS_CHANGED");

                } else if (title.equals(ResourceUtil.getString(R.string.shadow))) {
                    //显示阴影
                    SharePreferenceUtil.putBoolean("HAS_SHADOW", isChecked);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_SETTINGS_CHANGED");

                } else if (title.equals(ResourceUtil.getString(R.string.halo))) {
                    //是否开启光晕
                    SharePreferenceUtil.putBoolean("HAS_HALO", isChecked);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_SETTINGS_CHANGED");

                } else if (title.equals(ResourceUtil.getString(R.string.is_24_hour))) {
                    //是否使用24小时制
                    SharePreferenceUtil.putBoolean("IS_24_HOUR_STYLE", isChecked);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_SETTINGS_CHANGED");

                } else if (title.equals(ResourceUtil.getString(R.string.is_italic_typeface))) {
                    //是否斜体字
                    SharePreferenceUtil.putBoolean("IS_ITALIC_TYPEFACE", isChecked);
                    // Unlike the other display switches, this one posts the notification with an
                    // extra argument.
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_SETTINGS_CHANGED", 0xf4);

                } else if (title.equals(ResourceUtil.getString(R.string.reminder_tipe))) {
                    //是否开启闹钟
                    SharePreferenceUtil.putBoolean("IS_REMINDER", isChecked);

                }


            }
        });

        //为了显示出来不带有合拢功能
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the group click, so the default collapse behaviour never
                // runs.
                return true;
            }
        });

    }

    private void checkVersion() {
    }

    /**
     * Returns false at once for a null or empty name. Otherwise the lookup throws
     * NameNotFoundException when the package is unknown. The GET_UNINSTALLED_PACKAGES flag also
     * matches packages that were uninstalled but kept their data.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store listing for this app's own package id through a market: URI. If no installed
     * app handles that scheme, startActivity throws ActivityNotFoundException and a toast is shown
     * instead.
     */
    public void goRating(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, ResourceUtil.getString(R.string.tip_rate), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides the default finish so that going back always relaunches MainActivity.
        backMainActivity();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row each time the screen resumes, so they are redrawn from the adapter's
        // current state; the null check covers a resume before setupListView has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the one-shot timer on every onStart; onStop cancels it, so a pending onFinish
        // cannot fire after the screen is hidden.
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * A single 500 ms interval with a 500 ms total, so onTick does nothing and onFinish runs about
     * half a second after start. It starts the floating service only when the preference is on and
     * checkPermission reports the permission granted.
     */
    CountDownTimer timer = new CountDownTimer(500, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            boolean isOverOreo = FloatPermissionManager.getInstance().checkPermission(MyApplication.getContext());
            if (SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW") && isOverOreo) {
                FloatActionController.getInstance().startFloatServer(SettingsActivity.this);
            }
        }
    };

    /**
     * Compares only the language part of the configuration locale. Example: for zh_CN,
     * getLanguage() gives "zh", so the result is true. For en_US it gives "en", so the result is
     * false.
     */
    private boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language.endsWith("zh");
    }


    @Override
    protected void onStop() {
        // Stops the floating service and clears FLOATWINDOW_IS_ALIVE only when AppUtil reports the
        // app as still in the foreground. The timer is cancelled either way before super.onStop().
        if (AppUtil.isRunningForeground(this)) {
            FloatActionController.getInstance().stopMonkServer(this);
            SharePreferenceUtil.putBoolean(Constants.FLOATWINDOW_IS_ALIVE, false);
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow relaunches MainActivity, then the call still falls through to super,
        // whose return value is passed back.
        switch (item.getItemId()) {
            // 点击左上角返回箭头
            case android.R.id.home:
                backMainActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
