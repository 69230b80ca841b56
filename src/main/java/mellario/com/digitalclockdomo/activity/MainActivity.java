/*
 * Runs the main clock screen. It shows a pager of per-city clock pages, digital or analogue by
 * theme, with an add-city page always last, plus bottom tabs, page arrows, a delete button and a
 * floating-window button. resetFragments reads ClockItem rows from LitePal in showIndex order,
 * renumbers them to their page positions and turns each into a fragment. deleteCity and
 * onActivityResult keep the stored indices, mClockItemList and the adapter in step through the
 * static currentPage. The gradient skin runs through a Gradient animator that ready() creates in
 * onStart; addTargets registers views after layout, and onStop and onDestroy remove them.
 */
package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.gradient.GradientOptions;
import app.gradient.impl.Gradient;
import app.gradient.impl.GradientSwitcher;
import com.statusbar.util.StatusBarColorHelper;

import com.bumptech.glide.Glide;
import com.example.keepalive.KeepLiveManager;
import com.cysano.common.notification.NotificationCenter;
import com.cysano.gradientcolorview.view.GradientColorImageView;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.mellario.linkworldclock.OnFlingListener;
import com.mellario.linkworldclock.activity.MenuActivity;
import com.mellario.linkworldclock.bean.CityIndexItem;
import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.util.CityInfo;
import com.mellario.linkworldclock.util.SettingsPrefs;
import com.cyvirel.zhuanzhu.ZhuanZhuActivity;

import lib.startup.core.AppInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.DefaultMoreItemConstant;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.Floating.permission.FloatPermissionManager;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.ClockFragmentAdapter;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.bean.MoreItem;
import mellario.com.digitalclockdomo.fragment.AddCityFragment;
import mellario.com.digitalclockdomo.fragment.DigitalClockFragment;
import mellario.com.digitalclockdomo.fragment.SimulationClockFragment;
import mellario.com.digitalclockdomo.googleioclock.event.StandardTimeEvent;
import mellario.com.digitalclockdomo.googleioclock.service.LyClockService;
import mellario.com.digitalclockdomo.service.SetAlarmService;
import mellario.com.digitalclockdomo.timemanage.TimeManageActivity;
import mellario.com.digitalclockdomo.timreminder.ReminderActivity;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.ColorfulUtil;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.ServiceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;
import mellario.com.digitalclockdomo.utils.dialog.LockTipeDialog;
import mellario.com.digitalclockdomo.utils.keyButton.HomeWatcher;
import mellario.com.digitalclockdomo.view.AlarmFragmentDialog;
import com.mellario.linkworldclock.view.MyViewPager;
import mellario.com.digitalclockdomo.view.DragFloatActionButton;
import mellario.com.digitalclockdomo.view.SwipeRightView;

import me.relex.circleindicator.CircleIndicator;

