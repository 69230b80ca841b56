/*
 * Shows a clock in a floating window managed through WindowManager, either as LED-style digital
 * text or as an analog face with rotated hand images. Each TimeUpdateEvent from the EventBus
 * reaches updateTimeLed on the main thread, which turns the hands, rebuilds the text and flips a
 * blink flag. Three NotificationCenter observers react to settings changes by switching the style
 * or adjusting alpha and colours. One finger drags the window and saves its position in
 * SettingsPrefs, while two fingers go to a ScaleGestureDetector that resizes the window. setParams
 * must come before any touch, since drag and scale write mWmParams directly, and while attached a
 * background thread restarts the clock service when it is allowed to.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.gradient.impl.Gradient;

import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.mellario.linkworldclock.util.CityInfo;
import com.mellario.linkworldclock.util.SettingsPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.Floating.permission.FloatPermissionManager;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.googleioclock.event.EmptyEvent;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;
import mellario.com.digitalclockdomo.googleioclock.service.LyClockService;
import mellario.com.digitalclockdomo.utils.AppUtil;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.ColorfulUtil;
import com.cysano.common.notification.NotificationCenter;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.ServiceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The Runnable side is the service watchdog loop in run(), executed on mPollThread, which is
 * started on each attach and interrupted on detach.
 */
public class FloatLedClockView extends FrameLayout implements Runnable {
    private static final String TAG = FloatLedClockView.class.getSimpleName();

    /**
     * WindowManager参数
     */
    private WindowManager.LayoutParams mWmParams = null;

    /**
     * Holds the whole minute (0 to 59) of the last tick, not a single digit; updateTimeLed
     * compares it to spot a new minute.
     */
    private int mPreviousMinSingleDigits = 0;
    /**
     * Holds the whole hour of the last tick; together with the minute check it limits the
     * time-unit refresh to the tick where the hour changes.
     */
    private int mPreviousHourSingleDigits = 0;
    /**
     * 记录是否有闪动效果
     */
    private boolean isBlankOrDot = false;
    /**
     * View-local touch point from ACTION_DOWN; moves subtract it from the raw screen point so the
     * window keeps the same grab offset under the finger.
     */
    private float mTouchStartX;
    private float mTouchStartY;

    private int clickCount = 0;

    /**
     * Assigned only by the one-argument constructor; used for the toast, the foreground checks,
     * event tracking and the service check in run().
     */
    private Context mContext;

    /**
     * Set once a move passes the 3 px threshold, so ACTION_UP records a move event only for real
     * drags and not for taps.
     */
    private boolean isMoved = false;
    /**
     * Last width seen by the layout listener; text is resized only when this differs from the new
     * width.
     */
    private int currentWidth = 0;
    /**
     * Lets updateTimeLed reload the hourly clock background only when the hour actually changes,
     * not on every tick.
     */
    private int previousHour; //记录变化时针
    private int previousMinute; //记录变化分针

    /**
     * Fires on every layout pass of the tree. It records the frame size and resizes the text only
     * when the observer width changed. setTextSize requests a new layout, so without the check
     * each pass would trigger another one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int currenttWidth = mObserverView.getWidth();
            FloatWindowHeight = frameLayout.getHeight();
            FloatWindowWidth = frameLayout.getWidth();
            if (currentWidth != currenttWidth) {
                updateFontSize(currenttWidth);
            }
            currentWidth = currenttWidth;
        }
    };

    /**
     * 缩放
     */
    private float curScale = 1f;
    private float preScale = 1f;
    /**
     * Upper bound for the window width when a pinch enlarges it; supplied by setParams.
     */
    private int mScreenMinLength;
    private ShadowView shadowView;
    /**
     * Layout whose width drives the font size computed in updateFontSize.
     */
    private ConstraintLayout mObserverView;
    private ViewGroup mRootView;
    private ImageView brackGrounfImg;
    /**
     * Animator obtained from ColorfulUtil; the three text views are added as targets after
     * initData posts addTargets and are removed again on detach.
     */
    private Gradient gradientAnimator;

