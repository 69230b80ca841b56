/*
 * Full-screen activity shown over the keyguard that hosts a single lock-screen clock fragment in a
 * pager, with a swipe view at the bottom to dismiss it. It sets IS_LOCK_SCREEN_STATUS to true on
 * creation and back to false in finish, so every exit path clears it. Exits are an upward swipe,
 * which animates the content off screen and then finishes, or a CLOSE_ALARM_NOTIFICATION
 * broadcast. The background comes from the current theme or from a simulation drawable chosen by
 * orientation, and it is recycled before it is replaced and on destroy. On start and resume it
 * stores app-alive flags, applies the orientation policy and may show the latest alarm dialog. On
 * destroy it may start the floating window.
 */
package mellario.com.digitalclockdomo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cysano.common.notification.NotificationCenter;
import com.statusbar.util.StatusBarColorHelper;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.Floating.permission.FloatPermissionManager;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.ClockFragmentAdapter;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.fragment.LockScreenClockFragement;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;
import com.mellario.linkworldclock.view.MyViewPager;
import mellario.com.digitalclockdomo.view.SwipeRightView;

public class LockScreenActivity extends AppCompatActivity {
    private static final String TAG = LockScreenActivity.class.getName();

    private ViewGroup mContentView;
    private RelativeLayout mRootView;
    private SwipeRightView swipeRightView;
    /**
     * Only read in this class and never assigned, so the pager is always set to page 0.
     */
    private static int currentPage = 0;
    //数字面板
    private MyViewPager mViewPager;
    private ClockFragmentAdapter mClockAdapter;
    /**
     * Registered in onCreate and unregistered in onDestroy; any CLOSE_ALARM_NOTIFICATION broadcast
     * closes the screen through the overridden finish.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(LockScreenActivity.this!=null)
              LockScreenActivity.this.finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate: ");
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //在锁屏上显示并解除键盘锁
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        //淡入过渡
        if (Build.VERSION.SDK_INT >= 21) {
            // requestFeature must run before setContentView below; called afterwards, the platform
            // throws.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Transition fade = TransitionInflater.from(this).
                    inflateTransition(android.R.transition.fade);
            getWindow().setEnterTransition(fade);
        }
        setContentView(R.layout.activity_lock_screen);
        // Paired with the reset in finish, so the flag is true for as long as this screen is up.
        SharePreferenceUtil.putBoolean(Constants.IS_LOCK_SCREEN_STATUS, true);
        StatusBarColorHelper.setTranslucent(this,0);
        // setup creates the adapter and fragment before the receiver is registered, so a close
        // broadcast cannot arrive before the views exist.
        setup();
        registerReceivers();
    }

    private void initView() {
        mViewPager = (MyViewPager) findViewById(R.id.cvp_view_pager_main);
        mClockAdapter = new ClockFragmentAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mClockAdapter);
        mContentView = (ViewGroup) findViewById(R.id.cl_content_view_main);
        mRootView = (RelativeLayout) findViewById(R.id.cl_root_view_main);
        swipeRightView = (SwipeRightView) findViewById(R.id.srv_right_swipe_ls);

        swipeRightView.setOnSwipeRightListener(new SwipeRightView.OnSwipeRightListener() {
            @Override
            public void onSlideToUnclock(float offset, boolean fingerOnScreen, boolean slideToUnclock) {
                // The progress denominator uses integer division; with a 1920 px screen it is 640,
                // an offset of -320 gives progress 0.5, and the faded alpha is 1.2 - 0.5 = 0.7.
                int maxOffset = ViewSizeUtil.screenHeight(LockScreenActivity.this);
                float progress = -offset / (maxOffset / 3);

                if (slideToUnclock) {
                    swipeRightView.arrowAnimatedView.setVisibility(View.GONE);
                    // Animates from the current drag offset to one full screen height above, and
                    // fillAfter keeps the content there until finish runs at the end.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, offset, -maxOffset);
                    translateAnimation.setDuration(500);
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            LockScreenActivity.this.finish();
                            LockScreenActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mContentView.startAnimation(translateAnimation);
                } else {
                    // While the finger is still down, translation and alpha are reset to their
                    // rest values; once it is lifted without unlocking, the content follows offset
                    // and fades by progress.
                    if (fingerOnScreen) {
                        mContentView.setTranslationY(0);
                        mContentView.setAlpha(1.0f);
                        swipeRightView.textView.setAlpha(1.0f);
                    } else {
                        mContentView.setTranslationY(offset);
                        mContentView.setAlpha(1.2f - progress);
                        swipeRightView.textView.setAlpha(1.2f - progress);
                    }
                }
            }


            @Override
            public void onChangeScreenBrightness(float brightness, boolean autoBrightness) {
            }
        });

        swipeRightView.setOnClickAdListener(new SwipeRightView.OnClickAd() {
            @Override
            public void onClickAdButton() {
                // The cast relies on initData having added a LockScreenClockFragement as item 0.
                LockScreenClockFragement lockClock = (LockScreenClockFragement) mClockAdapter.getItem(0);
                lockClock.onClickAd();
            }
        });

    }


    /**
     * Adds the single lock-screen clock fragment; the adapter's item 0 is what the ad click and
     * the permission result use.
     */
    private void initData() {
        LockScreenClockFragement lockScreenClockFragement = new LockScreenClockFragement();
        mClockAdapter.add(lockScreenClockFragement, null);
        if (mViewPager != null)
            mViewPager.setCurrentItem(currentPage);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // Runs on every exit, whether by swipe, broadcast or any other caller, so the lock-screen
        // flag is always cleared and the unlock is tracked.
        SharePreferenceUtil.putBoolean(Constants.IS_LOCK_SCREEN_STATUS, false);
        EventTrackingConfigure.CoreEvent.trackUnlockScreen(this);
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The old background bitmap is recycled before the new one for the changed orientation is
        // loaded.
        BitmapUtil.recycleBackgroundBitMap(mRootView);
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            BitmapUtil.loadThemeBrackGroundImage(mRootView);
        } else {
            // The simulation background resource depends on StatusBarUtils.isShuPing(), so it is
            // reread on each configuration change.
            int bgSimulation = GlobalConfigure.getInstance().getSimulationBgRes(StatusBarUtils.isShuPing());
            BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapUtil.readBitMap(MyApplication.getContext(), bgSimulation));
            mRootView.setBackground(drawable);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    /**
     * Order matters: initView creates mClockAdapter, initData fills it, and updateColorSkin then
     * refreshes and styles it.
     */
    private void setup() {
        initView();
        initData();
        updateColorSkin();
    }

