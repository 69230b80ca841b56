/*
 * Shows a lock-screen clock, either LED-style digital text or an analog dial, with location,
 * battery, weather, solar and lunar dates, weekday, countdown and Zhuanzhu readouts. Most readouts
 * exist as a plain view and a _hengping view, and StatusBarUtils.isShuPing() or the configuration
 * orientation picks which copy shows, by alpha or visibility. Time arrives as EventBus events on
 * the main thread. Location flows from LocationUtil through FetchAddressIntentService and
 * AddressResultReceiver to setAddress, which loads cached or network weather. onCreate loads the
 * stored clock item, onCreateView finds and fills views, and onStart and onStop attach and detach
 * the gradient animator and subscription.
 */
package mellario.com.digitalclockdomo.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.gradient.GradientOptions;
import app.gradient.impl.Gradient;
import app.gradient.impl.GradientSwitcher;

import com.cysano.gradientcolorview.view.GradientColorImageView;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.util.CityInfo;
import com.mellario.linkworldclock.util.DaytimeChecker;
import com.mellario.linkworldclock.util.SettingsPrefs;
import com.mellario.linkworldclock.util.TimeOffsetFormatter;
import com.mellario.linkworldclock.util.WeatherUtil;
import com.cyvirel.DateFormatter;
import com.cyvirel.StringHolder;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.googleioclock.event.EmptyEvent;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;
import mellario.com.digitalclockdomo.receiver.BatteryReceiver;
import mellario.com.digitalclockdomo.service.FetchAddressIntentService;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.CalendarUtil;
import mellario.com.digitalclockdomo.utils.ColorfulUtil;
import mellario.com.digitalclockdomo.utils.FrameAnimation;
import mellario.com.digitalclockdomo.utils.LocationUtil;
import mellario.com.digitalclockdomo.utils.LunarCalendar;
import mellario.com.digitalclockdomo.utils.OKHttpHelper;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Many view fields are looked up for only one theme. In the digital theme the analog-hand views,
 * mClockBgIv and mMiddleClockContainer stay null. In the other theme mHourAndMinuteTv, mTimeAM,
 * mTimePM, the weekday views and digitalDateContainer stay null. Code that touches a
 * theme-specific field checks isDigitalTheme() first, or checks the field for null as
 * updateClockBg does.
 */
public class LockScreenClockFragement extends Fragment {
    private static final String TAG = LockScreenClockFragement.class.getSimpleName();
    private GradientColorImageView mLocationIv;
    private GradientColorTextView mLocationTv;
    private LinearLayout mPowerContainer;
    private GradientColorImageView mPowerIv;
    private GradientColorTextView mPowerTv;
    private GradientColorTextView mHourAndMinuteTv;
    private RelativeLayout mObserverView;
    private GradientColorTextView mHourAndMinuteBgTv;
    private LinearLayout mTimeUnitContainer;
    private GradientColorTextView mTimeAM;
    private GradientColorTextView mTimePM;
    private LinearLayout mWeatherContainer;
    private GradientColorImageView mWeatherIv;
    private GradientColorTextView mTemperatureTv;
    private LinearLayout mHumidityContainer;
    private GradientColorImageView mHumidityIv;
    private GradientColorTextView mHumidityTv;
    private LinearLayout mCurrentDateContainer;
    private GradientColorImageView mCurrentDateIv;
    private GradientColorTextView mCurrentDateTv;
    private GradientColorTextView mCountdownTitle;
    private GradientColorTextView mCountdowndate;

    /**
     * Weather, temperature and humidity copied from the stored current-location clock item in
     * onCreate. Only the no-argument updateWeatherInfo reads them; fresh network or cached results
     * are passed to the three-argument version instead.
     */
    private String mWeatherString = null;
    private String mTempValue = null;
    private String mHumitidy = null;

    private View rootView;
    private LinearLayout bottomContainer;
    private LinearLayout topContainer;
    private GradientColorTextView mCurrentLunarTv;

    /**
     * 每一个小时时针走过的角度
     */
    public static final float DEGREE_PER_HOUR = 30;

    /**
     * 每一个分钟分针走过的角度
     */
    public static final float DEGREE_PER_MINUTE = 6;

    /**
     * 每一个秒钟秒针走过的角度
     */
    public static final float DEGREE_PER_SECOND = 6;
    /**
     * Hour last seen by updateTime. It starts at 12, so onResume paints the analog background for
     * hour 12 until the first observed hour change. In any other hour, the first tick whose minute
     * is not 0 counts as an hour change and triggers a location refresh.
     */
    private int previousHour = 12;
    private String mCityName;
    private String mLocality;
    /**
     * Read once in initData and passed to CityInfo.formatTemperature wherever a temperature is
     * shown.
     */
    private boolean mIsFOrC;
    /**
     * The stored item whose index equals the current-location flag. setAddress renames and saves
     * it, getAddress sets its coordinate, and initData reads its name, so all three expect
     * onCreate to have found it.
     */
    private ClockItem mClockItem;
    /**
     * Last AM/PM label taken from a TimeUpdateEvent. Only updateTimeUnit sets it, in the digital
     * theme and only when the label is non-empty. onConfigurationChanged compares it against the
     * time_am string.
     */
    private String mCurrentTimeUnit;
    private SpannableString countDownDate;
    /**
     * Charging frame animation, created lazily on the first charging event below full. After
     * release the reference is kept, so later charging events call restartAnimation on the same
     * object instead of building a new one.
     */
    private FrameAnimation frameAnimation = null;
    /**
     * Low-battery blink. It is non-null only while a blink started at or below 20 percent is
     * running and has not been cancelled by a later event above 20, by charging, or by onDestroy.
     */
    private AlphaAnimation batteryAlphaAnimation = null;
    private IntentFilter mIntentFilter = null;
    private BatteryReceiver mBatteryReceiver = null;
    private ConstraintLayout mMiddleClockContainer;
    private ImageView middleHourIv;
    private ImageView middleMinuteIv;
    private ImageView middleSecondIv;
    private ImageView middleCenterIv;
    private ImageView mClockBgIv;
    private RelativeLayout lockscreen_digital;
    private RelativeLayout lockscreen_simulation;
    private LinearLayout digitalDateContainer;
    /**
     * Captured once in onCreate, and only when LitePal returned a list. initData uses it to pick
     * the time-unit container heights, so later orientation changes do not alter those heights.
     */
    private boolean startFromShuping;