    /**
     * 监听选中时钟皮肤
     */
    private Observer onLedClockSelectedObserve = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // Digital mode is stored as the string "true" under KEY_DIGITAL_OR_CLOCK; any other
            // stored value selects the analog face.
            String digitOrClock = SettingsPrefs.getString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK);
            mIsDigital = digitOrClock.equals("true");
            setTimeStyle(mIsDigital);
        }
    };

    /**
     * 监听选中模拟皮肤
     */
    private Observer onSimulatioinSelectedObserve = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // Unlike the LED observer, this reads the mode from GlobalConfigure rather than from
            // SettingsPrefs.
            mIsDigital = GlobalConfigure.getInstance().isDigitalTheme();
            setTimeStyle(mIsDigital);
        }
    };

    /**
     * Settings observer keyed by its argument: 255 reapplies the alpha values, 244 reapplies the
     * gradient colours, and null refreshes the whole style. Any other integer only refreshes
     * hasSecond.
     */
    private Observer onSettingChangedObserve = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // Read for every notification, so turning seconds on or off shows at the next tick.
            hasSecond = GlobalConfigure.getInstance().hasSecond();

            if (arg != null) {
                // The argument is unboxed as an Integer; a non-Integer argument would throw
                // ClassCastException here.
                int skinType = (int) arg;
                //更新皮肤
                if (skinType == 255) {
                    //更新背景透明度 数字
                    if (GlobalConfigure.getInstance().isDigitalTheme()) {
                        brackGrounfImg.setAlpha(GlobalConfigure.getInstance().getFloatAlpha());
                        mHourAndMinuteTv.setAlpha(GlobalConfigure.getInstance().getFloatFontAlpha());

                        if (GlobalConfigure.getInstance().hasShadow()) {
                            // The shadow digits get a fraction of the font alpha: 0.2 in colourful
                            // non-overall gradient mode, else 0.1. For example, a font alpha of
                            // 0.8 gives 0.16 or 0.08. updateColorSkin applies the same rule.
                            if (GlobalConfigure.getInstance().isColorful() &&
                                    GlobalConfigure.getInstance().getGradientMode() != Constants.GRADIENTMODE_OVERALL) {
                                mHourAndMinuteBgTv.setAlpha(GlobalConfigure.getInstance().getFloatFontAlpha() * 0.2f);
                            } else {
                                mHourAndMinuteBgTv.setAlpha(GlobalConfigure.getInstance().getFloatFontAlpha() * 0.1f);
                            }


                        }
                    } else {
                        //更新背景透明度 时钟
                        mClockBgIv.setAlpha(GlobalConfigure.getInstance().getFloatAlpha());
                    }
                } else if (skinType == 244) {
                    // 更新颜色
                    gradientColorTextViewConfiger(getContext());
                }
            } else {
                // A null argument takes the same path as the LED-selection observer and re-reads
                // the digital flag from SettingsPrefs.
                String digitOrClock = SettingsPrefs.getString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK);
                mIsDigital = digitOrClock.equals("true");
                setTimeStyle(mIsDigital);
            }
        }
    };

    /**
     * Last measured size of frameLayout, refreshed by the global layout listener.
     */
    int FloatWindowWidth = 0;
    int FloatWindowHeight = 0;

    /**
     * 缩放监听事件
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Returning true lets the detector go on delivering onScale calls for this gesture.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            //放大因子
            curScale = detector.getScaleFactor();

            // The scale factor is the ratio between two consecutive pinch events. Ratios above 2
            // or below 0.5 are treated as jumps and ignored, so a sudden 3x reading leaves the
            // window unchanged.
            if (curScale > 2 || curScale < 0.5) {
                preScale = curScale;
                return true;
            }

            //初始比例为1
            if (curScale == 1.0f)
                return true;


            // The new width is the current width times the factor. For example, 600 px at 1.1
            // gives 660 px. Digital mode keeps a 3:1 ratio (height 220), while analog mode stays
            // square (660).
            int mFloatWindowWith = (int) (mWmParams.width * 1.0F * curScale);
            int mFloatWindowHeight = mIsDigital ? (int) (mFloatWindowWith / 3) : mFloatWindowWith;
            //太小了，最小宽度为120dp；放大时不超过屏幕最短边
            if(mFloatWindowWith < ViewSizeUtil.dp2px(getContext(),120)){
                return true;
            }else if(curScale > 1 && mFloatWindowWith > mScreenMinLength){
                return true;
            }

            // Shifting by half the size change keeps the window centred. Growing from 600 to 660
            // wide moves x by -30, and a height going from 200 to 220 moves y by -10.
            mWmParams.x += (mWmParams.width - mFloatWindowWith) / 2;
            mWmParams.y += (mWmParams.height - mFloatWindowHeight) / 2;


            // The new position and size are saved under these keys so they can be read back from
            // SettingsPrefs.
            SettingsPrefs.putInt("WM_PARAMS_X", mWmParams.x);
            SettingsPrefs.putInt("WM_PARAMS_Y", mWmParams.y);
            SettingsPrefs.putInt("WM_PARAMS_W", mFloatWindowWith);
            SettingsPrefs.putInt("WM_PARAMS_H", mFloatWindowHeight);


            // Both the window parameters and the inner frame are resized, so the content fills the
            // new window bounds.
            updateWindowSize(mFloatWindowWith, mFloatWindowHeight);
            updateContentViewSize(mFloatWindowWith, mFloatWindowHeight);

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // The end time lets onTouchEvent ignore single-finger events for 500 ms. Without it,
            // the finger that lifts last would start a drag.
            preScale = curScale;
            lastMultiTouchTime = System.currentTimeMillis();

            EventTrackingConfigure.FloatUseEvent.scaleFloatWindow(mContext);

        }
    }


    private ScaleGestureDetector mScaleDetector;

    private final WindowManager mWindowManager;
    /**
     * Last event passed to updateTimeLed. It is null until the first tick, in which case
     * updateTimeStyle falls back to the local time event.
     */
    private TimeUpdateEvent mCurrentEvent;
    /**
     * True shows the digital text container and the shadow view; false shows the analog clock
     * container.
     */
    private boolean mIsDigital;
    FrameLayout frameLayout;
    private GradientColorTextView mHourAndMinuteTv;
    private GradientColorTextView mHourAndMinuteBgTv;
    private GradientColorTextView mTimeUnit;
    private ImageView middleHourIv,middleMinuteIv,middleSecondIv, middleCenterIv;
    private ConstraintLayout mMiddleClockContainer;
    private ConstraintLayout mMiddleNumberContainer;
    private ImageView mClockBgIv;

    /**
     * isHWPlatform is set false in the constructor and not changed in this class. When true,
     * seconds would always be joined with a colon instead of blinking.
     */
    boolean hasSecond,isHWPlatform;


    public FloatLedClockView(Context context) {
        this(context, null);
        // Set after the chained constructor returns. The polling thread is started on attach and
        // sleeps one second before its first read of mContext.
        mContext = context;
    }

    /**
     * Inflates the layout and looks up every child view. It then registers with EventBus and the
     * three notification observers, and onDetachedFromWindow undoes each of these registrations.
     */
    public FloatLedClockView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.float_led_clock_layout, this);

        frameLayout = view.findViewById(R.id.fl);
        mHourAndMinuteTv = view.findViewById(R.id.hour_and_minute_time_led_tv);
        mHourAndMinuteBgTv = view.findViewById(R.id.hour_and_minute_bg_led);

        mTimeUnit = view.findViewById(R.id.am_pm_led_tv);
        mObserverView = view.findViewById(R.id.cl_font_size_observer);
        mObserverView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        mRootView = view.findViewById(R.id.cl_root_view);
        shadowView = view.findViewById(R.id.sv_show_view);

        brackGrounfImg = findViewById(R.id.cl_root_view_img);
        brackGrounfImg.setAlpha(GlobalConfigure.getInstance().getFloatAlpha());
        mHourAndMinuteTv.setAlpha(GlobalConfigure.getInstance().getFloatFontAlpha());

        mMiddleClockContainer = view.findViewById(R.id.clock_time);
        mMiddleNumberContainer = view.findViewById(R.id.middle_led_clock_container);
        mClockBgIv = view.findViewById(R.id.middle_clock_bg);
        middleHourIv = view.findViewById(R.id.middle_hour_iv);
        middleMinuteIv = view.findViewById(R.id.middle_minute_iv);
        middleSecondIv = view.findViewById(R.id.middle_second_iv);
        middleCenterIv = view.findViewById(R.id.middle_center_iv);
        mClockBgIv.setAlpha(GlobalConfigure.getInstance().getFloatAlpha());


        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_SIMULATION_SELECTED", onSimulatioinSelectedObserve);
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_SETTINGS_CHANGED", onSettingChangedObserve);

        // initData writes text, rotations and images, so it must run after all view fields have
        // been looked up.
        initData();

        // initData has already run with hasSecond still false; the value read below takes effect
        // from the next tick.
        gradientColorTextViewConfiger(getContext());
        hasSecond = GlobalConfigure.getInstance().hasSecond();
        isHWPlatform = false;
    }




    /**
     * Renders once from the local time so the window isn't blank before the first event arrives,
     * then starts the gradient animation.
     */
    private void initData() {
        clickCount = 0;

        mTimeUnit.setVisibility(GlobalConfigure.getInstance().is24HourStyle() ? View.INVISIBLE : View.VISIBLE);

        updateTimeLed(TimeUpdateEvent.getLocalTimeUpdateEvent());
        updateTimeUnit(TimeUpdateEvent.getLocalTimeUpdateEvent());
        updateColorSkin();

        // 彩色
        gradientAnimator = ColorfulUtil.getGradientAnimator();
        // Adding targets is deferred through post to a later UI-thread pass, after the text view
        // has been set up.
        mHourAndMinuteTv.post(new Runnable() {
            @Override
            public void run() {
                addTargets();
            }
        });
        gradientAnimator.restart();
    }

    private void gradientColorTextViewConfiger(Context context) {
        // A null context skips the colour setup entirely instead of configuring the three text
        // views.
        if (context == null) {
            return;
        }
        ColorfulUtil.gradientAnimatorTextViewConfiger(mHourAndMinuteTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mHourAndMinuteBgTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mTimeUnit, context);

    }






    /**
     * Builds HH:mm from the event digits. In 12-hour mode, hours of 12 or more lose 12, so 15:07
     * becomes "03:07", while 00:30 stays "00:30". The next updateTimeLed tick overwrites this
     * text.
     */
    private void updateTimeStyle(TimeUpdateEvent event) {
        if (event == null) {
            event = TimeUpdateEvent.getLocalTimeUpdateEvent();
        }

        //24小时
        int currentHour = event.getHourTenDigits() * 10 + event.getHourSingleDigits();
        int currentMinute = event.getMinTenDigits() * 10 + event.getMinSingleDigits();
        int currentSecond = event.getSecTenDigits() * 10 + event.getSecSingleDigits();

        String currentTimeStyle = "";
        if (GlobalConfigure.getInstance().is24HourStyle()) {
            currentTimeStyle = "" + String.format(Locale.getDefault(), "%02d", currentHour) + ":" + String.format(Locale.getDefault(), "%02d", currentMinute);
        } else {
            currentTimeStyle = "" + (currentHour >= 12 ? String.format(Locale.getDefault(), "%02d", currentHour - 12) : String.format(Locale.getDefault(), "%02d", currentHour)) + ":" +
                    String.format(Locale.getDefault(), "%02d", currentMinute);
        }

        if (!TextUtils.isEmpty(currentTimeStyle)) {
            mHourAndMinuteTv.setText(currentTimeStyle);
            mTimeUnit.setVisibility(GlobalConfigure.getInstance().is24HourStyle() ? View.INVISIBLE : View.VISIBLE);
            updateTimeUnit(event);
        }

    }

    /**
     * Per-tick renderer. The hour hand uses the 24-hour value times 30, so 15 gives 450 degrees,
     * the same as 3 o'clock; it does not move with the minutes. Minutes and seconds use 6 degrees
     * each, so 15:30:45 gives 180 and 270.
     */
    private void updateTimeLed(TimeUpdateEvent event) {

        int curHour = event.getHourTenDigits() * 10 + event.getHourSingleDigits();
        int curMinute = event.getMinTenDigits() * 10 + event.getMinSingleDigits();
        int curSecond = event.getSecTenDigits() * 10 + event.getSecSingleDigits();
        middleHourIv.setRotation(curHour * 30);
        middleMinuteIv.setRotation(curMinute * 6);
        middleSecondIv.setRotation(curSecond * 6);


        // 更新小时刻度变化
        if (curHour != previousHour) {
            updateClockBg(curHour);
        }
        previousHour = curHour;
        previousMinute = curMinute;

        // The mode is re-read on every tick so a change made elsewhere is applied within a second.
        // True here selects digital, as in the observers.
        boolean isSimulation = SettingsPrefs.getString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK).equals("true");
        if (isSimulation != mIsDigital) {
            mIsDigital = isSimulation;
            setTimeStyle(mIsDigital);
        }
        mCurrentEvent = event;
        // Flipped on every tick; with one tick per second, the seconds separator alternates
        // between a colon and a space.
        isBlankOrDot = !isBlankOrDot;

        // 获取时间并格式化
        long millisTime = System.currentTimeMillis();
        // The text comes from the system clock, not from the event; only the hands and the time
        // unit use the event.
        Calendar gc = Calendar.getInstance();
        gc.setTimeInMillis(millisTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        formatter.format(date);

        String builderText = "";
        if (GlobalConfigure.getInstance().is24HourStyle()) {
            // Calendar.HOUR runs 0 to 11, so PM (AM_PM 1) adds 12. For example, 3 PM gives HOUR 3,
            // shown as "15".
            if(gc.get(Calendar.AM_PM) == 0 ){
                builderText += String.format(Locale.getDefault(), "%02d", gc.get(Calendar.HOUR)) + ":" + String.format(Locale.getDefault(), "%02d", gc.get(Calendar.MINUTE));
            }else if(gc.get(Calendar.AM_PM) == 1){
                builderText += String.format(Locale.getDefault(), "%02d", gc.get(Calendar.HOUR)+12) + ":" + String.format(Locale.getDefault(), "%02d", gc.get(Calendar.MINUTE));
            }
        } else {

            // In 12-hour mode, HOUR already runs 0 to 11, so both midnight and noon show as "00".
            curHour = gc.get(Calendar.HOUR);
            curMinute = gc.get(Calendar.MINUTE);
            if (curHour >= 12) {
                curHour = curHour - 12;
            }
            builderText += String.format(Locale.getDefault(), "%02d", curHour) + ":" +
                    String.format(Locale.getDefault(), "%02d", curMinute);
        }
        // Outside 12-hour mode, curHour and curMinute still hold the event values here. The unit
        // refreshes only when both the minute and the hour changed since the last update, for
        // example from 11:59 to 00:00.
        if (mPreviousMinSingleDigits != curMinute) {

            mPreviousMinSingleDigits = curMinute;
            if (mPreviousHourSingleDigits != curHour) {
                updateTimeUnit(event);
                mPreviousHourSingleDigits = curHour;
            }

        }
        if (!TextUtils.isEmpty(builderText)) {
            // With seconds shown, the last three characters (separator and two digits) are drawn
            // at half size, so "14:05:09" has a small ":09". Only the seconds separator blinks.
            if (isBlankOrDot || isHWPlatform) {
                if (hasSecond) {
                    String secondStr = ":" + String.format(Locale.getDefault(), "%02d", gc.get(Calendar.SECOND));

                    SpannableString info = new SpannableString(builderText + secondStr);
                    RelativeSizeSpan mSmallTimeSpan = new RelativeSizeSpan(0.5f);
                    info.setSpan(mSmallTimeSpan, info.length() - 3, info.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    mHourAndMinuteTv.setText(info);
                } else {
                    // Without seconds, the background text is reset to "88:88" to match the
                    // four-digit text. With seconds, it keeps the "88:88:88" pattern set in
                    // updateColorSkin.
                    mHourAndMinuteBgTv.setText("88:88");
                    SpannableString info = new SpannableString(builderText);
                    mHourAndMinuteTv.setText(info);
                }
            } else {
                if (hasSecond) {
                    String secondStr = " " + String.format(Locale.getDefault(), "%02d", gc.get(Calendar.SECOND));
                    SpannableString info = new SpannableString(builderText + secondStr);
                    RelativeSizeSpan mSmallTimeSpan = new RelativeSizeSpan(0.5f);
                    info.setSpan(mSmallTimeSpan, info.length() - 3, info.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    mHourAndMinuteTv.setText(info);
                } else {
                    mHourAndMinuteBgTv.setText("88:88");
                    SpannableString info = new SpannableString(builderText);
                    mHourAndMinuteTv.setText(info);
                }
            }

        }

    }

    private void updateTimeUnit(TimeUpdateEvent event) {
        String timeSingle = event.getCurrentTimeUnit();
        // An empty unit from the event leaves the previous AM/PM text unchanged.
        if (!TextUtils.isEmpty(timeSingle)) {
            mTimeUnit.setText(timeSingle);
        }
    }

    private void updateClockBg(int hour) {
        if (mClockBgIv == null) {
            return;
        }

        int currSelectIndex = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
        // Per-hour backgrounds apply only to the analog face with background position 0. A null
        // drawable keeps the current image.
        if (!GlobalConfigure.getInstance().isDigitalTheme() && currSelectIndex == 0) {
            Drawable drawable = CityInfo.getClockDrawable(hour);
            if (drawable != null) {
                mClockBgIv.setImageDrawable(drawable);
            }
        }

    }

    /**
     * 根据内容变化自动调整字体大小
     */
    private void updateFontSize(int width) {
        // The width minus an 8 dp margin is converted to sp and divided by 3.3 for the digits and
        // by 20 for the unit. For example, 330 sp of usable width gives 100 sp digits and a 16.5
        // sp unit.
        float px2sp = ViewSizeUtil.px2sp(getContext(), width - ViewSizeUtil.dp2px(getContext(), 8));
        float fontSize = px2sp / 3.3F;
        mHourAndMinuteTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        mHourAndMinuteBgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        mTimeUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP, px2sp / 20.0F);


    }

    /**
     * 更新窗口大小
     */
    private void updateWindowSize(int width, int height) {
        updateWindowWidthAndHeight(width, height);
    }

    /**
     * 更新内容视图大小
     */
    private void updateContentViewSize(int width, int height) {
        updateViewLayoutParams(width, height);

    }

    /**
     * 更新窗口大小
     *
     * @param width  宽度
     * @param height 高度
     */
    private synchronized void updateWindowWidthAndHeight(int width, int height) {
        if (mWindowManager != null) {
            mWmParams.width = width;
            mWmParams.height = height;
            mWindowManager.updateViewLayout(this, mWmParams);
        }
    }

    /**
     * 更新时钟窗口宽高
     */
    private void updateViewLayoutParams(int width, int height) {
        if (null != frameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            params.height = height;
            params.width = width;
            frameLayout.setLayoutParams(params);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // At attach time the observer may not have been laid out yet and may report width 0, so
        // the larger of the stored and current widths is used.
        updateFontSize(currentWidth < mObserverView.getWidth() ? mObserverView.getWidth() : currentWidth);
        mIsDigital = GlobalConfigure.getInstance().isDigitalTheme();
        try {
            setTimeStyle(mIsDigital);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //启动轮询线程，服务未运行且悬浮窗已开启并有权限时重新启动服务
        mPollThread = new Thread(this);
        mPollThread.start();
    }

    /**
     * Keeps the caller's LayoutParams object itself, so drag, scale and style changes modify that
     * same object.
     */
    public void setParams(WindowManager.LayoutParams wmParams, int screenMinLength) {
        mWmParams = wmParams;
        mScreenMinLength = screenMinLength;
    }



    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_SIMULATION_SELECTED", onSimulatioinSelectedObserve);
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_SETTINGS_CHANGED", onSettingChangedObserve);
        EventTrackingConfigure.FloatUseEvent.closeFloatWindow(mContext);
        removeTargets();
        gradientAnimator.stop();
        if (mPollThread != null) {
            // An interrupt during the thread's sleep raises InterruptedException, which ends its
            // loop through the catch block.
            mPollThread.interrupt();
            mPollThread = null;
        }
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EmptyEvent event) {
        if (event == null) {
            return;
        }

        if (event instanceof TimeUpdateEvent) {
            updateTimeLed(TimeUpdateEvent.getLocalTimeUpdateEvent());
        }
    }

    private long lastMultiTouchTime;

    /**
     * Always returns true so this view receives the whole gesture. One pointer drags or taps
     * unless a pinch ended within the last 500 ms; two or more pointers feed the scale detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int action = event.getAction();
        if (event.getPointerCount() == 1) {
            if (System.currentTimeMillis() - lastMultiTouchTime > 500) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        isMoved = false;
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        // One callback shows a hint toast; the other starts MainActivity when the
                        // app is not in the foreground. FLAG_ACTIVITY_NEW_TASK is required because
                        // the start comes from the application context.
                        AppUtil.continuousClick(2, new AppUtil.ContinuousClickLinster() {
                            @Override
                            public void click(int count) {
                                Toast.makeText(mContext, ResourceUtil.getString(R.string.double_click_enter_the_app), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void clickEnd() {
                                if (!AppUtil.isRunningForeground(mContext)) {
                                    Intent intent = new Intent(MyApplication.getContext(), MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MyApplication.getContext().startActivity(intent);
                                }

                            }
                        });

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float mMoveStartX = event.getX();
                        float mMoveStartY = event.getY();

                        // 如果移动量大于3才移动
                        if (Math.abs(mTouchStartX - mMoveStartX) > 3
                                || Math.abs(mTouchStartY - mMoveStartY) > 3) {
                            isMoved = true;
                            // 更新浮动窗口位置参数
                            mWmParams.x = (int) (x - mTouchStartX);
                            mWmParams.y = (int) (y - mTouchStartY);

                            SettingsPrefs.putInt("WM_PARAMS_X", mWmParams.x);
                            SettingsPrefs.putInt("WM_PARAMS_Y", mWmParams.y);

                            // 手指移动的时候更新小悬浮窗的位置
                            mWindowManager.updateViewLayout(this, mWmParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        if (isMoved) {
                            //移动了位置
                            EventTrackingConfigure.FloatUseEvent.moveFloatWindow(mContext);
                        }
                        break;
                }
            }


        } else {
            mScaleDetector.onTouchEvent(event);
        }
        return true;
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Records a show event only when the window becomes visible while the app itself is in the
        // background.
        if (visibility == VISIBLE) {
            if (!AppUtil.isRunningForeground(mContext)) {
                EventTrackingConfigure.FloatUseEvent.showFloatWindow(mContext);
            }
        }
    }

    static final String UPDATE_SERVICE_NAME = "mellario.com.digitalclockdomo.googleioclock.service.LyClockService";

    private Thread mPollThread;

    @Override
    public void run() {
        try {
            do {
                Thread.sleep(1000);
                if (!ServiceUtil.isServiceRunning(mContext, LyClockService.class.getName())) {
                    boolean isOpenWindow = SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW");
                    boolean isOPEN_windowPremission = FloatPermissionManager.getInstance().checkPermission(MyApplication.getContext());
                    if (isOpenWindow && isOPEN_windowPremission) {
                        FloatActionController.getInstance().startMonkServer(mContext);
                    }
                    Log.e(TAG, "run ");
                }
            } while (!Thread.currentThread().isInterrupted());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field of the same name. Digital mode sets the window height to a
     * third of its width, for example 600 by 200, while analog mode makes it square.
     */
    public void setTimeStyle(boolean mIsDigital) {
        if (mMiddleNumberContainer != null) {
            mMiddleNumberContainer.setVisibility(mIsDigital ? VISIBLE : GONE);
            shadowView.setVisibility(mIsDigital ? VISIBLE : GONE);
        }
        if (mMiddleClockContainer != null) {
            mMiddleClockContainer.setVisibility(mIsDigital ? GONE : VISIBLE);
        }

        updateColorSkin();
        if (mWmParams != null && mWindowManager != null) {
            mWmParams.height = mIsDigital ? mWmParams.width / 3 : mWmParams.width;
            mWindowManager.updateViewLayout(this, mWmParams);
        }
    }

    /**
     * Chooses the halo colour from the digital skin or from the selected analog skin. It
     * configures the shadow digits, then loads either the five analog images or the digital
     * background and text.
     */
    public void updateColorSkin() {

        boolean isDigitalTheme = GlobalConfigure.getInstance().isDigitalTheme();
        int skinColor = GlobalConfigure.getInstance().getSkinColor();
        if (!isDigitalTheme) {
            int currClockType = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
            skinColor = GlobalConfigure.getInstance().getSimulationSkinColor(currClockType);
        }
        if (mHourAndMinuteBgTv == null) {
            return;
        }
        // The halo is a text shadow with radius 25 in the skin colour, or radius 0 when halo is
        // off.
        int haloRadius = !GlobalConfigure.getInstance().hasHalo() ? 0 : 25;

        // 设置光环 ，模拟种颜色
        mHourAndMinuteTv.setShadowLayer(haloRadius, 0, 0, skinColor);
        if (GlobalConfigure.getInstance().hasShadow()) {

            // The shadow pattern uses the same half-size last three characters as the seconds
            // text, so the shadow lines up with the live digits.
            SpannableString info = new SpannableString("88:88:88");
            RelativeSizeSpan mSmallTimeSpan = new RelativeSizeSpan(0.5f);
            info.setSpan(mSmallTimeSpan, info.length() - 3, info.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mHourAndMinuteBgTv.setText(info);

            //有阴影则显示，并按彩色渐变模式设置透明度
            mHourAndMinuteBgTv.setVisibility(View.VISIBLE);
            if (GlobalConfigure.getInstance().isColorful() &&
                    GlobalConfigure.getInstance().getGradientMode() != Constants.GRADIENTMODE_OVERALL) {
                mHourAndMinuteBgTv.setAlpha(GlobalConfigure.getInstance().getFloatFontAlpha() * 0.2f);
            } else {
                mHourAndMinuteBgTv.setAlpha(GlobalConfigure.getInstance().getFloatFontAlpha() * 0.1f);
            }
        } else {
            mHourAndMinuteBgTv.setVisibility(View.GONE);

        }

        if (!isDigitalTheme) {
            // The selected analog index picks all five images together: face, three hands and
            // centre point.
            int currSelectIndex = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();

            BitmapUtil.loadRoundImage(getContext(), GlobalConfigure.getInstance().getSimulationImageRes(currSelectIndex), mClockBgIv);
            BitmapUtil.loadRoundImage(getContext(), GlobalConfigure.getInstance().getSimulationHourImageRes(currSelectIndex), middleHourIv);
            BitmapUtil.loadRoundImage(getContext(), GlobalConfigure.getInstance().getSimulationMinImageRes(currSelectIndex), middleMinuteIv);
            BitmapUtil.loadRoundImage(getContext(), GlobalConfigure.getInstance().getSimulationSecImageRes(currSelectIndex), middleSecondIv);
            BitmapUtil.loadRoundImage(getContext(), GlobalConfigure.getInstance().getSimulationCenterPointRes(currSelectIndex), middleCenterIv);

        } else {
            BitmapUtil.loadBrackGroundImage(brackGrounfImg);
            // In digital mode, the text is rebuilt from the last event right away instead of
            // waiting for the next tick.
            updateTimeStyle(mCurrentEvent);
        }
    }

    private void addTargets() {
        if (gradientAnimator == null) {
            return;
        }
        // Paired with removeTargets on detach, so the shared animator stops driving these views.
        gradientAnimator.addTarget(mHourAndMinuteTv);
        gradientAnimator.addTarget(mHourAndMinuteBgTv);
        gradientAnimator.addTarget(mTimeUnit);
    }


    private void removeTargets() {
        if (gradientAnimator == null) {
            return;
        }
        gradientAnimator.removeTarget(mHourAndMinuteTv);
        gradientAnimator.removeTarget(mHourAndMinuteBgTv);
        gradientAnimator.removeTarget(mTimeUnit);
    }

}