    private void updateColorSkin() {
        mClockAdapter.notifyDataSetChanged();
        mClockAdapter.changeTimeStyle();
        boolean isThemeStyle = GlobalConfigure.getInstance().isDigitalTheme();
        if (swipeRightView != null)
            swipeRightView.setSkinColor();
        if (isThemeStyle) {
            // The theme branch does not recycle here; recycling of the previous background is done
            // in the other branch, in onConfigurationChanged and in onDestroy.
            BitmapUtil.loadThemeBrackGroundImage(mRootView);
        } else {
            BitmapUtil.recycleBackgroundBitMap(mRootView);
            int bgSimulation = GlobalConfigure.getInstance().getSimulationBgRes(StatusBarUtils.isShuPing());
            Bitmap bitMap = BitmapUtil.readBitMap(MyApplication.getContext(), bgSimulation);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitMap);
            mRootView.setBackground(drawable);
        }
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.CLOSE_ALARM_NOTIFICATION);
        registerReceiver(mUpdateReceiver, filter);
    }


    private void unRegisterReceivers() {
        // Must match the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mUpdateReceiver);
    }

    @Override
    protected void onDestroy() {
        if (mViewPager != null)
            mViewPager.clearOnPageChangeListeners();
        BitmapUtil.recycleBackgroundBitMap(mRootView);
        // The floating window is restarted after the lock screen closes only if it was turned on
        // and the overlay permission check passes.
        boolean isOpenWindow = SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW");
        boolean isCheckStatus = FloatPermissionManager.getInstance().checkPermission(MyApplication.getContext());
        if (isOpenWindow && isCheckStatus) {
            SharePreferenceUtil.putBoolean("openfloatWindowFromhomeButtom", false);
            FloatActionController.getInstance().startMonkServer(this);
        }
        unRegisterReceivers();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu, home and back are consumed so these keys do not leave the lock screen; other keys
        // go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharePreferenceUtil.putBoolean(Constants.APP_IS_ALIVE, true);
        SharePreferenceUtil.putBoolean(Constants.FLOATWINDOW_IS_ALIVE, false);
        NotificationCenter.getInstance().postNotification(Constants.APP_IS_ALIVE);
        boolean isLandscape = GlobalConfigure.getInstance().hasLandscape();
        // The orientation is only requested when it differs, which avoids repeating the same
        // request on every start.
        if (isLandscape) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }

        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mViewPager != null)
            mViewPager.setCurrentItem(currentPage);

        //当从后台切换闹钟弹窗时 需要设置一下
        int resumeFromBackground = SharePreferenceUtil.getInt("IS_FROM_BACKGROUND");
        // The flag is reset to 0 only when an alarm item exists; with no alarm it stays 1 and is
        // checked again on the next resume.
        if (resumeFromBackground == 1) {
            // Adds keep-on and turn-on flags on top of those set in onCreate, so the alarm dialog
            // is visible on a locked, dark screen.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            AlarmItem mostRecentAlarmItem = AlarmUtil.getLatestAlarmItem();
            if (mostRecentAlarmItem != null) {
                AlarmUtil.showAlarmDialog(LockScreenActivity.this, mostRecentAlarmItem, false);
                SharePreferenceUtil.putInt("IS_FROM_BACKGROUND", 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for request 10010 make the first fragment fetch its location; the instanceof
        // check guards the cast if item 0 is another type.
        if (requestCode == 10010) {
            if (mClockAdapter != null) {
                Fragment fragment = mClockAdapter.getItem(0);
                if (fragment instanceof LockScreenClockFragement) {
                    LockScreenClockFragement locationFragment = (LockScreenClockFragement) fragment;
                    locationFragment.getLocation();
                }
            }
        }
    }


}