    /**
     * Last width of mObserverView seen by onMiddleLayoutListener. Layout passes that leave the
     * width unchanged skip updateFontSize, so fonts are recomputed only on real size changes such
     * as rotation.
     */
    private int currentWidth = 0;
    private ViewTreeObserver.OnGlobalLayoutListener onMiddleLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int width = mObserverView.getWidth();
            //宽度变化时更新字体大小
            if (currentWidth != width) {
                updateFontSize(width);
            }
            currentWidth = width;
        }
    };
    /**
     * One-shot timer from onStart that ends the brief gradient pulse. It is cancelled in onStop so
     * its onFinish does not reach the stopped animator.
     */
    private CountDownTimer countDownTimer;
    /**
     * Minute last processed by updateTime. The hour-change work runs only when a tick's minute
     * differs from this value.
     */
    private int previousMinute = 0;
    private LinearLayout mWeatherContainer_hengping;
    private GradientColorTextView mTemperatureTv_hengping;
    private LinearLayout mHumidityContainer_hengping;
    private GradientColorImageView mHumidityIv_hengping;
    private GradientColorTextView mHumidityTv_hengping;
    private GradientColorImageView mWeatherIv_hengping;
    private GradientColorImageView mPowerIv_hengping;
    private GradientColorTextView mPowerTv_hengping;
    private LinearLayout mPowerContainer_hengping;
    private LinearLayout mCurrentDateContainer_hengping;
    private GradientColorImageView mCurrentDateIv_hengping;
    private GradientColorTextView mCurrentDateTv_hengping;
    private GradientColorTextView mTimeAM_hengping;
    private GradientColorTextView mTimePM_hengping;
    private LinearLayout mTimeUnitContainer_hengping;
    private GradientColorTextView mCurrentLunarTv_hengping;
    private GradientColorTextView mCountdowndate_hengping;
    private GradientColorTextView mCountdownTitle_hengping;
    private LinearLayout mCurrentWeekContainer;
    private GradientColorTextView mWeekMonTv;
    private GradientColorTextView mWeekTueTv;
    private GradientColorTextView mWeekWedTv;
    private GradientColorTextView mWeekThuTv;
    private GradientColorTextView mWeekFriTv;
    private GradientColorTextView mWeekStaTv;
    private GradientColorTextView mWeekSunTv;
    private GradientColorTextView mWeekText;
    private GradientColorTextView mZhuanzhuDate;
    private GradientColorTextView mZhuanzhuTitle;
    private GradientColorTextView mZhuanzhuTitleHp;
    private GradientColorTextView mZhuanzhuDateHp;
    /**
     * Created with a Handler built while the fragment is constructed, so address results arrive on
     * that thread's looper and are then forwarded to mUpdateHandler.
     */
    private AddressResultReceiver mResultReceiver = new AddressResultReceiver(new Handler());
    /**
     * Receives the forwarded geocoding result. Only messages whose what is 10011, the value
     * AddressResultReceiver sends, and that carry data are used; a null Address in the bundle is
     * ignored. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler mUpdateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Bundle bundle = message.getData();
            if (message.what == 10011 && bundle != null) {
                Address address = bundle.getParcelable("com.example.ledwatch.RESULT_ADDRESS_DATA_KEY");
                if (address != null) {
                    setAddress(address);
                }
            }
            return false;
        }
    });
    /**
     * Rebuilt by ready() on every onStart and stopped in onStop. addTargets and removeTargets
     * register the views with whichever instance is current.
     */
    private Gradient gradientAnimator;
    /**
     * Flipped on every updateTimeLed call, so consecutive seconds alternate between true and false
     * and the separators blink.
     */
    private boolean isBlankOrDot = false;


    /**
     * Fetches location when fine location is already granted; otherwise asks for fine and coarse
     * location with request code 10010. The grant result only reaches
     * super.onRequestPermissionsResult here. After a grant, location is therefore read on the next
     * call, for example at the next hour change in updateTime. Does nothing once the fragment has
     * no activity.
     */
    private void requestPermissions() {
        if (getActivity() == null) {
            return;
        }
        int locationPer = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationPer == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 10010);
        }
    }

    private void getLocation(boolean isLocationNeedInterruption) {
    }

    /**
     * Uses the last known fix when there is one. Otherwise it subscribes for updates and takes
     * only the first fix delivered. Either path ends in getAddress and reverse geocoding.
     */
    public void getLocation() {
        Location location = LocationUtil.getInstance().getLastKnownLocation();
        if (location != null) {
            getAddress(location);
        } else {
            // Stopping first keeps a single listener registered when this runs again before a fix
            // has arrived, such as on consecutive hour changes.
            LocationUtil.getInstance().stopRequestLocationUpdates();
            LocationUtil.getInstance().startRequestLocationUpdates(new LocationUtil.LocationChangeListener() {
                @Override
                public void locationChange(Location location) {
                    // Unsubscribing right after the first fix makes the request one-shot.
                    getAddress(location);
                    LocationUtil.getInstance().stopRequestLocationUpdates();
                }
            });
        }
    }

    /**
     * Stores the coordinate as latitude, comma, longitude on the clock item in memory only; for
     * example, 22.54 and 114.06 give "22.54,114.06". The item is saved later in setAddress. A null
     * location stops here and no geocoding starts.
     */
    private void getAddress(Location location) {
        if (location == null)
            return;
        String coordinate = location.getLatitude() + "," + location.getLongitude();
        if (mClockItem != null) {
            mClockItem.setCoordinate(coordinate);
        }
        startIntentService(location);
    }

    public void onClickAd() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Re-applies the layout split for the new orientation without reinflating. The top and bottom
     * containers trade alpha 0 and 1 rather than visibility, so both keep their layout space. The
     * countdown and Zhuanzhu rows are recomputed at the end from the new orientation and the
     * current countdown string.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // refreshIfDirty lets the gradient holder redraw after the configuration change. It is
        // skipped before the first onStart has created the animator.
        if (gradientAnimator != null && gradientAnimator.getHolder() != null) {
            gradientAnimator.getHolder().refreshIfDirty();
        }
        if (StatusBarUtils.isShuPing()) {
            topContainer.setAlpha(0);
            bottomContainer.setAlpha(1);
        } else {
            topContainer.setAlpha(1);
            bottomContainer.setAlpha(0);
        }
        if (GlobalConfigure.getInstance().isDigitalTheme()) {

            // Digital theme: the plain AM/PM container and the _hengping one swap alpha, and so
            // does the bottom date block. When the weekday is shown, the week strip and the single
            // weekday text swap visibility. The _hengping date and lunar views appear only when
            // isShuPing() is false.
            if (StatusBarUtils.isShuPing()) {
                mTimeUnitContainer.setAlpha(1);
                mTimeUnitContainer_hengping.setAlpha(0);
                digitalDateContainer.setAlpha(0);
                if (GlobalConfigure.getInstance().isShowWeekString()) {
                    mCurrentWeekContainer.setVisibility(View.VISIBLE);
                    mWeekText.setVisibility(View.GONE);
                }
                mCurrentLunarTv_hengping.setVisibility(View.GONE);
                mCurrentDateTv_hengping.setVisibility(View.GONE);
            } else {
                mTimeUnitContainer.setAlpha(0);
                mTimeUnitContainer_hengping.setAlpha(1);
                digitalDateContainer.setAlpha(1);
                //横屏，对紧凑版将“时间”和日期距离拉开
                digitalDateContainer.animate().translationY(-20);
                if (GlobalConfigure.getInstance().isShowWeekString()) {
                    mCurrentWeekContainer.setVisibility(View.GONE);
                    mWeekText.setVisibility(View.VISIBLE);
                }
                mCurrentLunarTv_hengping.setVisibility(View.VISIBLE);
                mCurrentDateTv_hengping.setVisibility(View.VISIBLE);
                // In 24-hour mode both _hengping unit labels follow hasSecond(). In 12-hour mode
                // only the label opposite to mCurrentTimeUnit is changed, and the active one keeps
                // the state updateTimeUnit gave it. mCurrentTimeUnit must already be set by
                // updateTimeUnit for this comparison.
                if (GlobalConfigure.getInstance().is24HourStyle()) {
                    mTimeAM_hengping.setVisibility(GlobalConfigure.getInstance().hasSecond() ? View.VISIBLE : View.GONE);
                    mTimePM_hengping.setVisibility(GlobalConfigure.getInstance().hasSecond() ? View.VISIBLE : View.GONE);
                } else {
                    if (mCurrentTimeUnit.equals(CityInfo.getString(R.string.time_am))) {
                        mTimePM_hengping.setVisibility(GlobalConfigure.getInstance().hasSecond() ? View.VISIBLE : View.GONE);
                    } else {
                        mTimeAM_hengping.setVisibility(GlobalConfigure.getInstance().hasSecond() ? View.VISIBLE : View.GONE);
                    }
                }

            }
        } else {
            // Analog theme: the dial shrinks to 60 percent in landscape. The nested ternary shifts
            // it 200 pixels left only when the orientation is not portrait and the _hengping
            // countdown text is non-empty; otherwise the shift is 0.
            mMiddleClockContainer.setScaleX(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.6f : 1f);
            mMiddleClockContainer.setScaleY(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.6f : 1f);
            if (GlobalConfigure.getInstance().isShowDateString()) {
                mCurrentDateContainer_hengping.setVisibility(StatusBarUtils.isShuPing() ? View.GONE : View.VISIBLE);
            }
            mMiddleClockContainer.setTranslationX(newConfig.orientation != Configuration.ORIENTATION_PORTRAIT ? TextUtils.isEmpty(mCountdowndate_hengping.getText()) ? 0 : -200 : 0);
        }
        // The plain countdown pair shows only in portrait with a non-empty countdown string, and
        // the _hengping pair only outside portrait with a non-empty string. At most one pair is
        // visible, and neither is visible when the string is empty. The Zhuanzhu rows below use
        // the same countdown-string test.
        mCountdownTitle.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis())) ? View.VISIBLE : View.GONE);
        mCountdowndate.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis())) ? View.VISIBLE : View.GONE);
        mCountdownTitle_hengping.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis())) ? View.GONE : View.VISIBLE);
        mCountdowndate_hengping.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis())) ? View.GONE : View.VISIBLE);


        mZhuanzhuTitle.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis())) ? View.VISIBLE : View.GONE);
        mZhuanzhuDate.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis())) ? View.VISIBLE : View.GONE);
        mZhuanzhuTitleHp.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis())) ? View.GONE : View.VISIBLE);
        mZhuanzhuDateHp.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis())) ? View.GONE : View.VISIBLE);

    }

    /**
     * Loads clock items ordered by showIndex then id and keeps the first whose index equals the
     * current-location flag, copying its names and weather into fields. mClockItem stays null when
     * no such item exists. The battery receiver is registered here, before any view exists; its
     * listener writes to mPowerTv and mPowerIv, which are assigned in onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ClockItem> clockItems = LitePal.order("showIndex asc, id asc").find(ClockItem.class);
        if (clockItems != null) {
            for (int i = 0; i < clockItems.size(); i++) {
                ClockItem clockItem = clockItems.get(i);
                if (clockItem.getIndex() == Constants.CURRENT_LOCATION_CLOCK_ITEM_FLAG) {
                    // The stored name must contain a comma. "Paris, France" splits into mCityName
                    // "Paris" and mLocality " France" with its leading space, which matches the
                    // "city, country" form that setAddress writes.
                    String[] string = clockItem.getCityAndCountryName().split(",");
                    mClockItem = clockItem;
                    mCityName = string[0];
                    mLocality = string[1];
                    mWeatherString = clockItem.getWeather();
                    mTempValue = clockItem.getTemp();
                    mHumitidy = clockItem.getHumidity();
                    break;
                }
            }
            startFromShuping = StatusBarUtils.isShuPing();
        }
        if (getActivity() != null) {
            mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            mBatteryReceiver = new BatteryReceiver();
            getActivity().registerReceiver(mBatteryReceiver, mIntentFilter);
            mBatteryReceiver.setMyBatteryListener(new BatteryReceiver.MyBatteryListener() {
                @Override
                public void onListener(boolean isCharging, boolean isFull, int percent) {
                    // Text is set only when the percentage changed, for example from "56%" to
                    // "57%". The _hengping copy is updated in the same step and is not compared on
                    // its own.
                    if (!mPowerTv.getText().equals(percent + "%")) {
                        mPowerTv.setText(percent + "%");
                        mPowerTv_hengping.setText(percent + "%");
                    }
                    //当充电的时候动画显示，非充电的时候直接一个图片显示
                    if (isCharging) {
                        // Charging cancels any low-battery blink first, so the blink does not
                        // overlap the frame animation on mPowerIv.
                        if (batteryAlphaAnimation != null) {
                            batteryAlphaAnimation.cancel();
                            batteryAlphaAnimation = null;
                        }
                        // A full battery or 100 percent ends the charging animation and shows the
                        // static icon for that level, returning before the animation code below.
                        if (isFull || percent == 100) {
                            if (frameAnimation != null) {
                                frameAnimation.pauseAnimation();
                                frameAnimation.release();
                            }
                            mPowerIv.setImageDrawable(ResourceUtil.getPowerIcon(percent));
                            return;
                        }
                        if (frameAnimation == null) {
                            // The first charging event below full creates the animation on
                            // mPowerIv with the configured frame resource and the arguments 600
                            // and true. Later events restart the existing object.
                            frameAnimation = new FrameAnimation(mPowerIv, GlobalConfigure.getInstance().getPowerBgRes(), 600, true);
                        } else {
                            frameAnimation.restartAnimation();
                        }

                    } else {

                        // On battery the static level icon is shown and the charging animation is
                        // stopped. At 20 percent or less the icon fades from alpha 1 to 0 over 500
                        // ms and back, forever, so one full blink takes one second. Above 20, any
                        // running blink is cancelled. Each event at or below 20 starts a new blink
                        // that replaces the previous one on the view.
                        mPowerIv.setImageDrawable(ResourceUtil.getPowerIcon(percent));
                        if (frameAnimation != null) {
                            frameAnimation.pauseAnimation();
                            frameAnimation.release();
                        }
                        if (percent <= 20) {
                            batteryAlphaAnimation = new AlphaAnimation(1, 0);//AlphaAnimation(float fromAlpha,float toAlpha)
                            batteryAlphaAnimation.setDuration(500);
                            batteryAlphaAnimation.setRepeatCount(Animation.INFINITE);
                            batteryAlphaAnimation.setRepeatMode(Animation.REVERSE);
                            mPowerIv.startAnimation(batteryAlphaAnimation);
                        } else if (batteryAlphaAnimation != null) {
                            batteryAlphaAnimation.cancel();
                            batteryAlphaAnimation = null;
                        }

                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout depends on hasSecond(): fragment_clock_lockscreen with seconds, the simple
        // variant without them. initView then fills the fields, so onCreateView must run before
        // any code that touches views.
        rootView = inflater.inflate(GlobalConfigure.getInstance().hasSecond() ? R.layout.fragment_clock_lockscreen : R.layout.fragment_clock_lockscreen_simple, container, false);
        initView(rootView);

        return rootView;

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Finds views in whichever layout was inflated. Shared views are looked up first, and the ids
     * for the _hengping countdown and Zhuanzhu views are chosen by theme. The theme branch then
     * fills only its own fields. Font setup and initData run last because they read the fields
     * found here.
     */
    private void initView(View rootView) {
        mObserverView = rootView.findViewById(R.id.middle_container);
        // The listener stays attached for the view's lifetime and resizes the clock font whenever
        // the observed width changes.
        mObserverView.getViewTreeObserver().addOnGlobalLayoutListener(onMiddleLayoutListener);
        lockscreen_digital = rootView.findViewById(R.id.lockscreen_digital);
        mZhuanzhuTitle = (GradientColorTextView) rootView.findViewById(R.id.tv_zhuanzhu_title);
        mZhuanzhuDate = (GradientColorTextView) rootView.findViewById(R.id.tv_zhuanzhu_date);
        mZhuanzhuTitleHp = rootView.findViewById(GlobalConfigure.getInstance().isDigitalTheme() ? R.id.digital_zhuanzhu_title_hengping : R.id.simulation_zhuanzhu_title_hengping);
        mZhuanzhuDateHp = rootView.findViewById(GlobalConfigure.getInstance().isDigitalTheme() ? R.id.digital_zhuanzhu_date_hengping : R.id.simulation_zhuanzhu_date_hengping);
        mCountdownTitle = (GradientColorTextView) rootView.findViewById(R.id.countdown_title);
        mCountdowndate = (GradientColorTextView) rootView.findViewById(R.id.countdown_date);
        mCountdownTitle_hengping = rootView.findViewById(GlobalConfigure.getInstance().isDigitalTheme() ? R.id.digital_countdown_title_hengping : R.id.simulation_countdown_title_hengping);
        mCountdowndate_hengping = rootView.findViewById(GlobalConfigure.getInstance().isDigitalTheme() ? R.id.digital_countdown_date_hengping : R.id.simulation_countdown_date_hengping);
        mLocationIv = ((GradientColorImageView) rootView.findViewById(R.id.digital_location_led_iv));
        mLocationTv = ((GradientColorTextView) rootView.findViewById(R.id.digital_location_led_tv));
        mPowerContainer = (LinearLayout) rootView.findViewById(R.id.digital_power_container);
        mPowerIv = ((GradientColorImageView) rootView.findViewById(R.id.digital_power_icon_led_iv));
        mPowerTv = ((GradientColorTextView) rootView.findViewById(R.id.digital_power_text_led_tv));
        bottomContainer = rootView.findViewById(R.id.digital_bottom_container);


        mWeatherContainer = (LinearLayout) rootView.findViewById(R.id.digital_weather_container);
        mWeatherIv = ((GradientColorImageView) rootView.findViewById(R.id.digital_weather_icon_led_iv));
        mTemperatureTv = ((GradientColorTextView) rootView.findViewById(R.id.digital_weather_temperature_led_tv));
        mHumidityContainer = (LinearLayout) rootView.findViewById(R.id.digital_humidity_container);
        mHumidityIv = ((GradientColorImageView) rootView.findViewById(R.id.digital_weather_humidity_iv));
        mHumidityTv = ((GradientColorTextView) rootView.findViewById(R.id.digital_weather_humidity_tv));


        mCurrentDateContainer = (LinearLayout) rootView.findViewById(R.id.digital_current_date_container);
        mCurrentDateIv = ((GradientColorImageView) rootView.findViewById(R.id.digital_current_date_led_iv));
        mCurrentDateTv = ((GradientColorTextView) rootView.findViewById(R.id.digital_current_date_led_tv));
        mCurrentLunarTv = ((GradientColorTextView) rootView.findViewById(R.id.digital_current_date_lunar_tv));


        topContainer = rootView.findViewById(R.id.digital_top_container__hengping);

        mWeatherContainer_hengping = rootView.findViewById(R.id.digital_weather_container_hengping);
        mWeatherIv_hengping = rootView.findViewById(R.id.digital_weather_icon_led_iv_hengping);
        mTemperatureTv_hengping = (GradientColorTextView) rootView.findViewById(R.id.digital_weather_temperature_led_tv_hengping);
        mHumidityContainer_hengping = (LinearLayout) rootView.findViewById(R.id.digital_humidity_container_hengping);
        mHumidityIv_hengping = ((GradientColorImageView) rootView.findViewById(R.id.digital_weather_humidity_iv_hengping));
        mHumidityTv_hengping = ((GradientColorTextView) rootView.findViewById(R.id.digital_weather_humidity_tv_hengping));

        mTimeUnitContainer_hengping = rootView.findViewById(R.id.am_pm_container_hengping);
        mTimeAM_hengping = (GradientColorTextView) rootView.findViewById(R.id.am_led_tv_hengping);
        mTimePM_hengping = (GradientColorTextView) rootView.findViewById(R.id.pm_led_tv_hengping);

        mPowerContainer_hengping = rootView.findViewById(R.id.digital_power_container_hengping);
        mPowerIv_hengping = ((GradientColorImageView) rootView.findViewById(R.id.digital_power_icon_led_iv_hengping));
        mPowerTv_hengping = ((GradientColorTextView) rootView.findViewById(R.id.digital_power_text_led_tv_hengping));
        // Initial visibility: the plain countdown and Zhuanzhu rows show when isShuPing() is true,
        // and the _hengping rows when it is false. onConfigurationChanged and updateTime later
        // refine this by countdown content.
        mZhuanzhuTitle.setVisibility(StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
        mZhuanzhuDate.setVisibility(StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
        mZhuanzhuTitleHp.setVisibility(StatusBarUtils.isShuPing() ? View.GONE : View.VISIBLE);
        mZhuanzhuDateHp.setVisibility(StatusBarUtils.isShuPing() ? View.GONE : View.VISIBLE);
        mCountdownTitle.setVisibility(StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
        mCountdowndate.setVisibility(StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
        mCountdownTitle_hengping.setVisibility(StatusBarUtils.isShuPing() ? View.GONE : View.VISIBLE);
        mCountdowndate_hengping.setVisibility(StatusBarUtils.isShuPing() ? View.GONE : View.VISIBLE);
        // The digital theme shows lockscreen_digital and finds the LED time, its shadow
        // background, the AM/PM labels, the seven weekday labels, the single weekday text and the
        // _hengping date views.
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            lockscreen_digital.setVisibility(View.VISIBLE);
            mHourAndMinuteTv = ((GradientColorTextView) rootView.findViewById(R.id.hour_and_minute_time_led_tv));
            mHourAndMinuteBgTv = ((GradientColorTextView) rootView.findViewById(R.id.hour_and_minute_bg_led));
            mTimeUnitContainer = (LinearLayout) rootView.findViewById(R.id.am_pm_container);

            mTimeAM = (GradientColorTextView) rootView.findViewById(R.id.am_led_tv);
            mTimePM = (GradientColorTextView) rootView.findViewById(R.id.pm_led_tv);
            mCurrentWeekContainer = ((LinearLayout) rootView.findViewById(R.id.current_week_container));
            mWeekMonTv = ((GradientColorTextView) rootView.findViewById(R.id.week_tv_mon));
            mWeekTueTv = ((GradientColorTextView) rootView.findViewById(R.id.week_tv_tue));
            mWeekWedTv = ((GradientColorTextView) rootView.findViewById(R.id.week_tv_wed));
            mWeekThuTv = ((GradientColorTextView) rootView.findViewById(R.id.week_tv_thu));
            mWeekFriTv = ((GradientColorTextView) rootView.findViewById(R.id.week_tv_fri));
            mWeekStaTv = ((GradientColorTextView) rootView.findViewById(R.id.week_tv_sat));
            mWeekSunTv = ((GradientColorTextView) rootView.findViewById(R.id.week_tv_sun));
            mWeekText = ((GradientColorTextView) rootView.findViewById(R.id.digital_current_week_hengping));

            digitalDateContainer = rootView.findViewById(R.id.digital_bottom_date);
            mCurrentDateContainer_hengping = ((LinearLayout) rootView.findViewById(R.id.digital_current_date_container_hengping));
            mCurrentDateIv_hengping = ((GradientColorImageView) rootView.findViewById(R.id.digital_current_date_led_iv_hengping));
            mCurrentDateTv_hengping = ((GradientColorTextView) rootView.findViewById(R.id.digital_current_date_led_tv_hengping));
            mCurrentLunarTv_hengping = ((GradientColorTextView) rootView.findViewById(R.id.digital_current_date_lunar_tv_hengping));
        } else {
            // The other theme hides the digital block, shows lockscreen_simulation, and finds the
            // dial, its hands and the centre image. The dial starts 200 pixels left when
            // isShuPing() is false. The plain countdown and Zhuanzhu rows are lifted by 135 pixels
            // in this theme only.
            lockscreen_digital.setVisibility(View.GONE);
            lockscreen_simulation = rootView.findViewById(R.id.lockscreen_simulation);
            lockscreen_simulation.setVisibility(View.VISIBLE);
            mMiddleClockContainer = rootView.findViewById(R.id.clock_time);
            mClockBgIv = rootView.findViewById(R.id.middle_clock_bg);
            middleHourIv = rootView.findViewById(R.id.middle_hour_iv);
            middleMinuteIv = rootView.findViewById(R.id.middle_minute_iv);
            middleSecondIv = rootView.findViewById(R.id.middle_second_iv);
            middleCenterIv = rootView.findViewById(R.id.middle_center_iv);
            mCurrentDateContainer_hengping = ((LinearLayout) rootView.findViewById(R.id.simulation_current_date_container_hengping));
            mCurrentDateIv_hengping = ((GradientColorImageView) rootView.findViewById(R.id.simulation_current_date_led_iv_hengping));
            mCurrentDateTv_hengping = ((GradientColorTextView) rootView.findViewById(R.id.simulation_current_date_led_tv_hengping));
            mCurrentLunarTv_hengping = ((GradientColorTextView) rootView.findViewById(R.id.simulation_current_date_lunar_tv_hengping));
            mMiddleClockContainer.setTranslationX(StatusBarUtils.isShuPing() ? 0 : -200);

            mCountdownTitle.setTranslationY(-135);
            mCountdowndate.setTranslationY(-135);

            mZhuanzhuTitle.setTranslationY(-135);
            mZhuanzhuDate.setTranslationY(-135);

        }
        configerTextViewFont(getContext());
        initData();


    }


    /**
     * Builds a fresh GradientSwitcher from the changeable-mode options and restarts it; any
     * previous instance was stopped in onStop. The returned value is the same object stored in
     * gradientAnimator.
     */
    private Gradient ready() {
        GradientOptions options = ColorfulUtil.getChangeableModeGradientConfig();
        gradientAnimator = new GradientSwitcher(options);
        gradientAnimator.restart();
        return gradientAnimator;
    }

    /**
     * Registers the shared text and image views with the animator so they share one gradient.
     * Theme-specific views are added only in the digital theme, where those fields are non-null.
     * Must run after ready(), because a null animator makes it return without adding anything.
     */
    private void addTargets() {
        if (gradientAnimator == null) {
            return;
        }
        gradientAnimator.addTarget(mLocationTv);
        gradientAnimator.addTarget(mPowerTv);
        gradientAnimator.addTarget(mTemperatureTv);
        gradientAnimator.addTarget(mHumidityTv);
        gradientAnimator.addTarget(mCurrentDateTv);
        gradientAnimator.addTarget(mCurrentLunarTv);
        gradientAnimator.addTarget(mCountdownTitle);
        gradientAnimator.addTarget(mCountdowndate);
        gradientAnimator.addTarget(mZhuanzhuTitle);
        gradientAnimator.addTarget(mZhuanzhuDate);

        gradientAnimator.addTarget(mLocationIv);
        gradientAnimator.addTarget(mPowerIv);
        gradientAnimator.addTarget(mWeatherIv);
        gradientAnimator.addTarget(mHumidityIv);
        gradientAnimator.addTarget(mCurrentDateIv);

        gradientAnimator.addTarget(mTemperatureTv_hengping);
        gradientAnimator.addTarget(mHumidityTv_hengping);
        gradientAnimator.addTarget(mCurrentDateTv_hengping);
        gradientAnimator.addTarget(mCurrentLunarTv_hengping);

        gradientAnimator.addTarget(mWeatherIv_hengping);
        gradientAnimator.addTarget(mHumidityIv_hengping);
        gradientAnimator.addTarget(mCurrentDateIv_hengping);
        gradientAnimator.addTarget(mCountdownTitle_hengping);
        gradientAnimator.addTarget(mCountdowndate_hengping);

        gradientAnimator.addTarget(mZhuanzhuTitleHp);
        gradientAnimator.addTarget(mZhuanzhuDateHp);


        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            gradientAnimator.addTarget(mHourAndMinuteTv);
            gradientAnimator.addTarget(mHourAndMinuteBgTv);
            gradientAnimator.addTarget(mTimeAM);
            gradientAnimator.addTarget(mTimePM);
            gradientAnimator.addTarget(mWeekMonTv);
            gradientAnimator.addTarget(mWeekTueTv);
            gradientAnimator.addTarget(mWeekWedTv);
            gradientAnimator.addTarget(mWeekThuTv);
            gradientAnimator.addTarget(mWeekFriTv);
            gradientAnimator.addTarget(mWeekStaTv);
            gradientAnimator.addTarget(mWeekSunTv);
            gradientAnimator.addTarget(mWeekText);
            gradientAnimator.addTarget(mTimeAM_hengping);
            gradientAnimator.addTarget(mTimePM_hengping);
        }
    }

    /**
     * Mirror of addTargets, called from onStop. Keep both lists identical when a view is added to
     * or dropped from either one.
     */
    private void removeTargets() {
        if (gradientAnimator == null) {
            return;
        }
        gradientAnimator.removeTarget(mLocationTv);
        gradientAnimator.removeTarget(mPowerTv);
        gradientAnimator.removeTarget(mTemperatureTv);
        gradientAnimator.removeTarget(mHumidityTv);
        gradientAnimator.removeTarget(mCurrentDateTv);
        gradientAnimator.removeTarget(mCurrentLunarTv);
        gradientAnimator.removeTarget(mCountdownTitle);
        gradientAnimator.removeTarget(mCountdowndate);
        gradientAnimator.removeTarget(mZhuanzhuTitle);
        gradientAnimator.removeTarget(mZhuanzhuDate);

        gradientAnimator.removeTarget(mLocationIv);
        gradientAnimator.removeTarget(mPowerIv);
        gradientAnimator.removeTarget(mWeatherIv);
        gradientAnimator.removeTarget(mHumidityIv);
        gradientAnimator.removeTarget(mCurrentDateIv);

        gradientAnimator.removeTarget(mTemperatureTv_hengping);
        gradientAnimator.removeTarget(mHumidityTv_hengping);
        gradientAnimator.removeTarget(mCurrentDateTv_hengping);
        gradientAnimator.removeTarget(mCurrentLunarTv_hengping);

        gradientAnimator.removeTarget(mWeatherIv_hengping);
        gradientAnimator.removeTarget(mHumidityIv_hengping);
        gradientAnimator.removeTarget(mCurrentDateIv_hengping);
        gradientAnimator.removeTarget(mCountdownTitle_hengping);
        gradientAnimator.removeTarget(mCountdowndate_hengping);

        gradientAnimator.removeTarget(mZhuanzhuTitleHp);
        gradientAnimator.removeTarget(mZhuanzhuDateHp);


        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            gradientAnimator.removeTarget(mHourAndMinuteTv);
            gradientAnimator.removeTarget(mHourAndMinuteBgTv);
            gradientAnimator.removeTarget(mTimeAM);
            gradientAnimator.removeTarget(mTimePM);
            gradientAnimator.removeTarget(mWeekMonTv);
            gradientAnimator.removeTarget(mWeekTueTv);
            gradientAnimator.removeTarget(mWeekWedTv);
            gradientAnimator.removeTarget(mWeekThuTv);
            gradientAnimator.removeTarget(mWeekFriTv);
            gradientAnimator.removeTarget(mWeekStaTv);
            gradientAnimator.removeTarget(mWeekSunTv);
            gradientAnimator.removeTarget(mWeekText);
            gradientAnimator.removeTarget(mTimeAM_hengping);
            gradientAnimator.removeTarget(mTimePM_hengping);
        }
    }


    /**
     * Shows the icon WeatherUtil.getWeatherIconCn returns for the given description on the plain
     * view and, in the digital theme, on the _hengping view too. A null icon, or the weather
     * option turned off, makes the icon INVISIBLE, which keeps its space. updateWeatherInfo uses
     * GONE instead.
     */
    public void setSkin(String weather) {
        Drawable drawable = WeatherUtil.getWeatherIconCn(weather, true, true);
        mWeatherIv.setVisibility(drawable == null || !GlobalConfigure.getInstance().isShowWeather() ? View.INVISIBLE : View.VISIBLE);
        mWeatherIv.setImageDrawable(drawable);

        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            mWeatherIv_hengping.setVisibility(drawable == null || !GlobalConfigure.getInstance().isShowWeather() ? View.INVISIBLE : View.VISIBLE);
            mWeatherIv_hengping.setImageDrawable(drawable);
        }
    }

    /**
     * Current time in milliseconds from CalendarUtil's calendar, used as the reference point for
     * the countdown string.
     */
    private long getTimeInMillis() {
        Calendar calendar = CalendarUtil.getCurrentCalendar();
        return calendar.getTimeInMillis();
    }

    /**
     * Dims all seven weekday labels to 0.2 with the shadow option, or 0 without, then raises the
     * one matching today's weekday to 1. The weekday comes from CalendarUtil.getWeekString with
     * the offset derived from getTimeOffset("0"). mWeekText receives the same string whether or
     * not a label matched.
     */
    private void changeCurrentWeekAlpha() {

        // getTimeOffset("0") is 0 minus the device's raw UTC offset in hours; on a UTC+8 device it
        // returns "-8.0". That string is parsed back to a double and passed through
        // truncateToTenth.
        int serverTimeZone = TimeOffsetFormatter.truncateToTenth(Double.parseDouble(getTimeOffset("0")));
        mWeekMonTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
        mWeekTueTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
        mWeekWedTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
        mWeekThuTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
        mWeekFriTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
        mWeekStaTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
        mWeekSunTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);


        if (CalendarUtil.getWeekString(serverTimeZone).equals(CityInfo.getString(R.string.Mon))) {
            mWeekMonTv.setAlpha(1f);
        } else if (CalendarUtil.getWeekString(serverTimeZone).equals(CityInfo.getString(R.string.Tue))) {
            mWeekTueTv.setAlpha(1f);
        } else if (CalendarUtil.getWeekString(serverTimeZone).equals(CityInfo.getString(R.string.Wed))) {
            mWeekWedTv.setAlpha(1f);
        } else if (CalendarUtil.getWeekString(serverTimeZone).equals(CityInfo.getString(R.string.Thu))) {
            mWeekThuTv.setAlpha(1f);
        } else if (CalendarUtil.getWeekString(serverTimeZone).equals(CityInfo.getString(R.string.Fri))) {
            mWeekFriTv.setAlpha(1f);
        } else if (CalendarUtil.getWeekString(serverTimeZone).equals(CityInfo.getString(R.string.Sat))) {
            mWeekStaTv.setAlpha(1f);
        } else if (CalendarUtil.getWeekString(serverTimeZone).equals(CityInfo.getString(R.string.Sun))) {
            mWeekSunTv.setAlpha(1f);
        } else {
            mWeekText.setText(CalendarUtil.getWeekString(serverTimeZone));
            return;
        }
        mWeekText.setText(CalendarUtil.getWeekString(serverTimeZone));
    }

    /**
     * Uses cached weather when the stored creation-time string equals the compact form of the
     * current time from DateFormatter. Any other stored value, including none, goes to the
     * network. The cache path reads the three stored strings and skips OKHttpHelper entirely.
     */
    private void getWeatherInfo(String cityAndCountryName, String state) {
        String storeCreationTime = SharePreferenceUtil.getString(Constants.WEATHER_CREATION_TIME_KEY);
        String currentTime = DateFormatter.formatDateCompact(System.currentTimeMillis());
        if (!TextUtils.isEmpty(storeCreationTime) && storeCreationTime.equals(currentTime)) {
            updateWeatherInfo(SharePreferenceUtil.getString(Constants.WEATHER_DATA),
                    SharePreferenceUtil.getString(Constants.TEMPERATURE_DATA),
                    SharePreferenceUtil.getString(Constants.HUMIDITY));
            Log.d(TAG, "通过本地数据进行更新");
            return;
        }

        // The network callback persists all six values before updating the views. The next call
        // can then take the cache path if the returned creation time matches the compact current
        // time.
        OKHttpHelper.getWeatherInformation(mClockItem, new OKHttpHelper.WeatherResult() {
            @Override
            public void onWeatherResult(String type, String sunriseTime, String sunsetTime, String creationTime, String temp, String hxd) {
                SharePreferenceUtil.putString(Constants.WEATHER_DATA, type);
                SharePreferenceUtil.putString(Constants.SUNRISE_TIME_KEY, sunriseTime);
                SharePreferenceUtil.putString(Constants.SUNSET_TIME_KEY, sunsetTime);
                SharePreferenceUtil.putString(Constants.WEATHER_CREATION_TIME_KEY, creationTime);
                SharePreferenceUtil.putString(Constants.TEMPERATURE_DATA, temp);
                SharePreferenceUtil.putString(Constants.HUMIDITY, hxd);
                updateWeatherInfo(type, temp, hxd);
                Log.d(TAG, "通过网络更新数据");
            }
        });

    }

    /**
     * Starts the reverse-geocoding service with the result receiver and the location as extras.
     * From Android O on it uses startForegroundService; before that it uses startService. Without
     * an attached activity nothing starts, and no address result follows.
     */
    protected void startIntentService(Location location) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), FetchAddressIntentService.class);
        intent.putExtra("com.example.ledwatch.RECEIVER", mResultReceiver);
        intent.putExtra("com.example.ledwatch.LOCATION_DATA_EXTRA", location);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }


    /**
     * Builds the display name from the address locality; an empty locality leaves addressOutput
     * empty and nothing changes. Otherwise the name is shown, the clock item is saved as "name,
     * country", and weather is fetched. "中国" is used when the address has no country. For example,
     * locality "Paris" with country "France" saves "Paris, France", the form onCreate splits
     * later.
     */
    public void setAddress(Address address) {
        String addressOutput = "";
        String country = "";

        String city = address.getLocality();
        if (!TextUtils.isEmpty(city)) {
            addressOutput += city;
        }

        String state = "";
        if (!TextUtils.isEmpty(state)) {
            addressOutput = addressOutput == "" ? state : addressOutput + ", " + state;
        }

        if (!TextUtils.isEmpty(addressOutput)) {
            // The location views follow the hasLocation option only for the current-location item.
            // For other items their visibility is left as initData set it.
            if (mClockItem.getIndex() == Constants.CURRENT_LOCATION_CLOCK_ITEM_FLAG) {
                mLocationIv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
                mLocationTv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
            }

            mLocationTv.setText(addressOutput);
            if (TextUtils.isEmpty(address.getCountryName())) {
                country = "中国";
            } else {
                country = address.getCountryName();
            }
            mClockItem.setCityAndCountryName(addressOutput + ", " + country);
            // The save persists the new name together with the coordinate that getAddress set on
            // the same object.
            mClockItem.save();
            getWeatherInfo(country, address.getLocality());
        }
    }


    /**
     * Registers for EventBus once, builds the animator and attaches the views. In colourful mode
     * with a gradient mode other than GRADIENTMODE_OVERALL and animation off, the gradient runs at
     * speed 60 * 1000 for 500 ms and is then frozen again at the saved speed, giving one short
     * colour shift on each start. With animation on, only the saved speed is reapplied.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ready();
        addTargets();

        if (GlobalConfigure.getInstance().isColorful() && GlobalConfigure.getInstance().getGradientMode() != Constants.GRADIENTMODE_OVERALL) {
            // The speed is read before any change, so both paths restore the configured value. The
            // timer's onFinish captures it as a final local.
            final int speed = gradientAnimator.getHolder().getSpeed();
            boolean isEnableAnimation = GlobalConfigure.getInstance().isEnableanimation();
            if (!isEnableAnimation) {
                gradientAnimator.getHolder().setEnableAnimation(true);
                gradientAnimator.getHolder().setColors(GlobalConfigure.getInstance().getSkinColors());
                gradientAnimator.getHolder().setSpeed(60 * 1000);
                gradientAnimator.getHolder().refreshIfDirty();
                // Interval and total are both 500 ms, so onTick does no work and onFinish runs
                // once after half a second.
                countDownTimer = new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        gradientAnimator.getHolder().setEnableAnimation(false);
                        gradientAnimator.getHolder().setSpeed(speed);
                        gradientAnimator.getHolder().refreshIfDirty();
                    }
                };
                countDownTimer.start();
            } else {
                gradientAnimator.getHolder().setSpeed(speed);
                gradientAnimator.getHolder().refreshIfDirty();
            }
        }
    }

    @Override
    public void onResume() {
        // Reapplies the analog background for the last seen hour, which is 12 before any hour
        // change. Fonts are resized using the larger of the remembered and current widths, because
        // the view may not be measured yet. For example, a remembered 1080 and a current 0 keep
        // 1080.
        super.onResume();
        updateClockBg(previousHour);
        //根据手机屏幕宽度重新设置字体大小
        int viewWidth = currentWidth < mObserverView.getWidth() ? mObserverView.getWidth() : currentWidth;
        updateFontSize(viewWidth);
    }


    @Override
    public void onStop() {
        // Undoes onStart: it unsubscribes so no clock ticks reach the views, stops the animator
        // and removes its targets. It also cancels a pending pulse timer so its onFinish does not
        // touch the stopped animator.
        EventBus.getDefault().unregister(this);
        if (gradientAnimator != null) {
            gradientAnimator.stop();
            removeTargets();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }


    @Override
    public void onDestroy() {
        // Unregisters from EventBus and unregisters the battery receiver while an activity is
        // attached. It then stops both battery animations and any pending location updates.
        EventBus.getDefault().unregister(this);
        if (mBatteryReceiver != null && getActivity() != null)
            getActivity().unregisterReceiver(mBatteryReceiver);
        if (frameAnimation != null) {
            frameAnimation.pauseAnimation();
            frameAnimation.release();
        }
        if (batteryAlphaAnimation != null) {
            batteryAlphaAnimation.cancel();
            batteryAlphaAnimation = null;
        }
        LocationUtil.getInstance().stopRequestLocationUpdates();
        super.onDestroy();
    }


    private void updateTime(final TimeUpdateEvent timeUpdateEvent) {
        // Combines each digit pair into a number; for example, tens 1 and units 5 give hour 15.
        // All view work happens inside runOnUiThread. When called on the main thread, as from
        // initData and the MAIN-mode subscriber, the runnable runs at once. Nothing happens once
        // the fragment has no activity.
        final int hour = timeUpdateEvent.getHourTenDigits() * 10 + timeUpdateEvent.getHourSingleDigits();
        final int minute = timeUpdateEvent.getMinTenDigits() * 10 + timeUpdateEvent.getMinSingleDigits();
        final int second = timeUpdateEvent.getSecTenDigits() * 10 + timeUpdateEvent.getSecSingleDigits();

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A non-empty countdown string is shown with its day, hour, minute and second
                    // unit characters shrunk to 60 percent. An empty one hides whichever countdown
                    // pair is visible. The string is computed again for the span text, separately
                    // from the emptiness test.
                    if (!TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis()))) {

                        String countdownPeriod = CalendarUtil.getCountdownString(getTimeInMillis());
                        countDownDate = new SpannableString(countdownPeriod);
                        countDownDate.setSpan(new RelativeSizeSpan(0.6f), countdownPeriod.indexOf("天"), countdownPeriod.indexOf("天") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        countDownDate.setSpan(new RelativeSizeSpan(0.6f), countdownPeriod.indexOf("时"), countdownPeriod.indexOf("时") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        countDownDate.setSpan(new RelativeSizeSpan(0.6f), countdownPeriod.indexOf("分"), countdownPeriod.indexOf("分") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        countDownDate.setSpan(new RelativeSizeSpan(0.6f), countdownPeriod.indexOf("秒"), countdownPeriod.indexOf("秒") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        mCountdowndate.setText(countDownDate);
                        mCountdowndate_hengping.setText(countDownDate);

                    } else {
                        if (mCountdownTitle.getVisibility() == View.VISIBLE) {
                            mCountdownTitle.setVisibility(View.GONE);
                            mCountdowndate.setVisibility(View.GONE);
                        }
                        if (mCountdownTitle_hengping.getVisibility() == View.VISIBLE) {
                            mCountdownTitle_hengping.setVisibility(View.GONE);
                            mCountdowndate_hengping.setVisibility(View.GONE);
                        }
                    }

                    // For seconds 0 to 59 the second test always holds. Date, lunar date and, in
                    // the digital theme, the weekday highlight therefore refresh on every tick
                    // during the minute 00:00.
                    if (hour == 0 && minute == 0 && second <= 60) {
                        changeCurerntDate();
                        if (GlobalConfigure.getInstance().isDigitalTheme()) {
                            changeCurrentWeekAlpha();
                        }
                    }
                    if (GlobalConfigure.getInstance().isDigitalTheme()) {

                        updateTimeLed(hour, minute, second);
                    } else {
                        // The hour hand moves 30 degrees per hour plus 6 degrees per whole 12
                        // minutes. For example, 15:37 gives 450 + 3 × 6 = 468 degrees, drawn the
                        // same as 108 because rotation wraps every 360. The minute and second
                        // hands move 6 degrees per unit.
                        middleHourIv.setRotation(hour * DEGREE_PER_HOUR + ((int) (minute / 12)) * 6f);
                        middleMinuteIv.setRotation(minute * DEGREE_PER_MINUTE);
                        middleSecondIv.setRotation(second * DEGREE_PER_SECOND);
                    }

                    //每隔一分钟更新一次“分”
                    if (minute != previousMinute) {
                        // Hour checks run only on the first tick of a new minute, so an hour
                        // change is noticed within the first minute of that hour. Each hour change
                        // re-requests location, which also refreshes weather through setAddress.
                        // It then updates the analog background or, in the digital theme, the
                        // AM/PM labels.
                        previousMinute = minute;
                        //在每次刷新分钟后，判断小时是否变了

                        if (hour != previousHour) {
                            previousHour = hour;
                            //当小时变化后更新城市天气
                            requestPermissions();
                            //小时变化后更新表盘背景或上下午标识
                            if (!GlobalConfigure.getInstance().isDigitalTheme()) {
                                updateClockBg(hour);
                            } else {
                                updateTimeUnit(timeUpdateEvent);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Returns at once in the digital theme, where mClockBgIv is never looked up. Otherwise it
     * swaps in an hour-specific dial image only when KEY_DIGITAL_OR_CLOCK is not "true" and
     * simulation background position 0 is selected. A null drawable for that hour keeps the
     * current image.
     */
    private void updateClockBg(int hour) {
        if (mClockBgIv == null) {
            return;
        }
        int type = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
        if (!SettingsPrefs.getString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK).equals("true")) {
            if (type == 0) {
                Drawable idBackground = CityInfo.getClockDrawable(hour);
                if (idBackground != null) {
                    mClockBgIv.setImageDrawable(idBackground);
                }
            }
        }
    }

    private void updateTimeLed(int hour, int minute, int second) {
        // Builds hh:mm with ':' when seconds are shown or isBlankOrDot is true, else a space, so
        // without seconds the colon blinks: "09:05", then "09 05". With seconds the first colon
        // stays and the separator before the seconds alternates instead: "09:05 33", then
        // "09:05:34".
        isBlankOrDot = !isBlankOrDot;
        String separate = GlobalConfigure.getInstance().hasSecond() || isBlankOrDot ? ":" : " ";
        String timeStringHour = "";
        // In 12-hour mode hours above 12 are reduced, so 13 shows "01", 12 stays "12", and 0
        // shows "12".
        timeStringHour += String.format(Locale.getDefault(), "%02d",
                GlobalConfigure.getInstance().is24HourStyle() ? hour : hour > 12 ? (hour - 12) : hour == 0 ? 12 : hour
        );
        timeStringHour = timeStringHour + separate + String.format(Locale.getDefault(), "%02d", minute);
        CharSequence timeText = timeStringHour;
        if (!TextUtils.isEmpty(timeText)) {
            timeStringHour = !isBlankOrDot ? timeStringHour + " " + String.format(Locale.getDefault(), "%02d", second) : timeStringHour + ":" + String.format(Locale.getDefault(), "%02d", second);

            SpannableString spannableString = new SpannableString(timeStringHour);
            // The last three characters, the separator and two second digits, are drawn at half
            // size. For example, "09:05:33" has length 8, so the span covers 5 to 8. The spanned
            // text is used only when hasSecond() is true; otherwise the plain hh:mm text is shown.
            spannableString.setSpan(new RelativeSizeSpan(0.5f), spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeText = GlobalConfigure.getInstance().hasSecond() ? spannableString : timeText;
            mHourAndMinuteTv.setText(timeText);
        }

    }

    /**
     * Renders the same text as updateTimeLed but without flipping isBlankOrDot, so the blink state
     * does not advance, and it always puts ':' before the seconds. A null event falls back to the
     * local time. initData calls it once, right after updateTime.
     */
    private void updateTimeStyle(TimeUpdateEvent timeUpdateEvent) {
        if (timeUpdateEvent == null) {
            timeUpdateEvent = TimeUpdateEvent.getLocalTimeUpdateEvent();
        }
        int hour = timeUpdateEvent.getHourTenDigits() * 10 + timeUpdateEvent.getHourSingleDigits();
        int minute = timeUpdateEvent.getMinTenDigits() * 10 + timeUpdateEvent.getMinSingleDigits();
        int second = timeUpdateEvent.getSecTenDigits() * 10 + timeUpdateEvent.getSecSingleDigits();

        String separate = GlobalConfigure.getInstance().hasSecond() || isBlankOrDot ? ":" : " ";
        String timeString = "";
        timeString += String.format(Locale.getDefault(), "%02d",
                GlobalConfigure.getInstance().is24HourStyle() ? hour : hour > 12 ? (hour - 12) : hour == 0 ? 12 : hour
        );
        timeString = timeString + separate + String.format(Locale.getDefault(), "%02d", minute);
        CharSequence timeText = timeString;

        if (!TextUtils.isEmpty(timeText)) {
            timeString = timeString + ":" + String.format(Locale.getDefault(), "%02d", second);
            SpannableString spannableString = new SpannableString(timeString);
            spannableString.setSpan(new RelativeSizeSpan(0.5f), spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeText = GlobalConfigure.getInstance().hasSecond() ? spannableString : timeText;
            mHourAndMinuteTv.setText(timeText);
        }

    }

    /**
     * Writes today's solar date and lunar date to both the plain and the _hengping views.
     */
    private void changeCurerntDate() {
        String currentDate = CalendarUtil.getCurrentDate();
        mCurrentDateTv.setText(currentDate);
        mCurrentDateTv_hengping.setText(currentDate);
        mCurrentLunarTv.setText(LunarCalendar.getInstance().getLunarDate());
        mCurrentLunarTv_hengping.setText(LunarCalendar.getInstance().getLunarDate());
    }

    /**
     * Any TimeUpdateEvent triggers a refresh, but its own fields are not used: the shown time is
     * re-read from the local time. Other EmptyEvent types are ignored. The subscription mode
     * delivers this on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EmptyEvent event) {
        if (event == null) {
            return;
        }
        if (event instanceof TimeUpdateEvent) {
            TimeUpdateEvent timeUpdateEvent = TimeUpdateEvent.getLocalTimeUpdateEvent();
            updateTime(timeUpdateEvent);
        }
    }

    /**
     * Applies ColorfulUtil's gradient text setup to the shared text views. In the digital theme it
     * also covers the views that exist only there. A null context skips all of it.
     */
    private void configerTextViewFont(Context mContext) {
        if (mContext == null) {
            return;
        }

        ColorfulUtil.gradientAnimatorTextViewConfiger(mPowerTv, mContext);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mTemperatureTv, mContext);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mHumidityTv, mContext);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mCurrentDateTv, mContext);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mCurrentLunarTv, mContext);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mTimeAM_hengping, mContext);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mTimePM_hengping, mContext);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mTemperatureTv_hengping, mContext);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mHumidityTv_hengping, mContext);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mCurrentDateTv_hengping, mContext);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mCurrentLunarTv_hengping, mContext);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mCountdowndate, mContext);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mZhuanzhuDate, mContext);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mCountdowndate_hengping, mContext);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mZhuanzhuDateHp, mContext);

        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            ColorfulUtil.gradientAnimatorTextViewConfiger(mHourAndMinuteTv, mContext);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mHourAndMinuteBgTv, mContext);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mTimeAM, mContext);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mTimePM, mContext);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekMonTv, mContext);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekTueTv, mContext);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekWedTv, mContext);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekThuTv, mContext);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekFriTv, mContext);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekStaTv, mContext);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekSunTv, mContext);
            ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekText, mContext);
        }
    }

    /**
     * Derives the clock font size from the observed width in sp divided by a factor: 3.1 with
     * seconds or 2.6 without, and slightly smaller factors for italic that also depend on
     * isShuPing(). For example, a width of 360 sp with seconds and a non-italic face gives 360 /
     * 3.1 ≈ 116 sp for the time and its shadow copy.
     */
    private void updateFontSize(int viewWidth) {
        if (getContext() == null) {
            return;
        }
        //根据控件宽度计算字号，横竖屏因数不同
        float viewSizeW = ViewSizeUtil.px2sp(getContext(), viewWidth);

        float fontSizeW = viewSizeW / (GlobalConfigure.getInstance().hasSecond() ? GlobalConfigure.getInstance().isItalicTypeface() ? (StatusBarUtils.isShuPing() ? 2.99f : 2.97f) : 3.1f :
                GlobalConfigure.getInstance().isItalicTypeface() ? (StatusBarUtils.isShuPing() ? 2.51f : 2.48f) : 2.6f);
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            if (mHourAndMinuteTv != null && mHourAndMinuteBgTv != null) {
                mHourAndMinuteTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeW);
                mHourAndMinuteBgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeW);
            }
            // AM/PM size is width / 29 for Chinese locales, or a fixed 18 sp without seconds, and
            // width / 20 otherwise. A width of 360 sp gives about 12.4 or exactly 18.
            float unitSizeW = viewSizeW / 29;
            //如果“AM”和“PM”是中文则调整字体风格
            if (LocationUtil.isZh(getContext())) {
                // When isItalicTypeface() is true the labels get Typeface.DEFAULT, otherwise the
                // italic default face.
                Typeface typeface = GlobalConfigure.getInstance().isItalicTypeface() ? Typeface.DEFAULT : Typeface.defaultFromStyle(Typeface.ITALIC);
                mLocationTv.setTypeface(typeface);
                mTimeAM.setTypeface(typeface);
                mTimePM.setTypeface(typeface);
                mTimeAM.setTextSize(TypedValue.COMPLEX_UNIT_SP, GlobalConfigure.getInstance().hasSecond() ? unitSizeW : 18);
                mTimePM.setTextSize(TypedValue.COMPLEX_UNIT_SP, GlobalConfigure.getInstance().hasSecond() ? unitSizeW : 18);
                mTimeAM_hengping.setTypeface(typeface);
                mTimePM_hengping.setTypeface(typeface);
                mTimeAM_hengping.setTextSize(TypedValue.COMPLEX_UNIT_SP, GlobalConfigure.getInstance().hasSecond() ? unitSizeW : 18);
                mTimePM_hengping.setTextSize(TypedValue.COMPLEX_UNIT_SP, GlobalConfigure.getInstance().hasSecond() ? unitSizeW : 18);

                mWeekMonTv.setTypeface(typeface);
                // setTextSize without a unit is in sp, so the weekday labels are 15 sp when
                // isShuPing() is true and 18 sp otherwise.
                mWeekMonTv.setTextSize(StatusBarUtils.isShuPing() ? 15 : 18);
                mWeekTueTv.setTypeface(typeface);
                mWeekTueTv.setTextSize(StatusBarUtils.isShuPing() ? 15 : 18);
                mWeekWedTv.setTypeface(typeface);
                mWeekWedTv.setTextSize(StatusBarUtils.isShuPing() ? 15 : 18);
                mWeekThuTv.setTypeface(typeface);
                mWeekThuTv.setTextSize(StatusBarUtils.isShuPing() ? 15 : 18);
                mWeekFriTv.setTypeface(typeface);
                mWeekFriTv.setTextSize(StatusBarUtils.isShuPing() ? 15 : 18);
                mWeekStaTv.setTypeface(typeface);
                mWeekStaTv.setTextSize(StatusBarUtils.isShuPing() ? 15 : 18);
                mWeekSunTv.setTypeface(typeface);
                mWeekSunTv.setTextSize(StatusBarUtils.isShuPing() ? 15 : 18);
            } else {
                unitSizeW = viewSizeW / 20;
                mTimeAM.setTextSize(TypedValue.COMPLEX_UNIT_SP, unitSizeW);
                mTimePM.setTextSize(TypedValue.COMPLEX_UNIT_SP, unitSizeW);
                mTimeAM_hengping.setTextSize(TypedValue.COMPLEX_UNIT_SP, unitSizeW);
                mTimePM_hengping.setTextSize(TypedValue.COMPLEX_UNIT_SP, unitSizeW);
            }
        } else {
            if (LocationUtil.isZh(getContext())) {
                Typeface typeface = GlobalConfigure.getInstance().isItalicTypeface() ? Typeface.DEFAULT : Typeface.defaultFromStyle(Typeface.ITALIC);
                mLocationTv.setTypeface(typeface);
            }
        }
    }

    /**
     * Returns the given hour offset minus the device's raw UTC offset, as a decimal string. The
     * raw offset excludes daylight saving. For example, a device at UTC+5:30 passing "0" gets
     * 19,800,000 ms, which is 5.5 hours, giving "-5.5". Null or empty input yields an empty
     * string, so callers that parse the result must pass a non-empty value.
     */
    private String getTimeOffset(String timeZoneStr) {
        if (timeZoneStr == null || TextUtils.isEmpty(timeZoneStr)) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = cal.getTimeZone();
        int offset = timeZone.getRawOffset();
        double offsetDouble = (offset * 1.0) / 3600 / 1000;
        double timeZoneDouble = Double.parseDouble(timeZoneStr) - offsetDouble;
        return timeZoneDouble + "";
    }

    /**
     * Digital theme only. It reads the AM/PM label from the event, and an empty label leaves the
     * labels untouched. In 24-hour mode both labels are dimmed to 0.2 with the shadow option, or 0
     * without. In 12-hour mode the matching label gets alpha 1 and the other the dim value; any
     * label other than the time_am string counts as PM.
     */
    private void updateTimeUnit(TimeUpdateEvent timeUpdateEvent) {
        if (!GlobalConfigure.getInstance().isDigitalTheme()) {
            return;
        }
        mCurrentTimeUnit = timeUpdateEvent.getCurrentTimeUnit();
        if (TextUtils.isEmpty(mCurrentTimeUnit)) {
            return;
        }
        if (GlobalConfigure.getInstance().is24HourStyle()) {
            mTimeAM.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
            mTimePM.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);

            mTimeAM_hengping.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
            mTimePM_hengping.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
        } else if (mCurrentTimeUnit.equals(CityInfo.getString(R.string.time_am))) {
            mTimeAM.setAlpha(1f);
            mTimePM.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);

            mTimeAM_hengping.setAlpha(1f);
            mTimePM_hengping.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
        } else {
            mTimeAM.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
            mTimePM.setAlpha(1f);

            mTimeAM_hengping.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
            mTimePM_hengping.setAlpha(1f);
        }
        // The _hengping labels are visible when seconds are shown or isShuPing() is true. In
        // 12-hour mode only the inactive label's visibility is updated, as in
        // onConfigurationChanged.
        if (GlobalConfigure.getInstance().is24HourStyle()) {

            mTimeAM_hengping.setVisibility(GlobalConfigure.getInstance().hasSecond() || StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
            mTimePM_hengping.setVisibility(GlobalConfigure.getInstance().hasSecond() || StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
        } else {
            if (mCurrentTimeUnit.equals(CityInfo.getString(R.string.time_am))) {
                mTimePM_hengping.setVisibility(GlobalConfigure.getInstance().hasSecond() || StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
            } else {
                mTimeAM_hengping.setVisibility(GlobalConfigure.getInstance().hasSecond() || StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Each StringHolder posted on EventBus sets the fixed Zhuanzhu title and the holder's value on
     * both the plain and the _hengping views, with each view null-checked. Visibility is not
     * changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZhuanzhuEvent(StringHolder holder) {
        if (holder != null) {
            if (mZhuanzhuTitle != null) {
                mZhuanzhuTitle.setText("专注剩余时长");
            }
            if (mZhuanzhuTitleHp != null) {
                mZhuanzhuTitleHp.setText("专注剩余时长");
            }
            if (mZhuanzhuDate != null) {
                mZhuanzhuDate.setText(holder.getValue());
            }
            if (mZhuanzhuDateHp != null) {
                mZhuanzhuDateHp.setText(holder.getValue());
            }
        }
    }

    private void initData() {
        // Fills all views once after lookup. updateTime runs first and, being on the main thread,
        // sets the time text or hand angles at once. Then come the dates, theme-specific setup,
        // container alpha, location text and countdown title. Expects mClockItem to have been
        // found in onCreate.
        mIsFOrC = GlobalConfigure.getInstance().isFOrC();

        TimeUpdateEvent timePart = TimeUpdateEvent.getLocalTimeUpdateEvent();
        updateTime(timePart);
        mCurrentDateTv.setText(CalendarUtil.getCurrentDate());
        mCurrentLunarTv.setText(LunarCalendar.getInstance().getLunarDate());
        mCurrentDateIv_hengping.setImageResource(R.drawable.ic_home_rili);
        mCurrentDateTv_hengping.setText(CalendarUtil.getCurrentDate());
        mCurrentLunarTv_hengping.setText(LunarCalendar.getInstance().getLunarDate());

        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            // Halo draws a glow of radius 25 in the skin colour behind the LED digits; without
            // halo the radius is 0.
            mHourAndMinuteTv.setShadowLayer(GlobalConfigure.getInstance().hasHalo() ? 25 : 0, 0, 0, GlobalConfigure.getInstance().getSkinColor());
            if (GlobalConfigure.getInstance().hasShadow()) {
                // With the shadow option, a constant "88:88:88", or "88:88" without seconds, sits
                // behind the time. It uses the same half-size seconds span so every character
                // position lines up with the live text.
                SpannableString shdowStr = new SpannableString("88:88:88");
                shdowStr.setSpan(new RelativeSizeSpan(0.5f), shdowStr.length() - 3, shdowStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                CharSequence shdowText = (!GlobalConfigure.getInstance().hasSecond() ? "88:88" : shdowStr);
                mHourAndMinuteBgTv.setText(shdowText);

                // Alpha is the configured font alpha times 0.2 in colourful mode with a gradient
                // mode other than GRADIENTMODE_OVERALL, and times 0.1 otherwise. For example, a
                // font alpha of 0.8 gives 0.16 or 0.08.
                mHourAndMinuteBgTv.setAlpha(GlobalConfigure.getInstance().getFloatFontAlpha() * ((GlobalConfigure.getInstance().isColorful() && GlobalConfigure.getInstance().getGradientMode() != Constants.GRADIENTMODE_OVERALL) ? 0.2f : 0.1f));
                mHourAndMinuteBgTv.setVisibility(View.VISIBLE);
            } else {
                mHourAndMinuteBgTv.setVisibility(View.GONE);
            }

            // updateTimeStyle renders immediately without advancing the blink state.
            // updateTimeUnit is needed here because updateTime applies AM/PM only on an hour
            // change.
            updateTimeStyle(timePart);
            updateTimeUnit(timePart);

            changeCurrentWeekAlpha();
            mTimeAM.setText(CityInfo.getString(R.string.time_am));
            mTimePM.setText(CityInfo.getString(R.string.time_pm));

            mTimeAM_hengping.setText(CityInfo.getString(R.string.time_am));
            mTimePM_hengping.setText(CityInfo.getString(R.string.time_pm));

            if (StatusBarUtils.isShuPing()) {
                mTimeUnitContainer.setAlpha(1f);
                mTimeUnitContainer_hengping.setAlpha(0);
                digitalDateContainer.setAlpha(0);

            } else {

                mTimeUnitContainer.setAlpha(0);
                mTimeUnitContainer_hengping.setAlpha(1);
                digitalDateContainer.setAlpha(1);
            }

            mCurrentDateContainer.setVisibility(GlobalConfigure.getInstance().isShowDateString() ? View.VISIBLE : View.GONE);
            mCurrentLunarTv.setVisibility(GlobalConfigure.getInstance().isShowDateString() ? View.VISIBLE : View.GONE);

            mCurrentDateContainer_hengping.setVisibility(GlobalConfigure.getInstance().isShowDateString() ? View.VISIBLE : View.GONE);

            mCurrentWeekContainer.setVisibility(GlobalConfigure.getInstance().isShowWeekString() ? View.VISIBLE : View.GONE);

            // With seconds, both time-unit containers are sized from the measured time height. If
            // the fragment started with isShuPing() true, the plain container gets full height and
            // the _hengping one 1.6 times; otherwise they get 0.63 times and full height. For
            // example, a height of 200 gives 200 and 320, or 126 and 200.
            if (GlobalConfigure.getInstance().hasSecond()) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTimeUnitContainer.getLayoutParams();
                int hourMSize = startFromShuping ? ViewSizeUtil.getViewHeight(mHourAndMinuteTv) : (int) (ViewSizeUtil.getViewHeight(mHourAndMinuteTv) * 0.63);
                lp.height = hourMSize;
                mTimeUnitContainer.setLayoutParams(lp);

                RelativeLayout.LayoutParams lp_hengping = (RelativeLayout.LayoutParams) mTimeUnitContainer_hengping.getLayoutParams();
                int hourMSize_hengping = startFromShuping ? (int) (ViewSizeUtil.getViewHeight(mHourAndMinuteTv) * 1.6) : ViewSizeUtil.getViewHeight(mHourAndMinuteTv);

                lp_hengping.height = hourMSize_hengping;
                mTimeUnitContainer_hengping.setLayoutParams(lp_hengping);

            }
            mPowerContainer_hengping.setVisibility(GlobalConfigure.getInstance().hasPower() ? View.VISIBLE : View.GONE);

        } else {
            // Analog theme: loads the dial images and scales the dial to 60 percent when
            // isShuPing() is false. The _hengping date shows only when the date option is on and
            // isShuPing() is false.
            updateClockSkin();
            mMiddleClockContainer.setScaleX(StatusBarUtils.isShuPing() ? 1f : 0.6f);
            mMiddleClockContainer.setScaleY(StatusBarUtils.isShuPing() ? 1f : 0.6f);
            mCurrentDateTv.setText(CalendarUtil.getCurrentDate());
            mCurrentDateTv.setVisibility(GlobalConfigure.getInstance().isShowDateString() ? View.VISIBLE : View.GONE);

            if (GlobalConfigure.getInstance().isShowDateString()) {
                mCurrentDateContainer_hengping.setVisibility(StatusBarUtils.isShuPing() ? View.GONE : View.VISIBLE);

            }

        }

        // The top and bottom containers swap by alpha, as in onConfigurationChanged, so the
        // initial state matches a later rotation.
        if (StatusBarUtils.isShuPing()) {
            topContainer.setAlpha(0);
            bottomContainer.setAlpha(1);
        } else {
            topContainer.setAlpha(1);
            bottomContainer.setAlpha(0);
        }

        mLocationIv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
        mLocationTv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
        // Falls back to the current_time string when onCreate found no city name. A stored name
        // containing that string sets MyApplication.NoLocation and hides the location views. A
        // fallback name triggers a location request.
        String cityName = "";
        if (!TextUtils.isEmpty(mCityName)) {
            cityName = mCityName;
        } else {
            cityName = CityInfo.getString(R.string.current_time);
        }
        mLocationTv.setText(cityName);
        if (mClockItem.getCityAndCountryName().contains(CityInfo.getString(R.string.current_time))) {
            MyApplication.NoLocation = true;
            mLocationIv.setVisibility(View.GONE);
            mLocationTv.setVisibility(View.GONE);
        }
        if (cityName.equals(CityInfo.getString(R.string.current_time))) {
            requestPermissions();
        }
        mPowerContainer.setVisibility(GlobalConfigure.getInstance().hasPower() ? View.VISIBLE : View.GONE);

        // Both countdown titles come from the COUNTDOWN_DATE_TITLE preference; updateTime fills in
        // the countdown value itself.
        mCountdownTitle.setText(SharePreferenceUtil.getString("COUNTDOWN_DATE_TITLE"));
        mCountdownTitle_hengping.setText(SharePreferenceUtil.getString("COUNTDOWN_DATE_TITLE"));

    }

    /**
     * Loads the dial, the three hands and the centre image for the selected simulation background
     * position through BitmapUtil.loadRoundImage with the application context. These image views
     * are found only in the analog theme.
     */
    public void updateClockSkin() {
        int type = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
        BitmapUtil.loadRoundImage(MyApplication.getContext(), GlobalConfigure.getInstance().getSimulationImageRes(type), mClockBgIv);
        BitmapUtil.loadRoundImage(MyApplication.getContext(), GlobalConfigure.getInstance().getSimulationHourImageRes(type), middleHourIv);
        BitmapUtil.loadRoundImage(MyApplication.getContext(), GlobalConfigure.getInstance().getSimulationMinImageRes(type), middleMinuteIv);
        BitmapUtil.loadRoundImage(MyApplication.getContext(), GlobalConfigure.getInstance().getSimulationSecImageRes(type), middleSecondIv);
        BitmapUtil.loadRoundImage(MyApplication.getContext(), GlobalConfigure.getInstance().getSimulationCenterPointRes(type), middleCenterIv);
    }

    /**
     * Shows the weather cached from the clock item. The weather rows are hidden when the location
     * text is the current_time fallback, and temperature and humidity follow their options.
     * Humidity text gets a '%' suffix. The humidity row is hidden when the value is empty or the
     * string "null", so a null value's "null%" text is not left visible.
     */
    private void updateWeatherInfo() {
        mWeatherContainer.setVisibility(mLocationTv.getText().toString().equals(CityInfo.getString(R.string.current_time)) ? View.GONE : View.VISIBLE);
        mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
        mHumidityContainer.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);

        Drawable drawable = WeatherUtil.getWeatherIconCn(mWeatherString, true, true);
        mWeatherIv.setVisibility(drawable == null || !GlobalConfigure.getInstance().isShowWeather() ? View.GONE : View.VISIBLE);
        mWeatherIv.setImageDrawable(drawable);
        String temperatureValue = CityInfo.formatTemperature(mTempValue, mIsFOrC);
        mTemperatureTv.setText(temperatureValue);
        mHumidityTv.setText(mHumitidy + "%");
        mHumidityIv.setImageResource(R.drawable.ic_home_humidity);
        if (TextUtils.isEmpty(mHumitidy) || mHumitidy.equals("null")) {
            mHumidityContainer.setVisibility(View.GONE);
        }

        mWeatherContainer_hengping.setVisibility(mLocationTv.getText().toString().equals(CityInfo.getString(R.string.current_time)) ? View.GONE : View.VISIBLE);
        mTemperatureTv_hengping.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
        mHumidityContainer_hengping.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);

        mWeatherIv_hengping.setVisibility(drawable == null || !GlobalConfigure.getInstance().isShowWeather() ? View.GONE : View.VISIBLE);
        mWeatherIv_hengping.setImageDrawable(drawable);
        mTemperatureTv_hengping.setText(temperatureValue);
        mHumidityTv_hengping.setText(mHumitidy + "%");
        mHumidityIv_hengping.setImageResource(R.drawable.ic_home_humidity);
        if (TextUtils.isEmpty(mHumitidy) || mHumitidy.equals("null")) {
            mHumidityContainer_hengping.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the views from fresh weather values once DaytimeChecker reports back; the callback's
     * flags are not used. The work is posted to the UI thread and skipped when the fragment has
     * lost its activity. Unlike the no-argument version, the weather row follows the isShowWeather
     * option rather than the location text.
     */
    private void updateWeatherInfo(String type, final String temp, final String hxd) {
        DaytimeChecker.checkDaytime(new DaytimeChecker.ResultCallback() {
            @Override
            public void onResult(boolean notNight, boolean processed) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWeatherContainer.setVisibility(GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.GONE);
                        mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
                        mHumidityContainer.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);

                        Drawable drawable = WeatherUtil.getWeatherIconCn(type, true, true);
                        mWeatherIv.setVisibility(drawable == null || !GlobalConfigure.getInstance().isShowWeather() ? View.GONE : View.VISIBLE);
                        mWeatherIv.setImageDrawable(drawable);

                        String temProcessValue = CityInfo.formatTemperature(temp, mIsFOrC);
                        // Only the plain temperature gets a leading space; the _hengping one is
                        // set without it.
                        mTemperatureTv.setText(" " + temProcessValue);
                        // Humidity text is shown with the "相对湿度" prefix removed: "相对湿度65%"
                        // becomes "65%".
                        if (hxd != null) {
                            String hxdStr = hxd.replace("相对湿度", "");
                            mHumidityTv.setText(hxdStr);
                        }
                        mHumidityIv.setImageResource(R.drawable.ic_home_humidity);
                        // This checks the fresh value hxd to decide whether to hide the humidity
                        // row.
                        if (TextUtils.isEmpty(hxd) || hxd.equals("null")) {
                            mHumidityContainer.setVisibility(View.GONE);
                        }

                        mWeatherContainer_hengping.setVisibility(GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.GONE);
                        mTemperatureTv_hengping.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
                        mHumidityContainer_hengping.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);

                        mWeatherIv_hengping.setVisibility(drawable == null || !GlobalConfigure.getInstance().isShowWeather() ? View.GONE : View.VISIBLE);
                        mWeatherIv_hengping.setImageDrawable(drawable);
                        mTemperatureTv_hengping.setText(temProcessValue);
                        if (hxd != null) {
                            String hxdStr = hxd.replace("相对湿度", "");
                            mHumidityTv_hengping.setText(hxdStr);
                        }
                        mHumidityIv_hengping.setImageResource(R.drawable.ic_home_humidity);
                        if (TextUtils.isEmpty(hxd) || hxd.equals("null")) {
                            mHumidityContainer_hengping.setVisibility(View.GONE);
                        }


                    }
                });
            }
        });
    }

    /**
     * Carries results from FetchAddressIntentService back to the fragment. Code 0 with an address
     * is repackaged into a message for mUpdateHandler, which calls setAddress; code 1 only logs
     * the text result. As an inner class it holds a reference to the fragment.
     */
    private class AddressResultReceiver extends ResultReceiver {
        /**
         * 在 handler 所在线程接收地址查询结果
         */
        private AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // resultData must not be null, because the address is read before the result code is
            // checked.
            Address address = resultData.getParcelable("com.example.ledwatch.RESULT_ADDRESS_DATA_KEY");
            if (resultCode == 0) {
                if (address != null) {
                    Message massage = new Message();
                    massage.what = 10011;
                    massage.setData(resultData);
                    mUpdateHandler.sendMessage(massage);
                }
            } else if (resultCode == 1) {
                String mAddressOutput = resultData.getString("com.example.ledwatch.RESULT_DATA_KEY");
                Log.d(TAG, "onReceiveResult: " + mAddressOutput);
            }
        }
    }
}