import org.litepal.LitePal;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getName();

    /**
     * Handler message codes. Three of them (UPDATE_WEATHER_INFORMATION, UPDATE_HOUR_MINUTE_TIME,
     * UPDATE_SECOND_TIME) also serve as request codes when the bottom tabs start activities.
     * onActivityResult has no case for those three, so their results fall into the default branch
     * and are dropped.
     */
    private static final int UPDATE_COLOR_SKIN = 1007;
    private static final int UPDATE_WEATHER_INFORMATION = 1003;


    private static final int UPDATE_HOUR_MINUTE_TIME = 1004;
    private static final int UPDATE_SECOND_TIME = 1005;
    private static final int UPDATE_DATE_TIME = 1006;
    private static final int UPDATE_ALARM_INFO = 1009;
    /**
     * PERFORM_ARROW_ANIMATION toggles the config controls whatever their state.
     * PERFORM_ARROW_ANIMATION_DELAY only hides them if they are showing, and it is the message
     * posted three seconds ahead as the auto-hide timer.
     */
    private static final int PERFORM_ARROW_ANIMATION = 8999;
    private static final int PERFORM_ARROW_ANIMATION_DELAY = 9000;
    /**
     * Request codes that onActivityResult handles; each one picks which refresh runs when the
     * started screen returns RESULT_OK.
     */
    private static final int START_SKIN_ACTIVITY_FOR_RESULT_CODE = 1000;
    private static final int START_SETTING_ACTIVITY_FOR_RESULT_CODE = 1010;
    private static final int START_ALARM_MENU_ACTIVITY_CODE = 999;//闹钟
    private static final int START_STOPWATCH_ACTIVITY_FOR_RESULT_CODE = 1011;

    private static final int START_TIMER_ACTIVITY_FOR_RESULT_CODE = 1012;

    /**
     * Static, so the selected page outlives a recreated activity and is shared by every instance.
     * onPageSelected, deleteCity and setCurrentPage write it; onResume, initData and
     * resetFragments move the pager back to it.
     */
    private static int currentPage = 0;
    private ViewGroup mContentView;
    private GradientColorImageView mDeleteCityIv;
    private CircleIndicator mCircleIndicator;
    private RelativeLayout mRootView;

    private GradientColorImageView mToLeftIb;
    private GradientColorImageView mToRightIb;
    private GradientColorImageView mCountDownIb;
    private GradientColorImageView mAlarmSettingIb;
    private GradientColorImageView mStopWatchIb;
    private GradientColorImageView mMoreIb;

    private GradientColorImageView mSettingIb;

    private LinearLayout mMenuContainer;

    private MyViewPager mViewPager;
    private ClockFragmentAdapter mClockAdapter;
    private List<ClockItem> mClockItemList;

    private LinearLayout mCountDownLayout;
    private LinearLayout mAlarmSettingLayout;
    private LinearLayout mStopWatchLayout;
    private LinearLayout mMoreLayout;
    private LinearLayout mSettingLayout;

    private GradientColorTextView mCountDownTV;
    private GradientColorTextView mAlarmSettingTV;
    private GradientColorTextView mStopWatchTV;
    private GradientColorTextView mMoreTV;
    private GradientColorTextView mSettingTV;
    private ImageView mSettingRedtip;

    private GradientColorImageView mShowConfigIv;
    /**
     * Views the gradient animator tints. initView adds the five tab icons and labels and then the
     * config toggle icon; addTargets and removeTargets walk both lists.
     */
    private List<GradientColorImageView> bottmbarList = new ArrayList<>();
    private List<GradientColorTextView> bottmbarTextList = new ArrayList<>();
    /**
     * True while the arrows, the delete button and, in landscape, the side menu are shown. Each
     * tap on mShowConfigIv or on the pager flips it, and setShowConfig then animates to the new
     * state.
     */
    private boolean isShowConfig = false;
    /**
     * Null until the first ready() call in onStart; every use of getHolder() or stop() depends on
     * that call having happened.
     */
    private Gradient gradientAnimator;
    private GradientOptions changeableModeGradientConfig;
    private HomeWatcher mHomeWatcher;
    private boolean isShowTipeDialog = false;

    /**
     * Fired through NotificationCenter by the add-city page. It opens MenuActivity with
     * START_MENU_ACTIVITY_CODE, and onActivityResult then rebuilds the pages and selects the
     * returned index.
     */
    private Observer addCityNotification = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            Log.d(TAG, "添加世界时钟");
            MenuActivity.launchActivityForResult(MainActivity.this, Constants.START_MENU_ACTIVITY_CODE);
        }
    };

    private DragFloatActionButton floatingActionButton;
    private ImageView floatingActionButtonImg1;
    private ImageView floatingActionButtonImg2;
    private ImageView floatingActionButtonImg3;

    /**
     * A change of analogue face only needs a repaint of background, indicator and pages, which
     * updateColorSkin does.
     */
    private Observer onSimulatioinSelectedObserve = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            updateColorSkin();
        }
    };

    /**
     * Copies the current changeable-gradient settings from ColorfulUtil into the live holder and
     * refreshes it before repainting. It does nothing while the holder is null, and it relies on
     * gradientAnimator having been built by ready().
     */
    private Observer onLedClockSelectedObserve = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            if (gradientAnimator.getHolder() != null) {
                gradientAnimator.getHolder().setGradientMode(ColorfulUtil.getChangeableGradientMode());
                gradientAnimator.getHolder().setColors(ColorfulUtil.getChangeableGradientColors());
                gradientAnimator.getHolder().setAngle(ColorfulUtil.getChangeableGradientAngle());
                gradientAnimator.getHolder().setSpeed(ColorfulUtil.getChangeableGradientSpeed());
                gradientAnimator.getHolder().setEnableAnimation(ColorfulUtil.getChangeableGradientIsEnableanimation());
                gradientAnimator.getHolder().refreshIfDirty();
                updateColorSkin();
            }
        }
    };

    /**
     * Listens for the close-alarm and snooze-notification actions. It is registered in onStart and
     * unregistered in onStop, so it only reacts while the activity is visible.
     */
    private BroadcastReceiver updateAlarmInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateAlarmInfo();
        }
    };

    /**
     * On a system language change, reloads the country and city name arrays from resources into
     * the CityInfo singleton and then rebuilds every page, so the titles use the new names. It is
     * registered in onCreate and removed in onDestroy.
     */
    private BroadcastReceiver mLocalChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CityInfo.getInstance().countryNames = CityInfo.getStringArray(R.array.cities_country);
            CityInfo.getInstance().cityNames = CityInfo.getStringArray(R.array.cities_names);
            if (mViewPager != null) {
                removeAllData();
                resetFragments();
            }
        }
    };

    /**
     * MyViewPager takes a fling listener; both vertical flings are left without action here.
     */
    private OnFlingListener mViewPagerFlingListener = new OnFlingListener() {
        @Override
        public void flingUp() {

        }

        @Override
        public void flingDown() {

        }
    };

    /**
     * The menu tabs act only while mMenuContainer's alpha is above zero. Each branch that leaves
     * the screen first drops any pending auto-hide message so it does not fire in the background.
     */
    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mCountDownLayout && mMenuContainer.getAlpha() > 0) {
                // The result comes back under UPDATE_WEATHER_INFORMATION, which onActivityResult
                // does not handle.
                startActivityForResult(new Intent(MainActivity.this, ZhuanZhuActivity.class), UPDATE_WEATHER_INFORMATION);
            } else if (view == mAlarmSettingLayout && mMenuContainer.getAlpha() > 0) {
                mUpdateHandler.removeMessages(PERFORM_ARROW_ANIMATION_DELAY);
                startActivityForResult(new Intent(MainActivity.this, TimeManageActivity.class), UPDATE_HOUR_MINUTE_TIME);
            } else if (view == mStopWatchLayout && mMenuContainer.getAlpha() > 0) {
                mUpdateHandler.removeMessages(PERFORM_ARROW_ANIMATION_DELAY);
                ReminderActivity.launchActivityForResult(MainActivity.this, UPDATE_SECOND_TIME);
            } else if (view == mMoreLayout && mMenuContainer.getAlpha() > 0) {
                mUpdateHandler.removeMessages(PERFORM_ARROW_ANIMATION_DELAY);
                startActivityForResult(new Intent(MainActivity.this, MoreActivity.class), START_SKIN_ACTIVITY_FOR_RESULT_CODE);
            } else if (view == mSettingLayout && mMenuContainer.getAlpha() > 0) {
                mUpdateHandler.removeMessages(PERFORM_ARROW_ANIMATION_DELAY);
                // The settings screen is started and this activity finishes at once, so the main
                // screen does not stay beneath it.
                SettingsActivity.launchActivityForResult(MainActivity.this, START_SETTING_ACTIVITY_FOR_RESULT_CODE);
                finish();
            } else if (view == mToRightIb && mToRightIb.getAlpha() > 0) {
                int size = mClockAdapter.getCount();

                // Right wraps around. With 4 pages on page 3, item becomes 4 and 4 % 4 = 0, so the
                // pager jumps to the first page. An empty adapter skips the move.
                int item = mViewPager.getCurrentItem() + 1;
                if (size != 0) {
                    item = item % size;

                    mViewPager.setCurrentItem(item, true);
                }
                return;
            } else if (view == mToLeftIb && mToLeftIb.getAlpha() > 0) {
                int size = mClockAdapter.getCount();

                // Left never wraps. On page 0, item -1 is clamped to 0, and 0 % size keeps the
                // pager where it is.
                int item = mViewPager.getCurrentItem() - 1;
                if (item < 0)
                    item = 0;
                if (size != 0) {

                    item = item % size;
                    mViewPager.setCurrentItem(item, true);
                }
                return;
            } else if (view == mShowConfigIv) {
                isShowConfig = !isShowConfig;
                setShowConfig(view);
                return;
            } else {
                // The delete button is ignored while faded to alpha 0, even though
                // setUpdateAlarmAndDeleteButtonShow may have made it visible.
                if (view == mDeleteCityIv && mDeleteCityIv.getAlpha() > 0) {
                    deleteCity();
                }
                return;
            }
            // Reached only from the five menu branches, because every other branch returns first;
            // it plays the opening animation for the activity just started.
            overridePendingTransition(R.anim.activity_open, 0);
        }
    };

    private ViewPager.OnPageChangeListener mViewPagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The page goes into the static field for in-process use and into the "showIndex"
            // preference; onStart writes 0 back to both.
            currentPage = position;
            SharePreferenceUtil.putInt("showIndex", position);
            mClockAdapter.changeTemperatureStyle(position);

            // In portrait the arrows hide at the ends. With 4 pages, left is gone on page 0 and
            // right is gone on page 3, the add-city page.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mToLeftIb.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                mToRightIb
                        .setVisibility(position == (mClockAdapter.getCount() - 1) ? View.GONE : View.VISIBLE);
            }

            setUpdateAlarmAndDeleteButtonShow();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * A tap anywhere on the pager acts like a tap on the config toggle.
     */
    private View.OnClickListener mViewPageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mShowConfigIv.performClick();
        }
    };

    /**
     * Returns false, so Handler.handleMessage also runs afterwards; a plain Handler does nothing
     * there.
     */
    private android.os.Handler.Callback callback = new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            message.getData();
            switch (message.what) {
                case UPDATE_WEATHER_INFORMATION:
                    break;
                case PERFORM_ARROW_ANIMATION:
                    mShowConfigIv.performClick();
                    break;
                // Clicks only when the controls are shown, so a late auto-hide message can never
                // reopen them.
                case PERFORM_ARROW_ANIMATION_DELAY:
                    if (isShowConfig) {
                        mShowConfigIv.performClick();
                    }
                    break;
                case UPDATE_COLOR_SKIN:
                    updateColorSkin();
                    break;
            }
            return false;
        }
    };
    /**
     * Built during field initialisation on the main thread, so it posts to the main looper, where
     * the view calls in the callback are allowed.
     */
    private Handler mUpdateHandler = new Handler(callback);

    /**
     * Uses startActivity, so the caller gets no result back despite the method's name.
     */
    public static void launchActivityForResult(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen is set before setContentView so the first layout pass already excludes the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Pressing Home finishes the activity. Watching starts in onResume and stops in onPause.
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Log.e(TAG, "onHomePressed");
                finish();
            }

            @Override
            public void onHomeLongPressed() {
                Log.e(TAG, "onHomeLongPressed");
            }

            @Override
            public void recent() {
                Log.e(TAG, "recent");
            }

        });

        AppInitializer.init(10);
        registerLocalChangeReceiver();
        // Must run before the observers and services below, because the observers call
        // updateColorSkin, which uses mClockAdapter and the views that setup creates.
        setup(getResources().getConfiguration());


        // Each observer is removed in onDestroy under the same key; otherwise NotificationCenter
        // would keep calling into a dead activity.
        NotificationCenter.getInstance().addObserver("NOTIFICATION_ADD_CITY",
                addCityNotification);
        NotificationCenter.getInstance().addObserver(
                "NOTIFICATION_SIMULATION_SELECTED",
                onSimulatioinSelectedObserve);
        NotificationCenter.getInstance().addObserver(
                "NOTIFICATION_LED_CLOCK_SELECTED",
                onLedClockSelectedObserve);
        // Both services are started on every creation. On API 26 and above they start in the
        // foreground, as startSetAlarmService and startService show.
        startSetAlarmService();
        StandardTimeEvent.getChinaUpdateEvent(this);
        startService();

        KeepLiveManager.getInstance().start(this);

        // The lock-screen tip appears only in the digital theme and only until the
        // "OPEN_LOCK_SCREEN_TIPE" flag is set. With interval and duration both 5000 ms, only
        // onFinish matters: it runs once after five seconds.
        if (!SharePreferenceUtil.getBoolean("OPEN_LOCK_SCREEN_TIPE")
                && GlobalConfigure.getInstance().isDigitalTheme()) {
            CountDownTimer countDownTimer = new CountDownTimer(5000, 5000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                        // The dialog is built once and reused. onStop dismisses it and sets it to
                        // null, so a timer finishing after a stop builds a fresh one.
                        if (lockTipeDialog == null) {
                            lockTipeDialog = new LockTipeDialog(MainActivity.this, R.style.dialog, new LockTipeDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    // The flag is stored whichever button is pressed, so the tip
                                    // never comes back. Only a confirm dismisses the dialog from
                                    // here.
                                    if (confirm) {
                                        lockTipeDialog.dismiss();
                                    }
                                    SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN_TIPE", true);
                                }
                            });

                            if (MainActivity.this == null || MainActivity.this.isFinishing()) {
                                return;
                            }
                            lockTipeDialog.getWindow().setWindowAnimations(
                                    R.style.lockTipeDialogAnim);//锁屏提示框动画
                        } else {
                            if (MainActivity.this == null || MainActivity.this.isFinishing()) {
                                return;
                            }
                        }
                        lockTipeDialog.show();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    private LockTipeDialog lockTipeDialog = null;

    SwipeRightView swipeView;

    LinearLayout mBottomTabsLayout;

    /**
     * Builds the views and pages, then sets the starting state of the controls by orientation. In
     * portrait the indicator is hidden and the arrows and delete button fade to alpha 0, which the
     * click listener treats as disabled; in landscape the arrows are removed. It ends by applying
     * the skin and a translucent status bar.
     */
    private void setup(Configuration config) {

        initView(); //初始化 UI控件

        initData(); //数据初始化

        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCircleIndicator.setVisibility(View.GONE);

            mDeleteCityIv.animate().alpha(0);
            mToLeftIb.animate().alpha(0);

            mToRightIb.animate().alpha(0);

        } else {
            mToLeftIb.setVisibility(View.GONE);

            mToRightIb.setVisibility(View.GONE);
            mDeleteCityIv.animate().alpha(0);
        }

        updateColorSkin();

        StatusBarColorHelper.setTranslucent(this, 0);
    }

    /**
     * Rebuilds the first three bottom tabs from the MoreItem rows sorted by their "index" column.
     * A query failure only logs and leaves the list null, which takes the fallback branch.
     */
    private void changeTabs() {
        List<MoreItem> list = null;
        try {
            list = LitePal.order("index asc")
                    .find(MoreItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // At least three rows are needed. If resetThreeTabs throws, for example when an icon id
        // falls outside ICON_ID, the tabs reset to the built-in set. With fewer rows the tabs keep
        // their current icons and labels and only get the shared listener.
        if (list != null && list.size() >= 3) {
            Log.e(TAG, "setTab ");
            try {
                resetThreeTabs(list);
            } catch (Exception e) {
                setDefault();
            }
        } else {
            mCountDownLayout.setOnClickListener(mButtonClickListener);
            mAlarmSettingLayout.setOnClickListener(mButtonClickListener);
            mStopWatchLayout.setOnClickListener(mButtonClickListener);
        }

        // Runs after either path, so the second and third tabs always end up with these two
        // labels, whatever resetThreeTabs set.
        mAlarmSettingTV.setText(getResources().getText(R.string.richeng));
        mStopWatchTV.setText(getResources().getText(R.string.reminder_title));
    }

    /**
     * Sets labels and icons from the stored rows and gives each tab its own listener. That
     * listener starts the activity whose class name the row stores, loaded by reflection. An
     * unknown class name is only logged and nothing opens.
     */
    private void resetThreeTabs(List<MoreItem> list) {
        final MoreItem item0 = list.get(0);

        final MoreItem item1 = list.get(0);

        final MoreItem item2 = list.get(1);

        mCountDownTV.setText(item0.getZhTitle());
        mAlarmSettingTV.setText(item1.getZhTitle());
        mStopWatchTV.setText(item2.getZhTitle());

        mCountDownIb.setImageResource(DefaultMoreItemConstant.ICON_ID[item0.getIconId()]);
        mAlarmSettingIb.setImageResource(DefaultMoreItemConstant.ICON_ID[item1.getIconId()]);
        mStopWatchIb.setImageResource(DefaultMoreItemConstant.ICON_ID[item2.getIconId()]);

        mCountDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivityForResult(new Intent(MainActivity.this, Class.forName(item0.getTargetActivityClass())), UPDATE_WEATHER_INFORMATION);
                    overridePendingTransition(R.anim.activity_open, 0);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        mAlarmSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivityForResult(new Intent(MainActivity.this, Class.forName(item1.getTargetActivityClass())), UPDATE_HOUR_MINUTE_TIME);
                    overridePendingTransition(R.anim.activity_open, 0);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        mStopWatchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivityForResult(new Intent(MainActivity.this, Class.forName(item2.getTargetActivityClass())), UPDATE_SECOND_TIME);
                    overridePendingTransition(R.anim.activity_open, 0);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fallback tab set: titles from the first three ZH_TITLE entries, fixed icons, and the shared
     * mButtonClickListener for clicks.
     */
    private void setDefault() {
        mCountDownTV.setText(getResources().getString(DefaultMoreItemConstant.ZH_TITLE[0]));
        mAlarmSettingTV.setText(getResources().getString(DefaultMoreItemConstant.ZH_TITLE[1]));
        mStopWatchTV.setText(getResources().getString(DefaultMoreItemConstant.ZH_TITLE[2]));

        mCountDownIb.setImageResource(R.drawable.ic_n_zz);
        mAlarmSettingIb.setImageResource(R.drawable.ic_n_rcgl);
        mStopWatchIb.setImageResource(R.drawable.ic_n_zdbs);

        mCountDownLayout.setOnClickListener(mButtonClickListener);
        mAlarmSettingLayout.setOnClickListener(mButtonClickListener);
        mStopWatchLayout.setOnClickListener(mButtonClickListener);
    }

    private void initView() {
        // The adapter must be set on the pager before the indicator binds to it. The indicator
        // then watches the adapter's data, so its dots follow pages being added or removed.
        mViewPager = (MyViewPager) findViewById(R.id.cvp_view_pager_main);
        mClockAdapter = new ClockFragmentAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mClockAdapter);
        mViewPager.setOnFlingListener(mViewPagerFlingListener);
        mViewPager.addOnPageChangeListener(mViewPagerChangeListener);
        mViewPager.setOnClickListener(mViewPageClickListener);

        mCircleIndicator = (CircleIndicator) findViewById(R.id.ci_indicator_main);
        mCircleIndicator.setViewPager(mViewPager);
        mClockAdapter.registerDataSetObserver(mCircleIndicator.getDataSetObserver());

        mCountDownIb = findViewById(R.id.ib_countdown_iv);
        mAlarmSettingIb = findViewById(R.id.ib_alarm_setting_main);
        mStopWatchIb = findViewById(R.id.id_alarm_stopwatch);
        mMoreIb = findViewById(R.id.ib_more_main);

        mSettingIb = findViewById(R.id.ib_setting_main);
        mCountDownTV = findViewById(R.id.ib_countdown_tv);
        mAlarmSettingTV = findViewById(R.id.ib_alarm_setting_tv);
        mStopWatchTV = findViewById(R.id.ib_alarm_stopwatch_tv);
        mMoreTV = findViewById(R.id.ib_more_tv);
        mSettingTV = findViewById(R.id.ib_setting_tv);

        bottmbarList.add(mCountDownIb);
        bottmbarList.add(mAlarmSettingIb);
        bottmbarList.add(mStopWatchIb);
        bottmbarList.add(mMoreIb);
        bottmbarList.add(mSettingIb);

        bottmbarTextList.add(mCountDownTV);
        bottmbarTextList.add(mAlarmSettingTV);
        bottmbarTextList.add(mStopWatchTV);
        bottmbarTextList.add(mMoreTV);
        bottmbarTextList.add(mSettingTV);

        mSettingRedtip = findViewById(R.id.ib_setting_main_redtip);
        mToRightIb = (GradientColorImageView) findViewById(R.id.ib_to_right_main);
        mToLeftIb = (GradientColorImageView) findViewById(R.id.ib_to_left_main);
        mToLeftIb.setVisibility(View.GONE);

        mCountDownLayout = findViewById(R.id.ib_countdown_main_container);
        // The countdown tab is hidden from the start, yet changeTabs still sets its label, icon
        // and listener.
        mCountDownLayout.setVisibility(View.GONE);

        mAlarmSettingLayout = findViewById(R.id.ib_alarm_setting_main_container);
        mStopWatchLayout = findViewById(R.id.id_alarm_stopwatch_container);

        mMoreLayout = findViewById(R.id.ib_more_container);
        mSettingLayout = findViewById(R.id.ib_setting_main_container);
        // If the layout has no such view, findViewById returns null, and the resulting exception
        // is caught so startup carries on.
        try {
            findViewById(R.id.rl_float_vip_entry).setVisibility(View.GONE);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Needs the tab views found above; running it earlier would hit null fields.
        changeTabs();

        mMoreLayout.setOnClickListener(mButtonClickListener);
        mSettingLayout.setOnClickListener(mButtonClickListener);

        mToRightIb.setOnClickListener(mButtonClickListener);
        mToLeftIb.setOnClickListener(mButtonClickListener);

        mMenuContainer = (LinearLayout) findViewById(R.id.ll_setting_content_main);
        mDeleteCityIv = (GradientColorImageView) findViewById(R.id.delete_city_iv);
        mDeleteCityIv.setOnClickListener(mButtonClickListener);
        mContentView = (ViewGroup) findViewById(R.id.cl_content_view_main);
        mShowConfigIv = (GradientColorImageView) findViewById(R.id.iv_show_config_main);

        mShowConfigIv.setOnClickListener(mButtonClickListener);


        // Added after the tab icons, so the gradient tints the config toggle as well.
        bottmbarList.add(mShowConfigIv);

        mRootView = (RelativeLayout) findViewById(R.id.cl_root_view_main);


        floatingActionButton = findViewById(R.id.floatBtn);
        floatingActionButtonImg1 = findViewById(R.id.floatBtn_img1);
        floatingActionButtonImg2 = findViewById(R.id.floatBtn_img2);
        floatingActionButtonImg3 = findViewById(R.id.floatBtn_img3);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The preference is set to true before the permission request. The callback below
                // then overwrites it with the real outcome and shows a toast on refusal.
                if (!SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW")) {
                    SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", true);
                }

                // When applyFloatWindow returns true, the event is tracked and the activity
                // finishes 500 ms later, leaving the floating window on screen.
                if (FloatPermissionManager.getInstance().applyFloatWindow(MainActivity.this, new FloatPermissionManager.OnConfirmResult() {
                    @Override
                    public void confirmResult(boolean confirmed) {
                        if ((!confirmed)) {
                            Toast.makeText(MainActivity.this, R.string.open_fail, Toast.LENGTH_SHORT).show();
                        }
                        SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW", confirmed);
                    }
                })) {
                    EventTrackingConfigure.FloatUseEvent.openFloatWindowFromHome(MainActivity.this);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);

                }
            }
        });


        mBottomTabsLayout = findViewById(R.id.ll_bottom_tabs);
        // 滑动解锁
        swipeView = (SwipeRightView) findViewById(R.id.srv_ls);

        // The swipe strip is used only in portrait and only when both views exist; otherwise the
        // bottom tabs stay as the layout has them.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT
                || mBottomTabsLayout == null || swipeView == null) {

        } else {
            swipeView.setSkinColor();
            swipeView.textView.setText("");
            swipeView.setOnSwipeRightListener(new SwipeRightView.OnSwipeRightListener() {

                @Override
                public void onSlideToUnclock(final float alpha, boolean isScroll, boolean isStop) {
                    // When a swipe stops, the tabs replace the strip for three seconds and then
                    // the strip comes back recoloured. Each stop posts its own delayed swap, and
                    // none is cancelled.
                    if (isStop) {
                        mBottomTabsLayout.setVisibility(View.VISIBLE);
                        swipeView.setVisibility(View.GONE);
                        mBottomTabsLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBottomTabsLayout.setVisibility(View.GONE);
                                swipeView.setVisibility(View.VISIBLE);

                                swipeView.setSkinColor();
                            }
                        }, 3000);

                    }
                }

                @Override
                public void onChangeScreenBrightness(float screenBrightness, boolean isBright) {

                }
            });


            // At startup the tabs stay visible for three seconds before the swipe strip takes
            // their place.
            mBottomTabsLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBottomTabsLayout != null && swipeView != null) {
                        mBottomTabsLayout.setVisibility(View.GONE);
                        swipeView.setVisibility(View.VISIBLE);

                        swipeView.setSkinColor();
                    }
                }
            }, 3000);
        }


    }


    /**
     * On first run, when the theme preference is empty, stores the digital theme ("true"),
     * background position 6 and no custom weather colour. It then builds the pages and returns the
     * pager to currentPage.
     */
    private void initData() {
        String theme = SettingsPrefs.getString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK);
        if (TextUtils.isEmpty(theme)) {
            SettingsPrefs.putString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK, String.valueOf(true));
            SharePreferenceUtil.putInt(Constants.SELECTED_BACKGROUND_POSITION, 6);

            SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR, false);

        }
        resetFragments();
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentPage);
        }
    }

    /**
     * Has an empty body, so the receiver, page changes and activity results that call it get no
     * effect from it.
     */
    public void updateAlarmInfo() {

    }

    private void registerLocalChangeReceiver() {
        IntentFilter localChangeFilter = new IntentFilter(
                Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mLocalChangeReceiver, localChangeFilter);
    }

    /**
     * Paired with registerLocalChangeReceiver and called only from onDestroy. unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered.
     */
    private void unregisteLocalChangeReceiver() {
        if (mLocalChangeReceiver != null) {
            unregisterReceiver(mLocalChangeReceiver);
        }
    }

    /**
     * Registered in onStart and unregistered in onStop, so the two must stay paired.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.CLOSE_ALARM_NOTIFICATION);
        filter.addAction(Constants.NOTICE_LATER_NOTIFICATION);
        registerReceiver(updateAlarmInfoReceiver, filter);
    }

    private void unRegisterReceivers() {
        unregisterReceiver(updateAlarmInfoReceiver);
    }

    /**
     * Loads every ClockItem by showIndex, then id, and appends a page for each, then the add-city
     * page. Example: rows with showIndex 0, 2 and 5 become pages 0, 1 and 2 and are saved back
     * with those indices, and the add-city page lands at 3.
     */
    private void resetFragments() {
        mClockItemList = LitePal.order("showIndex asc, id asc")
                .find(ClockItem.class);
        if (mClockItemList != null) {
            for (int i = 0; i < mClockItemList.size(); i++) {
                ClockItem clockItem = mClockItemList.get(i);
                Log.d("tag", clockItem.getCityName());
                // The row marked as the current location gets a custom first indicator dot.
                if (clockItem.getIndex() == Constants.CURRENT_LOCATION_CLOCK_ITEM_FLAG) {
                    mCircleIndicator.setShowCustomFirstIndicator(true);
                    mCircleIndicator
                            .setFirstIndicatorResId(R.drawable.ic_clock_location_page);
                }
                addClockFragment(clockItem);
            }
        }
        // 末尾添加城市fragment界面
        AddCityFragment addCityFragment = new AddCityFragment();
        // The add-city page is always appended last and takes no arguments, which is why the last
        // page index is count - 1 throughout.
        mClockAdapter.add(addCityFragment, null);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(MainActivity.currentPage);
        }
        updateAlarmInfo();
    }

    /**
     * Registers the arrows, the delete button and both tab lists with the animator. It needs
     * gradientAnimator to be non-null, so it only runs after ready(): posted from onStart, or
     * after a skin result.
     */
    private void addTargets() {
        gradientAnimator.addTarget(mToLeftIb);
        gradientAnimator.addTarget(mToRightIb);
        gradientAnimator.addTarget(mDeleteCityIv);
        for (GradientColorImageView imageView : bottmbarList) {
            gradientAnimator.addTarget(imageView);
        }

        for (GradientColorTextView textView : bottmbarTextList) {
            gradientAnimator.addTarget(textView);
        }

    }

    /**
     * Mirror of addTargets, called from onStop and onDestroy.
     */
    private void removeTargets() {
        gradientAnimator.removeTarget(mToLeftIb);
        gradientAnimator.removeTarget(mToRightIb);
        gradientAnimator.removeTarget(mDeleteCityIv);

        for (GradientColorImageView imageView : bottmbarList) {
            gradientAnimator.removeTarget(imageView);
        }

        for (GradientColorTextView textView : bottmbarTextList) {
            gradientAnimator.removeTarget(textView);
        }
    }

    /**
     * Removes every fragment the support manager holds, not only clock pages, in one transaction.
     * commitAllowingStateLoss lets this run even after state was saved, as it can be from
     * onActivityResult or the locale receiver. The adapter list is emptied afterwards; nothing
     * happens while the adapter is null.
     */
    private void removeAllData() {
        if (mClockAdapter != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            List<Fragment> oldFragments = fragmentManager
                    .getFragments();
            if (oldFragments != null && oldFragments.size() > 0) {
                for (int i = 0; i < oldFragments.size(); i++) {
                    Fragment fragment = oldFragments.get(i);
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
            mClockAdapter.removeAll();
        }
    }

    /**
     * The stored showIndex is rewritten to the adapter count at the moment of adding and saved,
     * which keeps indices contiguous and equal to page positions. Example: with 2 pages already
     * added, the item gets showIndex 2. The fragment type follows the theme, and the item goes in
     * under "SELECTED_CLOCK_ITEM".
     */
    private void addClockFragment(ClockItem clockItem) {
        if (mClockAdapter != null) {
            clockItem.setShowIndex(mClockAdapter.getCount());
            clockItem.save();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("SELECTED_CLOCK_ITEM", clockItem);
        Fragment fragment = null;
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            fragment = new DigitalClockFragment();
        } else {
            fragment = new SimulationClockFragment();
        }
        mClockAdapter.add(fragment, bundle);
    }

    /**
     * The first call builds the config from ColorfulUtil and a GradientSwitcher. Later calls
     * refresh that same config in place from ColorfulUtil's current values. Every call then
     * restarts the animator and publishes it to ColorfulUtil for other screens.
     */
    private Gradient ready() {
        if (gradientAnimator != null) {
            changeableModeGradientConfig.setGradientMode(ColorfulUtil.getChangeableGradientMode());
            changeableModeGradientConfig.setColors(ColorfulUtil.getChangeableGradientColors());
            changeableModeGradientConfig.setAngle(ColorfulUtil.getChangeableGradientAngle());
            changeableModeGradientConfig.setSpeed(ColorfulUtil.getChangeableGradientSpeed());
            changeableModeGradientConfig.setEnableAnimation(ColorfulUtil.getChangeableGradientIsEnableanimation());
            changeableModeGradientConfig.refreshIfDirty();
        } else {
            changeableModeGradientConfig = ColorfulUtil.getChangeableModeGradientConfig();
            gradientAnimator = new GradientSwitcher(
                    changeableModeGradientConfig);
        }
        gradientAnimator.restart();
        ColorfulUtil.setGradientAnimator(gradientAnimator);
        return gradientAnimator;
    }

    /**
     * On API 26 and above the service is started in the foreground; Android then requires the
     * service to call startForeground within a short time.
     */
    private void startService() {
        Intent intent = new Intent(this, LyClockService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

    }

    private void startSetAlarmService() {
        Intent intent = new Intent(this, SetAlarmService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * A "data_status" extra opens the time-management screen and skips the alarm dialog.
     * Otherwise, if LyClockService is not running, the floating window starts when it is enabled
     * and permitted; the alarm dialog check follows.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        if (intent != null && intent.getBooleanExtra("data_status", false)) {
            startActivity(new Intent(this, TimeManageActivity.class));
            return;
        } else if (!ServiceUtil.isServiceRunning(this, LyClockService.class.getName())) {
            boolean open_float_window = SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW");
            boolean checkPermission = FloatPermissionManager.getInstance().checkPermission(MyApplication.getContext());

            if (open_float_window && checkPermission) {
                FloatActionController.getInstance().startMonkServer(MainActivity.this);
            }


        }
        showAlarmFragmentDialog(intent);

    }

    @Override
    protected void onDestroy() {

        // Removes the observers registered in onCreate under the same keys.
        NotificationCenter.getInstance().removeObserver("NOTIFICATION_ADD_CITY",
                addCityNotification);
        NotificationCenter.getInstance().removeObserver(
                "NOTIFICATION_SIMULATION_SELECTED",
                onSimulatioinSelectedObserve);
        NotificationCenter.getInstance().removeObserver(
                "NOTIFICATION_LED_CLOCK_SELECTED",
                onLedClockSelectedObserve);
        unregisteLocalChangeReceiver();
        if (mViewPager != null) {
            mViewPager.clearOnPageChangeListeners();
        }

        // The background bitmap and any Glide load on the root view are released before the view
        // is torn down.
        BitmapUtil.recycleBackgroundBitMap(mRootView);
        Glide.clear(mRootView);

        // When the floating window is enabled and permitted, it starts as the main screen closes;
        // onResume stops it again when the screen returns.
        boolean open = SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW");
        boolean checkPermission = FloatPermissionManager.getInstance().checkPermission(MyApplication.getContext());
        if (open && checkPermission) {
            FloatActionController.getInstance().startMonkServer(this);
        }
        // Needs gradientAnimator to exist, which holds once onStart has run at least once.
        removeTargets();
        super.onDestroy();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rereads the tab rows, so changes to the stored MoreItem rows show up when the activity
        // comes back.
        changeTabs();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the Home-key watcher started in onResume, so a Home press seen while paused does
        // not finish the activity.
        mHomeWatcher.stopWatch();
    }

    @Override
    protected void onStop() {
        // Unregisters the alarm receiver registered in onStart.
        unRegisterReceivers();
        // APP_IS_ALIVE stays true after stopping only when the floating window is enabled and
        // marked alive.
        final boolean open = SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW") &&
                SharePreferenceUtil.getBoolean(Constants.FLOATWINDOW_IS_ALIVE);
        SharePreferenceUtil.putBoolean(Constants.APP_IS_ALIVE, open);

        // Targets are removed and the animator stopped while hidden; onStart calls ready() and
        // adds them again.
        removeTargets();
        gradientAnimator.stop();
        // Dismissed and cleared so a lock tip never outlives the visible screen.
        if (lockTipeDialog != null) {
            lockTipeDialog.dismiss();
            lockTipeDialog = null;
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the app alive and the floating window not alive, then notifies observers under the
        // APP_IS_ALIVE key.
        SharePreferenceUtil.putBoolean(Constants.APP_IS_ALIVE, true);
        SharePreferenceUtil.putBoolean(Constants.FLOATWINDOW_IS_ALIVE, false);

        NotificationCenter.getInstance().postNotification(Constants.APP_IS_ALIVE);

        // With landscape enabled, the screen is locked to sensor landscape; otherwise it follows
        // the sensor. Each is set only if different, since setting it can recreate the activity.
        if (GlobalConfigure.getInstance().hasLandscape()) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);//横竖屏是否显示
            }
            Log.d(TAG, "onStart: 桌面时钟-主界面-横屏显示");
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//横竖屏是否显示
            }
            Log.d(TAG, "onStart: 桌面时钟-主界面-竖屏显示");
        }


        // In landscape the side menu is pushed off to the right by its own width and the content
        // reset to 0. If either view is missing, onStart returns here and skips everything below.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (mMenuContainer == null || mContentView == null) {
                return;
            }
            int width = ViewSizeUtil.getViewWidth(mMenuContainer);
            mMenuContainer.animate().translationX(width);
            mContentView.animate().translationX(0);
        }

        registerReceivers();
        // Every start returns to the first page. onPageSelected updates currentPage only when the
        // item actually changes.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
            SharePreferenceUtil.putInt("showIndex", 0);
        }


        floatingActionButton.setVisibility(GlobalConfigure.getInstance().isOpenFloatWindowBall() ? View.VISIBLE : View.GONE);
        isShowTipeDialog = false;
        updateColorSkin();
        // ready() must run before the posted runnable, which reads gradientAnimator.getHolder().
        ready();

        if (mMenuContainer != null) {
            // Posted so the views are laid out before they are registered and the gradient
            // refreshed.
            mMenuContainer.post(new Runnable() {
                @Override
                public void run() {
                    addTargets();

                    // Only for a colourful skin whose gradient mode is not overall.
                    if (GlobalConfigure.getInstance().isColorful() && GlobalConfigure.getInstance().getGradientMode() != Constants.GRADIENTMODE_OVERALL) {
                        final int speed = gradientAnimator.getHolder().getSpeed();//获取需要还原的速度
                        //激活一下动画 更新一下控件渐变
                        if (!GlobalConfigure.getInstance().isEnableanimation()) {
                            // Animation is switched on just long enough for the newly added views
                            // to pick up the gradient. The delayed runnable below switches it off
                            // again after one second and restores the saved speed, while the skin
                            // colours set here stay.
                            gradientAnimator.getHolder().setEnableAnimation(true);
                            gradientAnimator.getHolder().setColors(GlobalConfigure.getInstance().getSkinColors());
                            gradientAnimator.getHolder().setSpeed(1000 * 60);//60s动画
                            gradientAnimator.getHolder().refreshIfDirty();
                            mMenuContainer.postDelayed(new Runnable() {
                                @Override
                                public void run() {//关闭动画 还原设置
                                    gradientAnimator.getHolder().setEnableAnimation(false);
                                    gradientAnimator.getHolder().setSpeed(speed);
                                    gradientAnimator.getHolder().refreshIfDirty();
                                }
                            }, 1000);
                        } else {
                            // With animation already on, re-applying the saved speed is enough to
                            // refresh the views.
                            gradientAnimator.getHolder().setSpeed(speed);
                            gradientAnimator.getHolder().refreshIfDirty();
                        }

                    }
                }
            });
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Asks the holder to redraw if its settings changed; it is guarded because before the
        // first onStart no animator exists.
        if (gradientAnimator != null && gradientAnimator.getHolder() != null) {
            gradientAnimator.getHolder().refreshIfDirty();
        }
    }

    /**
     * Shows the alarm dialog only while alarm music is playing, and never when a dialog with
     * ALARM_DIALOG_TAG already exists. The alarm comes from the intent extra, or from AlarmUtil's
     * latest item when the intent has none. Any exception is logged.
     */
    private void showAlarmFragmentDialog(Intent intent) {
        try {
            if (intent != null) {
                AlarmItem alarmItem = intent.getParcelableExtra(Constants.ALARM_ITEM);
                if (alarmItem != null) {
                    Fragment fragment = getSupportFragmentManager()
                            .findFragmentByTag(Constants.ALARM_DIALOG_TAG);
                    if (fragment != null) {
                        // When the dialog already exists, it is re-attached as the alarm listener
                        // instead of being shown a second time.
                        if (fragment instanceof AlarmFragmentDialog) {
                            AlarmUtil.setAlarmListener(this, (AlarmFragmentDialog) fragment);
                        }
                        return;
                    }
                    //正在播放时才显示
                    if (MusicPlayUtil.getInstance().isPlaying()) {
                        // The "is_timer" flag picks the timer variant of the dialog and is cleared
                        // after use, so it affects one dialog only.
                        boolean isTimer = SharePreferenceUtil.getBoolean("is_timer");
                        if(isTimer) {
                            AlarmUtil.showAlarmDialog(this, alarmItem, true);
                            SharePreferenceUtil.putBoolean("is_timer", false);
                        } else {
                            AlarmUtil.showAlarmDialog(this, alarmItem, false);
                        }
                    } else {
                        return;
                    }
                } else {
                    Fragment fragment = getSupportFragmentManager()
                            .findFragmentByTag(Constants.ALARM_DIALOG_TAG);
                    if (MusicPlayUtil.getInstance().isPlaying()) {
                        if (fragment != null) {
                            return;
                        }
                        alarmItem = AlarmUtil.getLatestAlarmItem();
                        if (alarmItem == null) {
                            return;
                        }
                        boolean isTimer = SharePreferenceUtil.getBoolean("is_timer");
                        if(isTimer) {
                            AlarmUtil.showAlarmDialog(this, alarmItem, true);
                            SharePreferenceUtil.putBoolean("is_timer", false);
                        } else {
                            AlarmUtil.showAlarmDialog(this, alarmItem, false);
                        }
                    } else {
                        return;
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Repaints pages, indicator dots, floating-button icons and background from the current theme.
     * Digital uses the global skin colour; analogue uses the colour of the selected analogue
     * background. Unselected dots get getSkinColor(selectSkinColor, 122).
     */
    private void updateColorSkin() {
        mClockAdapter.notifyDataSetChanged();
        mClockAdapter.changeTimeStyle();
        boolean digitalTheme = GlobalConfigure.getInstance().isDigitalTheme();
        int selectSkinColor = GlobalConfigure.getInstance().getSkinColor();
        if (!digitalTheme) {
            int position = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
            selectSkinColor = GlobalConfigure.getInstance().getSimulationSkinColor(position);
        }
        int alphaColor = GlobalConfigure.getInstance().getSkinColor(
                selectSkinColor, 122);
        mCircleIndicator.setIndicatorColorFilter(selectSkinColor);
        mCircleIndicator.setIndicatorUnselectedColorFilter(alphaColor);
        if (floatingActionButtonImg1 != null && floatingActionButtonImg2 != null && floatingActionButtonImg3 != null) {
            floatingActionButtonImg1.setColorFilter(selectSkinColor);
            floatingActionButtonImg2.setColorFilter(selectSkinColor);
            floatingActionButtonImg3.setColorFilter(selectSkinColor);
        }

        if (digitalTheme) {
            BitmapUtil.loadThemeBrackGroundImage(mRootView);
        } else {
            // The old bitmap is recycled before a new one is decoded, chosen by whether the screen
            // is portrait.
            BitmapUtil.recycleBackgroundBitMap(mRootView);
            int skinResId = GlobalConfigure.getInstance().getSimulationBgRes(
                    StatusBarUtils.isShuPing());

            Bitmap bitmap = BitmapUtil.readBitMap(MyApplication.getContext(), skinResId);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(MyApplication.getContext().getResources(), bitmap);
            mRootView.setBackground(bitmapDrawable);
        }

        String topTipText = SharePreferenceUtil.getString("everytimeiseeit");
        Log.d(TAG, "updateColorSkin: " + topTipText);
        setUpdateAlarmAndDeleteButtonShow();
    }

    /**
     * Portrait only fades the controls; landscape also slides the side menu and the content.
     */
    private void setShowConfig(View view) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitShow(view);
        } else {
            landspaceShow(view);
        }
    }

    private void portraitShow(View view) {
        if (mMenuContainer == null) {
            return;
        }
        // Showing schedules the auto-hide three seconds out. Earlier auto-hide messages are
        // removed first, so only one is ever pending.
        if (isShowConfig) {
            mDeleteCityIv.animate().alpha(1F);
            mToLeftIb.animate().alpha(.5F);

            mToRightIb.animate().alpha(.5F);
            mUpdateHandler.removeMessages(PERFORM_ARROW_ANIMATION_DELAY);
            mUpdateHandler.sendEmptyMessageDelayed(PERFORM_ARROW_ANIMATION_DELAY, 3 * 1000);
        } else {
            mDeleteCityIv.animate().alpha(0F);

            mToLeftIb.animate().alpha(0F);

            mToRightIb.animate().alpha(0F);
        }
    }

    /**
     * Example with a menu 200 px wide. Shown: the menu moves to 0, the content to -200 and the
     * delete button to +200. Hidden: the menu moves to +200 and the content and delete button back
     * to 0. The indicator fades only with a colourful skin.
     */
    private void landspaceShow(View view) {
        if (mMenuContainer == null || mContentView == null) {
            return;
        }
        int width = ViewSizeUtil.getViewWidth(mMenuContainer);
        Log.i("cainidedan", "width :" + width);

        if (isShowConfig) {
            mMenuContainer.animate().alpha(1).translationX(0);
            mDeleteCityIv.animate().alpha(1).translationX(width);

            mContentView.animate().translationX(-width);
            mUpdateHandler.removeMessages(PERFORM_ARROW_ANIMATION_DELAY);
            mUpdateHandler.sendEmptyMessageDelayed(PERFORM_ARROW_ANIMATION_DELAY, 3 * 1000);


            if (GlobalConfigure.getInstance().isColorful()) {

                mCircleIndicator.animate().alpha(1);
            }

        } else {
            mMenuContainer.animate().alpha(0).translationX(width);
            mContentView.animate().translationX(0);
            mDeleteCityIv.animate().alpha(0).translationX(0);

            if (GlobalConfigure.getInstance().isColorful()) {

                mCircleIndicator.animate().alpha(0);
            }

        }
    }

    /**
     * The delete button is hidden on page 0 and on the last, add-city page. With 4 pages it shows
     * only on pages 1 and 2.
     */
    private void setUpdateAlarmAndDeleteButtonShow() {
        if (currentPage <= 0) {
            mDeleteCityIv.setVisibility(View.GONE);

            updateAlarmInfo();
        } else if (currentPage == (mClockAdapter.getCount() - 1)) {
            mDeleteCityIv.setVisibility(View.GONE);
        } else {
            mDeleteCityIv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * After confirmation, deletes the city on currentPage from the database, mClockItemList, the
     * adapter and the city index, and renumbers the pages after it. The page's fragment is cast to
     * the type the current theme builds, and the dialog returns early if fragment or item is null.
     */
    private void deleteCity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.are_you_sure_delete));
        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DigitalClockFragment digitalFragment = null;
                SimulationClockFragment simulationFragment = null;

                if (GlobalConfigure.getInstance().isDigitalTheme()) {
                    digitalFragment = (DigitalClockFragment) mClockAdapter.getItem(currentPage);
                } else {
                    simulationFragment = (SimulationClockFragment) mClockAdapter.getItem(currentPage);
                }
                // The list index matches the page index because addClockFragment numbered pages in
                // list order.
                ClockItem clockItem = mClockItemList.get(currentPage);
                if (GlobalConfigure.getInstance().isDigitalTheme()) {
                    if (digitalFragment == null || clockItem == null) {
                        return;
                    }
                } else {
                    if (simulationFragment == null || clockItem == null) {
                        return;
                    }
                }

                // Example: pages [local, A, B, add-city], deleting A on page 1. A and B drop from
                // showIndex 1 and 2 to 0 and 1. A is then removed, so B is left stored at 1, its
                // new position, and currentPage becomes 0.
                for (int i = currentPage; i < mClockItemList.size(); i++) {
                    ClockItem tmpClockItem = mClockItemList.get(i);
                    tmpClockItem.setShowIndex(tmpClockItem.getShowIndex() - 1);
                    tmpClockItem.save();
                }
                mClockItemList.remove(currentPage);
                currentPage = (currentPage - 1) >= 0 ? (currentPage - 1) : currentPage;
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(currentPage);
                }
                // Every row with the same city-and-country name is deleted, not just this item.
                LitePal.deleteAll(ClockItem.class, "cityAndCountryName = ?",
                        clockItem.getCityAndCountryName());
                if (GlobalConfigure.getInstance().isDigitalTheme()) {
                    mClockAdapter.remove(digitalFragment);
                } else {
                    mClockAdapter.remove(simulationFragment);
                }
                CityIndexItem cityIndexItem = new CityIndexItem();
                // setToDefault marks isAlreadyAdd so that updateAll writes its default value,
                // letting the city be picked again in the add list.
                cityIndexItem.setToDefault("isAlreadyAdd");
                cityIndexItem.updateAll("cityAndCountryName = ?",
                        clockItem.getCityAndCountryName());
                setUpdateAlarmAndDeleteButtonShow();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHomeWatcher.startWatch();
        // On API 19 and below, a pending theme-change flag is cleared and the pages rebuilt on
        // return.
        if (Build.VERSION.SDK_INT <= 19 && SharePreferenceUtil.getBoolean("current_theme_change")) {
            if (mViewPager != null) {
                SharePreferenceUtil.putBoolean("current_theme_change", false);
                removeAllData();
                resetFragments();
            }
        }
        // The floating window is stopped whenever the main screen is in front.
        FloatActionController.getInstance().stopMonkServer(this);
        // Reschedules the auto-hide if the controls were left shown when the activity went to the
        // background.
        if (isShowConfig) {
            mUpdateHandler.removeMessages(PERFORM_ARROW_ANIMATION_DELAY);
            mUpdateHandler.sendEmptyMessageDelayed(PERFORM_ARROW_ANIMATION_DELAY, 3 * 1000);
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentPage);
        }
        setUpdateAlarmAndDeleteButtonShow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every handled case acts only on RESULT_OK. UPDATE_COLOR_SKIN goes through the handler,
        // so the repaint runs after this callback returns.
        switch (requestCode) {
            case START_SETTING_ACTIVITY_FOR_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    Message message = new Message();
                    message.what = UPDATE_COLOR_SKIN;
                    mUpdateHandler.sendMessage(message);
                } else {
                    return;
                }
                updateAlarmInfo();
                break;
            case START_ALARM_MENU_ACTIVITY_CODE:
                if (resultCode != RESULT_OK) {
                    return;
                }
                updateAlarmInfo();
                break;
            case START_SKIN_ACTIVITY_FOR_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    Message message = new Message();
                    message.what = MainActivity.UPDATE_COLOR_SKIN;
                    mUpdateHandler.sendMessage(message);
                    ColorfulUtil.trackChangeFont(MainActivity.this);
                    if (mViewPager != null) {
                        // A skin change rebuilds all pages, refreshes the animator with ready()
                        // and registers the targets again, because page fragments and colours
                        // depend on the theme.
                        SharePreferenceUtil.putBoolean("current_theme_change", false);
                        removeAllData();
                        resetFragments();
                        ready();
                        addTargets();
                    }
                    mDeleteCityIv = (GradientColorImageView) findViewById(R.id.delete_city_iv);
                } else {
                    return;
                }
                updateAlarmInfo();
                break;
            case Constants.START_MENU_ACTIVITY_CODE:
                if (resultCode == RESULT_OK) {
                    // A refresh request clears the pages and reruns initData. SELECT_INDEX then
                    // chooses the page.
                    boolean needUpdate = data.getBooleanExtra(
                            "IS_NEED_TO_REFRESH_DATA", false);
                    String selectIndex = data
                            .getStringExtra("SELECT_INDEX");
                    if (needUpdate) {
                        removeAllData();
                        initData();
                    }
                    setCurrentPage(selectIndex);
                } else {
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * A non-numeric string throws NumberFormatException, which is not caught here. currentPage
     * takes the value even when it is out of range, but the pager moves only when the page is
     * below the adapter count and differs from the current one.
     */
    private void setCurrentPage(String selectIndex) {
        if (!TextUtils.isEmpty(selectIndex)) {
            int selectedPage = Integer.parseInt(selectIndex);
            currentPage = selectedPage;
            if (mViewPager.getCurrentItem() != selectedPage
                    && selectedPage < mClockAdapter.getCount()) {
                mViewPager.setCurrentItem(selectedPage);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 10010, page 0 asks for the location again, whichever clock type it is.
        if (mClockAdapter != null && requestCode == 10010) {
            Fragment fragment = mClockAdapter.getItem(0);
            if (fragment instanceof DigitalClockFragment) {
                ((DigitalClockFragment) mClockAdapter.getItem(0)).getLocation();
            } else if (fragment instanceof SimulationClockFragment) {
                ((SimulationClockFragment) mClockAdapter.getItem(0)).getLocation();
            }

        }
    }

}
