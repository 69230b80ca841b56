/*
 * Shows an analog clock face for the ClockItem passed in the fragment arguments. It rotates hour,
 * minute and second hand images from TimeUpdateEvent digits delivered over EventBus. Around the
 * face it keeps battery, location, weather, temperature, humidity, date, lunar and countdown
 * labels in step. onCreate reads the item, starts an off-thread offset lookup when its GMT offset
 * is empty and registers a battery receiver. onCreateView binds views, loads the skin and starts a
 * location lookup that returns through FetchAddressIntentService into setAddress and then the
 * weather fetch. The zone difference is cached in timeOffset and timeOffsetString and reused by
 * the hand, date and countdown code, while onStart/onStop pair EventBus registration with gradient
 * targets.
 */
package mellario.com.digitalclockdomo.fragment;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.gradient.impl.Gradient;

import com.cysano.gradientcolorview.view.GradientColorImageView;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.mellario.linkworldclock.bean.ClockItem;
import com.mellario.linkworldclock.util.CityInfo;
import com.mellario.linkworldclock.util.DaytimeChecker;
import com.mellario.linkworldclock.util.NetworkUtils;
import com.mellario.linkworldclock.util.SettingsPrefs;
import com.mellario.linkworldclock.util.TimeOffsetFormatter;
import com.mellario.linkworldclock.util.TimeOffsetUtil;
import com.mellario.linkworldclock.util.WeatherUtil;
import com.cyvirel.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.SkinActivity;
import mellario.com.digitalclockdomo.googleioclock.event.EmptyEvent;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;
import mellario.com.digitalclockdomo.receiver.BatteryReceiver;
import mellario.com.digitalclockdomo.service.FetchAddressIntentService;
import mellario.com.digitalclockdomo.timreminder.ReminderActivity;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.CalendarUtil;
import mellario.com.digitalclockdomo.utils.ColorfulUtil;
import mellario.com.digitalclockdomo.utils.FrameAnimation;
import mellario.com.digitalclockdomo.utils.LocationUtil;
import mellario.com.digitalclockdomo.utils.LunarCalendar;
import mellario.com.digitalclockdomo.utils.OKHttpHelper;
import mellario.com.digitalclockdomo.utils.Preferences;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模拟时钟
 */


public class SimulationClockFragment extends Fragment implements Animation.AnimationListener {

    /**
     * Degrees a hand turns per unit: 360 / 60 seconds = 6, 360 / 60 minutes = 6, and 360 / 12
     * hours = 30 for the hour hand.
     */
    public static final float DEGREE_PER_SECOND = 6;
    public static final float DEGREE_PER_MINUTE = 6;
    public static final float DEGREE_PER_HOUR = 30;
    private static final String TAG = SimulationClockFragment.class.getName();
    private ClockItem mClockItem;
    private GradientColorTextView mLocationTv, mTimeOffsetTv;
    /**
     * Cached results: timeOffset holds the item's zone minus the device zone in hours as a decimal
     * string, and timeOffsetString holds its formatted label. Both stay empty until an offset is
     * known, and once filled they are never recomputed.
     */
    private String timeOffset = "", timeOffsetString = "";
    private ImageView middleHourIv, middleMinuteIv, middleSecondIv, middleCenterIv, mClockBgIv;
    /**
     * Last hour seen by updateTime; starts at 12, so the first tick with any other hour swaps the
     * hourly background, and onResume reapplies whatever hour is stored here.
     */
    private int previousHour = 12;
    private GradientColorImageView mHumidityIv, mPowerIv, mLocationIv, mWeatherIv, mCurrentDateIv, skinImage, mReminderIv;
    private LinearLayout mWeatherContainer, mCurrentDateContainer, mPowerContainer, mHumidityContainer;
    private GradientColorTextView mTemperatureTv, mHumidityTv, mPowerTv, mCountdownTitle, mCountdowndate, mCurrentDateTv, mCurrentLunarTv;
    private RelativeLayout mMiddleClockContainer;
    /**
     * Temperature unit flag as returned by GlobalConfigure.isFOrC; true is passed to the
     * formatters as the Fahrenheit choice and it is flipped by tapping the weather container.
     */
    private boolean mIsFOrC;
    /**
     * Charging frame animation on the power icon; non-null only while the plugged branch of the
     * battery listener keeps it running, and released on unplug, full charge or destroy.
     */
    private FrameAnimation frameAnimation = null;
    /**
     * Blinking animation on the power icon used for a level of 20 or less while unplugged;
     * cancelled and nulled whenever the device is plugged in, the level rises above 20, or the
     * fragment is destroyed.
     */
    private AlphaAnimation batteryAlphaAnimation = null;
    private IntentFilter mIntentFilter = null;
    private BatteryReceiver mBatteryReceiver = null;


    /**
     * Shared gradient animator fetched in onStart; the two view lists below are attached to it in
     * addTargets and detached in removeTargets.
     */
    private Gradient gradientAnimator;

    private List<GradientColorTextView> colorTextViewList = new ArrayList<>();
    private List<GradientColorImageView> colorImageViewList = new ArrayList<>();
    private SpannableString countDownDate;
    /**
     * Last minute seen by updateTime; the hour is compared only when this changes, so the
     * background check runs at most once per minute.
     */
    private int previousMinute = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The item must be read before the offset check below, because getGmtAndRawOffset reads
        // its city name and coordinates on a worker thread.
        mClockItem = getItem();
        if (mClockItem != null && TextUtils.isEmpty(mClockItem.getGmtOffset())) {
            // An empty GMT offset triggers a network lookup; its callback reaches updateData,
            // which stores the offsets and refreshes the offset label.
            getGmtAndRawOffset();
        }
        if (getActivity() == null) {
            return;
        }
        // The receiver is registered with the hosting activity, not the fragment, and onDestroy
        // unregisters it from the same activity.
        mIntentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        mBatteryReceiver = new BatteryReceiver();
        getActivity().registerReceiver(mBatteryReceiver, mIntentFilter);
        mBatteryReceiver.setMyBatteryListener(new BatteryReceiver.MyBatteryListener() {
            @Override
            public void onListener(boolean plugged, boolean isCharging, int status) {

                // The status value is used as a battery percentage; the text is only reset when it
                // differs, e.g. level 57 writes "57%" once and later identical events leave the
                // view untouched.
                if (!mPowerTv.getText().equals(status + "%")) {
                    mPowerTv.setText(status + "%");
                }
                if (plugged) {
                    //关闭低电量动画
                    if (batteryAlphaAnimation != null) {
                        batteryAlphaAnimation.cancel();
                        batteryAlphaAnimation = null;
                    }
                    //充满电了
                    if (isCharging || status == 100) {
                        if (frameAnimation != null) {
                            frameAnimation.release();
                            frameAnimation = null;
                        }
                        mPowerIv.setImageDrawable(ResourceUtil.getPowerIcon(status));
                    } else {
                        // Plugged in otherwise: the first event builds a looping FrameAnimation
                        // over the configured power resources with a value of 600, and later
                        // events restart the existing one instead of creating another.
                        if (frameAnimation == null) {
                            //充电动画
                            frameAnimation = new FrameAnimation(mPowerIv,
                                    GlobalConfigure.getInstance().getPowerBgRes(), 600, true);
                        } else {
                            frameAnimation.restartAnimation();
                        }
                    }

                } else {
                    // Unplugged: the static level icon replaces any charging frames, and the frame
                    // animation is released so it no longer overwrites the icon.
                    mPowerIv.setImageDrawable(ResourceUtil.getPowerIcon(status));
                    if (frameAnimation != null) {
                        frameAnimation.release();
                        frameAnimation = null;
                    }

                    //开始低电量动画
                    if (status <= 20) {

                        // Alpha 1 to 0 over 500 ms, repeated forever in reverse, gives a
                        // one-second fade-out/fade-in blink cycle on the power icon.
                        batteryAlphaAnimation = new AlphaAnimation(1, 0);
                        batteryAlphaAnimation.setDuration(500);
                        batteryAlphaAnimation.setRepeatCount(Animation.INFINITE);
                        batteryAlphaAnimation.setRepeatMode(Animation.REVERSE);
                        mPowerIv.startAnimation(batteryAlphaAnimation);
                    } else {
                        //关闭低电量动画
                        if (batteryAlphaAnimation != null) {
                            batteryAlphaAnimation.cancel();
                            batteryAlphaAnimation = null;
                        }
                    }


                }


            }
        });


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //do not save instance
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated first because initView, updateClockSkin and the location path all
        // write into the views found here.
        View view = inflater.inflate(R.layout.fragment_clock_simulation, container, false);
        initView(view);
        updateClockSkin();
        requestPermissions();
        return view;
    }

    /**
     * With fine location already granted the lookup starts at once; otherwise fine and coarse
     * location are requested from the activity with request code 10010 and no lookup is started
     * here.
     */
    private void requestPermissions() {

        if (getActivity() == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION
            }, 10010);
        }
    }


    /**
     * Returns the hour difference between the item's offset and the device's raw offset, caching
     * the first non-empty result. Example: device raw offset 28,800,000 ms gives 28,800,000 / 3600
     * / 1000 = 8.0; item offset "5.5" yields 5.5 - 8.0 = -2.5, stored and returned as "-2.5". With
     * no item or an empty offset it returns the still-empty cache.
     */
    private String getTimeOffset() {
        if (!TextUtils.isEmpty(timeOffset)) {
            return timeOffset;
        }
        if (mClockItem == null || TextUtils.isEmpty(mClockItem.getOffset())) {
            return timeOffset;
        }

        double currentOffset = Calendar.getInstance().getTimeZone().getRawOffset()
                * 1.0 / (60 * 60) / 1000;
        double hourOffset = (Double.parseDouble(mClockItem.getOffset()) - currentOffset);
        timeOffset = hourOffset + "";
        return timeOffset;
    }

    /**
     * Uncached variant taking the offset string directly; an empty or null input gives "", and
     * e.g. "0" on a device at +8 gives "-8.0".
     */
    private String getTimeOffset(String currentOffset) {

        if (currentOffset == null || TextUtils.isEmpty(currentOffset)) {
            return "";
        }
        double zone = Calendar.getInstance().getTimeZone().getRawOffset()
                * 1.0 / (60 * 60) / 1000;
        double hourOffset = (Double.parseDouble(currentOffset) - zone);
        return hourOffset + "";
    }


    /**
     * The clock item comes from the "SELECTED_CLOCK_ITEM" parcelable argument; without arguments
     * the fragment has no item and initData returns early.
     */
    private ClockItem getItem() {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.getParcelable("SELECTED_CLOCK_ITEM");
        }
        return null;
    }

    /**
     * Builds the formatted offset label once from getTimeOffset, then posts it to the UI thread,
     * so it can be called from the lookup callback as well as from initData. It returns silently
     * when no offset is known yet or the fragment is detached.
     */
    private void setupTimeOffset() {
        if (TextUtils.isEmpty(timeOffsetString)) {

            if (!TextUtils.isEmpty(getTimeOffset())) {
                timeOffsetString =
                        TimeOffsetFormatter.formatTimeOffset(Double.parseDouble(getTimeOffset()));
            }
        }
        if (TextUtils.isEmpty(timeOffsetString)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTimeOffsetTv.setText(timeOffsetString);
            }
        });


    }

    private void getGmtAndRawOffset() {

        // The query runs on the shared pool from GlobalConfigure, so the network lookup does not
        // block onCreate.
        Executor executor = GlobalConfigure.getInstance().getFiveThreadPool();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                TimeOffsetUtil.queryTimeOffset(mClockItem.getCityAndCountryName(), mClockItem.getLatitude(), mClockItem.getLongitude(), new TimeOffsetUtil.OffsetCallback() {
                    @Override
                    public void onResult(String gmtOffset, String rawOffset, String dstOffset) {

                        updateData(gmtOffset, rawOffset);
                    }
                });

            }
        });


    }

    /**
     * Stores the looked-up offsets in two places: rows whose cityAndCountryName matches the
     * current item, through a template item carrying only the two offset fields, and the in-memory
     * item. It then refreshes the offset label.
     */
    private void updateData(String gmtOffset, String rawOffset) {
        ClockItem clockItem = new ClockItem();
        clockItem.setGmtOffset(gmtOffset);
        clockItem.setRawOffset(rawOffset);
        clockItem.updateAll("cityAndCountryName = ?", mClockItem.getCityAndCountryName());

        mClockItem.setRawOffset(rawOffset);
        mClockItem.setGmtOffset(gmtOffset);
        setupTimeOffset();


    }

    /**
     * Binds every view, groups the coloured ones for the gradient animator, wires the skin and
     * lunar click handlers and finally fills the views through initData.
     */
    private void initView(View view) {

        mLocationIv = view.findViewById(R.id.location_led_iv);
        mLocationTv = view.findViewById(R.id.location_led_tv);
        mTimeOffsetTv = view.findViewById(R.id.time_offset_led_led_tv);
        mWeatherContainer = view.findViewById(R.id.weather_container_led);
        mWeatherContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTemperatureUnit();
            }
        });
        mWeatherIv = view.findViewById(R.id.weather_icon_led_iv);
        mTemperatureTv = view.findViewById(R.id.weather_temperature_led_tv);
        mCurrentDateContainer = view.findViewById(R.id.current_date_container);
        mHumidityContainer = view.findViewById(R.id.humidity_container);
        mHumidityIv = view.findViewById(R.id.weather_humidity_iv);
        mHumidityTv = view.findViewById(R.id.weather_humidity_tv);
        // Humidity icon and text start hidden; later calls only toggle the humidity container's
        // visibility.
        mHumidityIv.setVisibility(View.GONE);
        mHumidityTv.setVisibility(View.GONE);
        mPowerContainer = view.findViewById(R.id.power_container_led);
        mPowerIv = view.findViewById(R.id.power_icon_led_iv);
        mPowerTv = view.findViewById(R.id.power_text_led_tv);
        mCountdownTitle = view.findViewById(R.id.countdown_title);
        mCountdowndate = view.findViewById(R.id.countdown_date);
        mMiddleClockContainer = view.findViewById(R.id.clock_time);
        mClockBgIv = view.findViewById(R.id.middle_clock_bg);
        middleHourIv = view.findViewById(R.id.middle_hour_iv);
        middleMinuteIv = view.findViewById(R.id.middle_minute_iv);
        middleSecondIv = view.findViewById(R.id.middle_second_iv);
        middleCenterIv = view.findViewById(R.id.middle_center_iv);
        mCurrentDateIv = view.findViewById(R.id.current_date_led_iv);
        mCurrentDateTv = view.findViewById(R.id.current_date_led_tv);
        mCurrentLunarTv = view.findViewById(R.id.current_date_lunar_tv);
        mReminderIv = view.findViewById(R.id.reminder_iv);

        skinImage = view.findViewById(R.id.homeSkinImage);

        // These two lists are the complete set handed to the gradient animator in addTargets and
        // removed again in removeTargets; a new coloured view must be added here to follow the
        // gradient.
        colorTextViewList.add(mTimeOffsetTv);
        colorTextViewList.add(mLocationTv);
        colorTextViewList.add(mPowerTv);
        colorTextViewList.add(mCountdownTitle);
        colorTextViewList.add(mCountdowndate);
        colorTextViewList.add(mTemperatureTv);
        colorTextViewList.add(mHumidityTv);
        colorTextViewList.add(mCurrentDateTv);
        colorTextViewList.add(mCurrentLunarTv);


        colorImageViewList.add(mLocationIv);
        colorImageViewList.add(mPowerIv);
        colorImageViewList.add(mWeatherIv);
        colorImageViewList.add(mHumidityIv);
        colorImageViewList.add(mCurrentDateIv);
        colorImageViewList.add(skinImage);
        colorImageViewList.add(mReminderIv);
        FrameLayout skinLayout = view.findViewById(R.id.homeSkinLayout);
        skinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTrackingConfigure.ChangeFontEvent.trackClickThemeFromHot(getContext());
                // Opens the skin picker with request code 1000 and records "skinAnim" as false, so
                // the blinking hint is not started on later view creations.
                SkinActivity.launchActivityForResult(getActivity(), 1000);
                Preferences.getSharedPreference().putValue("skinAnim", false);
            }
        });

        // "skinAnim" defaults to true, so the skin icon blinks until the skin entry has been
        // tapped once.
        boolean display = (Boolean) Preferences.getSharedPreference().getValue("skinAnim", true);
        if (display) {
            animationToImage(skinImage, this);
        }


        gradientColorTextViewConfiger(getContext());


        // The toggle listener is attached only when the lunar view is visible at this point and
        // the calendar reports a festival; each tap swaps the text between the lunar date and the
        // festival name.
        if (mCurrentLunarTv.getVisibility() == View.VISIBLE && LunarCalendar.getInstance().isHasFestival()) {

            mCurrentLunarTv.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    if (mCurrentLunarTv.getText().equals(LunarCalendar.getInstance().getLunarDate())) {
                        mCurrentLunarTv.setText(LunarCalendar.getInstance().getFestival());
                    } else {
                        mCurrentLunarTv.setText(LunarCalendar.getInstance().getLunarDate());
                    }

                }
            });

        }
        // Hidden here after the listener check; initData decides the final lunar visibility.
        mCurrentLunarTv.setVisibility(View.GONE);

        // Translation is in pixels: the clock stays centred when StatusBarUtils.isShuPing() is
        // true and is shifted 250 px right otherwise.
        mMiddleClockContainer.setTranslationX(StatusBarUtils.isShuPing() ? 0 : 250);

        updateFontSize();
        initData();
    }


    private void updateFontSize() {

        if (getContext() == null) {
            return;
        }

        // Only for Chinese locales: isItalicTypeface true selects the default typeface and false
        // selects italic, applied to the location and offset labels.
        if (LocationUtil.isZh(getContext())) {

            Typeface typeface = GlobalConfigure.getInstance().isItalicTypeface()
                    ? Typeface.DEFAULT : Typeface.defaultFromStyle(Typeface.ITALIC);

            mLocationTv.setTypeface(typeface);
            mTimeOffsetTv.setTypeface(typeface);
        }

    }

    private void gradientColorTextViewConfiger(Context context) {
        if (context == null) {
            return;
        }
        ColorfulUtil.gradientAnimatorTextViewConfiger(mTemperatureTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mHumidityTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mPowerTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mCurrentDateTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mCurrentLunarTv, context);

    }

    /**
     * Fills every label from global settings and the clock item. The current-location item shows
     * weather, reminder and location data; other items show only the city name. Settings applied
     * after the branch, such as power, date and humidity visibility, override what the branches
     * set.
     */
    private void initData() {

        if (mClockItem == null) {
            return;
        }
        mIsFOrC = GlobalConfigure.getInstance().isFOrC();
        //电池
        int battery = (int) (GlobalConfigure.getInstance().getBattery() * 100);
        mPowerTv.setText(battery + "%");
        mPowerIv.setImageDrawable(ResourceUtil.getPowerIcon(battery));

        //与中国时间差
        setupTimeOffset();

        //温度
        updateTemperature(GlobalConfigure.getInstance().getTemperature());
        //中间时间展示

        TimeUpdateEvent event = (mClockItem.getShowIndex() == 0) ?
                TimeUpdateEvent.getLocalTimeUpdateEvent() :
                TimeUpdateEvent.getStandardTimeUpdateEvent();

        // Show index 0 selects the local-time event, any other index the standard-time event that
        // updateTime then shifts by the item's offset.
        updateTime(event);

        //日期
        updateTimeStyle();

        //农历显示
        mCurrentLunarTv.setVisibility(GlobalConfigure.getInstance().isShowDateString() && mClockItem.getCountryName().equals("中国") ? View.VISIBLE : View.GONE);


        // The current-location item is recognised by Constants.CURRENT_LOCATION_CLOCK_ITEM_FLAG as
        // its index; only this item requests weather and shows the reminder and location views.
        if (mClockItem.getIndex() == Constants.CURRENT_LOCATION_CLOCK_ITEM_FLAG) {
            //天气，温度，湿度

            //天气展示天气
            if (mClockItem.getAddress() != null) {
                // Weather is requested only when the item already carries an Address; otherwise
                // the weather labels wait for setAddress.
                String city = mClockItem.getAddress().getLocality();
                getWeatherInfo(mClockItem.getAddress().getCountryName(), city);
            }


            //闹钟
            boolean hasReminder = SharePreferenceUtil.getInt(ReminderActivity.REMINDER_TIMES_KEY) > 0;
            // The reminder icon shows only when the stored reminder count is above zero.
            mReminderIv.setVisibility(hasReminder ? View.VISIBLE : View.GONE);


            //位置
            mLocationIv.setVisibility((GlobalConfigure.getInstance().hasLocation()) ? View.VISIBLE : View.GONE);
            mLocationTv.setVisibility((GlobalConfigure.getInstance().hasLocation()) ? View.VISIBLE : View.GONE);

            //时间偏移
            mTimeOffsetTv.setVisibility(View.GONE);
            // Without a city name the label falls back to the current_time string, and that exact
            // string later hides the weather container and the location views.
            String cityAndCountry;
            if (!TextUtils.isEmpty(mClockItem.getCityName())) {
                cityAndCountry = mClockItem.getCityName();
            } else {
                cityAndCountry = CityInfo.getString(R.string.current_time);
            }
            mLocationTv.setText(cityAndCountry);
            // The combined name always gets the ", 中国" suffix here and is saved, because later
            // database updates select rows by this value.
            mClockItem.setCityAndCountryName(cityAndCountry + ", " + "中国");
            mClockItem.save();

            // Weather is hidden while the label still shows the current_time fallback, i.e. before
            // any city is known.
            mWeatherContainer.setVisibility(cityAndCountry.equals(CityInfo.getString(R.string.current_time)) ?
                    View.GONE : View.VISIBLE);

            updateAlarmInfo();
            mCurrentLunarTv.setVisibility(GlobalConfigure.getInstance().isShowDateString() &&
                    LocationUtil.isZh(getContext()) ? View.VISIBLE : View.GONE);

        } else {

            mLocationTv.setText(mClockItem.getCityName());
            mLocationIv.setVisibility(View.GONE);
            mReminderIv.setVisibility(View.GONE);
            mWeatherContainer.setVisibility(View.GONE);
            mHumidityContainer.setVisibility(View.GONE);
        }

        // Any item whose combined name contains the current_time string marks the app as having no
        // location and hides both location views, whichever branch ran above.
        if (mClockItem.getCityAndCountryName().contains(CityInfo.getString(R.string.current_time))) {
            MyApplication.NoLocation = true;
            mLocationIv.setVisibility(View.GONE);
            mLocationTv.setVisibility(View.GONE);
        }

        //电池
        mPowerContainer.setVisibility(GlobalConfigure.getInstance().hasPower() ? View.VISIBLE : View.GONE);

        //当前时间
        mCurrentDateTv.setVisibility(GlobalConfigure.getInstance().isShowDateString() ? View.VISIBLE : View.GONE);

        //湿度
        mHumidityContainer.setVisibility(
                (!GlobalConfigure.getInstance().isShowHumitidy()) ? View.GONE : View.VISIBLE);

        //倒计时日期
        mCountdownTitle.setText(SharePreferenceUtil.getString("COUNTDOWN_DATE_TITLE"));

    }

    /**
     * Loads the background, three hands and centre point for the selected simulation skin
     * position; all five images come from the same position so the parts match.
     */
    public void updateClockSkin() {

        int position = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
        BitmapUtil.loadRoundImage(MyApplication.getContext(),
                GlobalConfigure.getInstance().getSimulationImageRes(position), mClockBgIv);
        BitmapUtil.loadRoundImage(MyApplication.getContext(),
                GlobalConfigure.getInstance().getSimulationHourImageRes(position), middleHourIv);
        BitmapUtil.loadRoundImage(MyApplication.getContext(),
                GlobalConfigure.getInstance().getSimulationMinImageRes(position), middleMinuteIv);
        BitmapUtil.loadRoundImage(MyApplication.getContext(),
                GlobalConfigure.getInstance().getSimulationSecImageRes(position), middleSecondIv);
        BitmapUtil.loadRoundImage(MyApplication.getContext(),
                GlobalConfigure.getInstance().getSimulationCenterPointRes(position), middleCenterIv);

    }

    /**
     * 更新天气信息
     *
     * @param countryCode 国家名
     * @param city        城市
     */
    private void getWeatherInfo(String countryCode, String city) {
        // The cache is valid for one day: the stored creation time is compared with today's
        // compact date, and only an exact match reuses the values saved in preferences.
        String createTime = SharePreferenceUtil.getString(Constants.WEATHER_CREATION_TIME_KEY);
        String currentTime = DateFormatter.formatDateCompact(System.currentTimeMillis());
        //相等则说明记录的是今日天气
        if ((!TextUtils.isEmpty(createTime)) && (createTime.equals(currentTime))) {
            //存在今日天气，则通过本地获取天气数据
            updateWeatherInfo(SharePreferenceUtil.getString(Constants.WEATHER_DATA),
                    SharePreferenceUtil.getString(Constants.TEMPERATURE_DATA),
                    SharePreferenceUtil.getString(Constants.HUMIDITY));
            Log.d(TAG, "通过本地数据进行更新");
            return;
        }

        // On a cache miss the weather is fetched for the item; the callback stores every field in
        // preferences, writes it to the matching database rows and then refreshes the labels.
        OKHttpHelper.getWeatherInformation(mClockItem, new OKHttpHelper.WeatherResult() {
            @Override
            public void onWeatherResult(String weather, String sunrise, String sunset,
                                        String createTime, String temp, String humidity) {

                SharePreferenceUtil.putString(Constants.WEATHER_DATA, weather);
                SharePreferenceUtil.putString(Constants.SUNRISE_TIME_KEY, sunrise);
                SharePreferenceUtil.putString(Constants.SUNSET_TIME_KEY, sunset);
                SharePreferenceUtil.putString(Constants.WEATHER_CREATION_TIME_KEY, createTime);
                SharePreferenceUtil.putString(Constants.TEMPERATURE_DATA, temp);
                SharePreferenceUtil.putString(Constants.HUMIDITY, humidity);
                updateItemInDB(weather, sunrise, sunset, createTime, temp, humidity);
                updateWeatherInfo(weather, temp, humidity);

                Log.d(TAG, "通过网络更新数据");
            }
        });
    }

    /**
     * 更新天气信息
     */
    private void getWeatherInfo() {
        // Without a network the labels are left as they are and no request is made.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }



        String createTime = mClockItem.getCreateTime();
        // An empty or not-today creation time triggers a fetch by the city and country that
        // CityInfo maps from the item's index; otherwise the weather stored on the item is shown
        // directly.
        if (TextUtils.isEmpty(createTime) || WeatherUtil.isNotToday(createTime)) {
            Log.d(TAG, "getWeatherInfo: 数据初始化" + ",或者数据已经过期需要重新获取");
            OKHttpHelper.getWeatherInformation(
                    CityInfo.getCity(mClockItem.getIndex())
                    , CityInfo.getCountry(mClockItem.getIndex())
                    , new OKHttpHelper.WeatherResult() {
                        @Override
                        public void onWeatherResult(String weather, String sunrise, String sunset,
                                                    String createTime, String temp, String humidity) {

                            // The fetched fields are set on the in-memory item first so later
                            // reads of mClockItem, such as the temperature toggle, see the fresh
                            // values.
                            mClockItem.setCreateTime(createTime);
                            mClockItem.setSunrise(sunrise);
                            mClockItem.setSunset(sunset);
                            mClockItem.setWeather(weather);
                            mClockItem.setTemp(temp);
                            mClockItem.setHumidity(humidity);

                            //保存入数据库中
                            updateItemInDB(weather, sunrise, sunset, createTime, temp, humidity);
                            updateWeatherInfo(weather, temp, humidity);

                        }
                    });

        } else {
            Log.d(TAG, "getWeatherInfo: 数据并没有过期,使用原始数据即可");
            updateWeatherInfo(mClockItem.getWeather(), mClockItem.getTemp(), mClockItem.getHumidity());
        }
    }

    /**
     * Writes the weather fields to every row whose cityAndCountryName matches the current item,
     * through a template item that carries only those fields.
     */
    private void updateItemInDB(String weather, String sunrise, String sunset, String createTime, String temp, String humidity) {

        ClockItem clockItem = new ClockItem();
        clockItem.setCreateTime(createTime);
        clockItem.setSunrise(sunrise);
        clockItem.setSunset(sunset);
        clockItem.setWeather(weather);
        clockItem.setTemp(temp);
        clockItem.setHumidity(humidity);
        clockItem.updateAll("cityAndCountryName = ?",
                mClockItem.getCityAndCountryName());

    }


    /**
     * Runs on the main thread for every EmptyEvent; only TimeUpdateEvent ticks are handled, and
     * only when the stored "showIndex" equals this item's show index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EmptyEvent event) {
        if (event == null) {
            return;
        }

        if (event instanceof TimeUpdateEvent) {
            int index = SharePreferenceUtil.getInt("showIndex");

            if (mClockItem.getShowIndex() != index) {
                return;
            }

            updateTime(mClockItem.getShowIndex() == 0 ?
                    TimeUpdateEvent.getLocalTimeUpdateEvent() :
                    TimeUpdateEvent.getStandardTimeUpdateEvent());

        }


    }

    /**
     * Converts the event's digit pairs to numbers, e.g. hour digits 1 and 4 give 14, then sets
     * hand rotations, swaps the hourly background and refreshes the countdown. A non-zero show
     * index with a known offset replaces all three values with the digits from
     * TimeUpdateEvent.setTimeOffset for that offset.
     */
    private void updateTime(TimeUpdateEvent timeUpdateEvent) {

        //缺省样式
        int hour = timeUpdateEvent.getHourTenDigits() *
                10 + timeUpdateEvent.getHourSingleDigits();
        int minute = timeUpdateEvent.getMinTenDigits() * 10
                + timeUpdateEvent.getMinSingleDigits();
        int second = timeUpdateEvent.getSecTenDigits() * 10
                + timeUpdateEvent.getSecSingleDigits();

        // The date label is refreshed on each tick during 00:00, the first minute of a new day.
        if (hour == 0 && minute == 0 && second <= 60) {
            //检查日期变化
            changeCurerntDate();
        }

        //对offset值进行校验
        if (mClockItem != null && !TextUtils.isEmpty(mClockItem.getOffset())
                && !TextUtils.isEmpty(getTimeOffset())) {
            //默认offset样式
            String hourOffset = getTimeOffset();
            if (hourOffset == null || hourOffset.length() == 0) {
                hourOffset = "0";
            }

            if (mClockItem.getShowIndex() != 0) {
                TimeUpdateEvent newTimeUpdateEvent =
                        TimeUpdateEvent.setTimeOffset(Double.parseDouble(hourOffset));
                hour = newTimeUpdateEvent.getHourTenDigits() * 10 + newTimeUpdateEvent.getHourSingleDigits();

                minute = newTimeUpdateEvent.getMinTenDigits() * 10 + newTimeUpdateEvent.getMinSingleDigits();

                second = newTimeUpdateEvent.getSecTenDigits() * 10 + newTimeUpdateEvent.getSecSingleDigits();
            }
        }


        // The hour hand also moves 6 degrees per 12 minutes, using integer division: at 14:30 it
        // is 14 * 30 + (30 / 12) * 6 = 420 + 12 = 432 degrees, the same angle as 72, and the
        // minute hand is 30 * 6 = 180.
        middleHourIv.setRotation(hour * DEGREE_PER_HOUR + (minute / 12) * DEGREE_PER_MINUTE);
        middleMinuteIv.setRotation(minute * DEGREE_PER_MINUTE);
        middleSecondIv.setRotation(second * DEGREE_PER_SECOND);

        // The hour comparison sits inside the minute check, so an hour change is noticed on the
        // first tick of a new minute and the background is then reloaded.
        if (minute != previousMinute) {

            previousMinute = minute;
            if (hour != previousHour) {

                previousHour = hour;
                updateClockBg(hour);
            }
        }

        // An empty countdown string hides the countdown views if they are visible; when they are
        // already hidden nothing remains to do.
        if (TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis()))) {
            if (mCountdownTitle.getVisibility() != View.VISIBLE) {
                return;
            } else {
                mCountdownTitle.setVisibility(View.GONE);
                mCountdowndate.setVisibility(View.GONE);
            }
        } else {
            if (mCountdownTitle.getVisibility() == View.GONE) {
                mCountdownTitle.setVisibility(View.VISIBLE);
                mCountdowndate.setVisibility(View.VISIBLE);
            }

            // The countdown text is rebuilt on every tick; each unit character located by indexOf
            // (day, hour, minute and second strings) is drawn at 60% of the text size.
            String m = CalendarUtil.getCountdownString(getTimeInMillis());
            countDownDate = new SpannableString(m);
            countDownDate.setSpan(new RelativeSizeSpan(0.6f), m.indexOf(getString(R.string.tian)), m.indexOf(getString(R.string.tian)) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            countDownDate.setSpan(new RelativeSizeSpan(0.6f), m.indexOf(getString(R.string.shi)), m.indexOf(getString(R.string.shi)) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            countDownDate.setSpan(new RelativeSizeSpan(0.6f), m.indexOf(getString(R.string.feng)), m.indexOf(getString(R.string.feng)) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            countDownDate.setSpan(new RelativeSizeSpan(0.6f), m.indexOf(getString(R.string.miao)), m.indexOf(getString(R.string.miao)) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            mCountdowndate.setText(countDownDate);
        }


    }

    /**
     * 获取时间毫秒值
     */
    private long getTimeInMillis() {
        // Current time shifted by the item's offset in whole hours from truncateToTenth; show
        // index 0 uses no shift, and a missing offset is read as "0". Used as the reference time
        // for the countdown.
        String hourOffset = mClockItem.getOffset();
        int time_offset = mClockItem.getShowIndex() == 0 ? 0 : TimeOffsetFormatter.truncateToTenth(Double.parseDouble(getTimeOffset(hourOffset == null ? "0" : hourOffset)));
        Calendar cale = CalendarUtil.getCurrentCalendar();
        cale.add(Calendar.HOUR_OF_DAY, time_offset);
        return cale.getTimeInMillis();
    }

    /**
     * 更改温度单位
     */
    private void changeTemperatureUnit() {
        // The flipped unit is persisted under "IS_F_OR_C"; true means Fahrenheit, as on the other
        // faces.
        mIsFOrC = !mIsFOrC;
        // The new unit is saved before the UI update, so it persists even if the fragment is
        // detached and the update below is skipped.
        SharePreferenceUtil.putBoolean("IS_F_OR_C", mIsFOrC);

        if (getActivity() == null) {
            return;
        }

        // Re-renders only the temperature from the item's stored value in the new unit, without
        // fetching weather again.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //温度（站点天气接口与本地数据取值不同）
                String temp = mClockItem.getTemp();
                //单位切换
                String temperature = mIsFOrC ? CityInfo.withFahrenheit(temp) :
                        CityInfo.withCelsius(temp);

                // 最后将温度显示在UI上
                mTemperatureTv.setText(" " + temperature);


            }
        });
    }

    /**
     * 更新时间格式
     */
    private void updateTimeStyle() {
        // The date is shifted by the same whole-hour offset as getTimeInMillis, so a foreign clock
        // can show a different day than the device.
        String hourOffset = getClockItem().getOffset();
        int time_offset = mClockItem.getShowIndex() == 0 ? 0 : TimeOffsetFormatter.truncateToTenth(Double.parseDouble(getTimeOffset(hourOffset == null ? "0" : hourOffset)));
        mCurrentDateTv.setText(CalendarUtil.getCurrentDate(time_offset));
        if (mCurrentLunarTv.getVisibility() == View.VISIBLE) {
            mCurrentLunarTv.setText(LunarCalendar.getInstance().getFestival());
        }


    }

    /**
     * Refreshes the weather views from the item's stored weather, temperature and humidity; an
     * empty humidity or the literal "null" hides the humidity container regardless of the setting.
     */
    private void updateWeatherInfo() {

        //更新数据时，天气文字显示
        mWeatherContainer.setVisibility(mLocationTv.getText().toString().equals(CityInfo.getString(R.string.current_time)) ?
                View.GONE : View.VISIBLE);

        //温度
        mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ?
                View.VISIBLE : View.GONE);

        //湿度
        mHumidityContainer.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ?
                View.VISIBLE : View.GONE);
        //天气图标
        Drawable weatherIcon = WeatherUtil.getWeatherIcon(mClockItem.getWeather(), true);
        mWeatherIv.setVisibility(weatherIcon != null && GlobalConfigure.getInstance().isShowWeather() ?
                View.VISIBLE : View.GONE);
        mWeatherIv.setImageDrawable(weatherIcon);

        //温度（站点天气接口与本地数据取值不同）
        String temp = mClockItem.getTemp();
        //单位切换
        String temperature = CityInfo.formatTemperature(temp, mIsFOrC);
        // 最后将温度显示在UI上
        mTemperatureTv.setText(" " + temperature);

        //湿度
        mHumidityTv.setText(mClockItem.getHumidity());
        mHumidityIv.setImageResource(R.drawable.ic_home_humidity);
        if (TextUtils.isEmpty(mClockItem.getHumidity()) || mClockItem.getHumidity().equals("null")) {
            mHumidityContainer.setVisibility(View.GONE);
        }

    }

    /**
     * 保存天气数据并刷新天气显示
     */
    private void updateWeatherInfo(String weather, final String temp, final String humidity) {
        // The values are saved on the item before the daytime check, so the database and the later
        // UI pass both use the new weather.
        mClockItem.setWeather(weather);
        mClockItem.setTemp(temp);
        mClockItem.setHumidity(humidity);
        mClockItem.save();
        // The UI is updated only from the daytime checker's callback and then posted to the UI
        // thread, so a detached fragment receives no view updates.
        DaytimeChecker.checkDaytimeWithOffset(mClockItem, getTimeOffset(), new DaytimeChecker.ResultCallback() {
            @Override
            public void onResult(boolean isDaytime, boolean changed) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //天气文字显示
                        mWeatherContainer.setVisibility(mLocationTv.getText().toString().equals(CityInfo.getString(R.string.current_time)) ?
                                View.GONE : View.VISIBLE);

                        //温度
                        mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ?
                                View.VISIBLE : View.GONE);

                        //湿度
                        mHumidityContainer.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ?
                                View.VISIBLE : View.GONE);
                        //天气图标
                        Drawable weatherIcon = WeatherUtil.getWeatherIconCn(mClockItem.getWeather(), true, true);
                        mWeatherIv.setVisibility(weatherIcon != null && GlobalConfigure.getInstance().isShowWeather() ?
                                View.VISIBLE : View.GONE);
                        mWeatherIv.setImageDrawable(weatherIcon);

                        //单位切换
                        String temperature = CityInfo.formatTemperature(temp, mIsFOrC);
                        mTemperatureTv.setText(" " + temperature);

                        //湿度，去掉"相对湿度"前缀
                        if (humidity != null) {
                            // e.g. "相对湿度65%" is shown as "65%"; text without the prefix passes
                            // through unchanged.
                            String humidityValue = humidity.replace("相对湿度", "");
                            mHumidityTv.setText(humidityValue);
                        }
                        mHumidityIv.setImageResource(R.drawable.ic_home_humidity);
                        if (TextUtils.isEmpty(humidity) || humidity.equals("null")) {
                            mHumidityContainer.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * 闹钟显示
     */
    public void updateAlarmInfo() {
    }

    public ClockItem getClockItem() {
        return mClockItem;
    }


    /**
     * Bound to the looper of the thread that constructs the fragment; message 10011 carries the
     * resolved Address in its data bundle and is passed on to setAddress.
     */
    @SuppressLint("HandlerLeak")
    private Handler mUpdateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Bundle bundle = message.getData();
            switch (message.what) {
                case 10011:
                    if (bundle != null) {
                        Address address = bundle.getParcelable("com.example.ledwatch.RESULT_ADDRESS_DATA_KEY");
                        if (address != null) {

                            setAddress(address);
                        }
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * The receiver passed to FetchAddressIntentService; results are delivered on the looper of the
     * thread that constructs the fragment and then forwarded through mUpdateHandler.
     */
    private AddressResultReceiver mResultReceiver = new AddressResultReceiver(new Handler());

    /**
     * Applies a resolved address: refreshes location, humidity and weather visibility, sets the
     * label for the current-location item, stores "city, country" and the coordinates on the item,
     * and fetches weather. A missing country name defaults to "中国".
     */
    public void setAddress(Address address) {

        if (address == null) {
            return;

        }
        mLocationTv.setVisibility(GlobalConfigure.getInstance().hasLocation() ?
                View.VISIBLE : View.GONE);

        mHumidityContainer.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ?
                View.VISIBLE : View.GONE);

        mWeatherContainer.setVisibility(GlobalConfigure.getInstance().isShowWeather() ?
                View.VISIBLE : View.GONE);

        // Only the current-location item takes its label from the address locality; other items
        // keep their own city name and hide weather and humidity.
        if (mClockItem.getIndex() == Constants.CURRENT_LOCATION_CLOCK_ITEM_FLAG) {

            mLocationTv.setText(address.getLocality() != null ? address.getLocality() :
                    ("" + address.getThoroughfare()) != null ?
                            address.getThoroughfare() : "");

        } else {
            mLocationTv.setText(mClockItem.getCityName() != null ?
                    mClockItem.getCityName() : "");


            mWeatherContainer.setVisibility(View.GONE);
            mHumidityContainer.setVisibility(View.GONE);
        }



        /********************* 更新城市和国家 *****************************/

        String countryName = TextUtils.isEmpty(address.getCountryName()) ?
                "中国" : address.getCountryName();
        // e.g. locality "Hangzhou" with an empty country gives "Hangzhou, 中国"; an empty locality
        // gives just the country.
        mClockItem.setCityAndCountryName((TextUtils.isEmpty(address.getLocality()) ? "" : address.getLocality() + ", ") + countryName);

        // Coordinates are stored as "lat,lng", with either side left empty when the address lacks
        // it, e.g. "30.2," for a missing longitude.
        String CoordinateString =
                (address.hasLatitude() ? address.getLatitude() : "")
                        + ","
                        + (address.hasLongitude() ? address.getLongitude() : "");

        mClockItem.setCoordinate(CoordinateString);
        mClockItem.save();
        /*********************更新天气信息 *****************************/
        getWeatherInfo(countryName, address.getLocality());


    }

    private class AddressResultReceiver extends ResultReceiver {
        private AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            Address address = resultData.getParcelable("com.example.ledwatch.RESULT_ADDRESS_DATA_KEY");
            // Result code 0 with an address is forwarded to the handler as message 10011; code 1
            // only logs the message string the service returned.
            if (resultCode == 0) {
                if (address != null) {
                    Message message = new Message();
                    message.what = 10011;
                    message.setData(resultData);
                    mUpdateHandler.sendMessage(message);
                }


            } else if (resultCode == 1) {
                String address1 = resultData.getString("com.example.ledwatch.RESULT_DATA_KEY");
                Log.d(TAG, "onReceiveResult: " + address1);
            }
        }
    }

    /**
     * The receiver and the location travel as extras; on API 26 and above the service is started
     * with startForegroundService, below that with startService.
     */
    protected void startIntentService(Location mLastLocation) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), FetchAddressIntentService.class);
        intent.putExtra("com.example.ledwatch.RECEIVER", mResultReceiver);
        intent.putExtra("com.example.ledwatch.LOCATION_DATA_EXTRA", mLastLocation);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }


    private void getAddress(Location mLastLocation) {
        if (mLastLocation != null) {

            // e.g. latitude 31.2 and longitude 121.5 become "31.2,121.5"; this is written to the
            // item only while show index 0 is stored and the item is the current-location item.
            String cs = mLastLocation.getLatitude() + "," + mLastLocation.getLongitude();

            if (SharePreferenceUtil.getInt("showIndex") == 0) {
                if (mClockItem != null && mClockItem.getIndex() == Constants.CURRENT_LOCATION_CLOCK_ITEM_FLAG) {
                    mClockItem.setCoordinate(cs);
                }
            }
            // The reverse-geocoding service is started for any non-null location, whether or not
            // the coordinate was stored above.
            startIntentService(mLastLocation);
        }
    }

    /**
     * Uses the last known location when one exists; otherwise it subscribes to updates and stops
     * them after the first fix, so at most one address request follows from each call.
     */
    public void getLocation() {
        Location lastKnownLocation = LocationUtil.getInstance().getLastKnownLocation();
        if (lastKnownLocation != null) {
            getAddress(lastKnownLocation);
        } else {
            LocationUtil.getInstance().startRequestLocationUpdates(new LocationUtil.LocationChangeListener() {
                @Override
                public void locationChange(Location location) {
                    getAddress(location);
                    LocationUtil.getInstance().stopRequestLocationUpdates();
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the hourly background for the last hour seen, so the background is shown again
        // after the fragment resumes.
        updateClockBg(previousHour);
    }

    @Override
    public void onDestroy() {
        // EventBus is normally released in onStop; this check covers the case where the fragment
        // is still registered at destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Matches the registration in onCreate, which only happens when an activity was attached
        // there.
        if (mBatteryReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mBatteryReceiver);
        }
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;

        }
        if (batteryAlphaAnimation != null) {
            batteryAlphaAnimation.cancel();
            batteryAlphaAnimation = null;

        }
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with unregistration in onStop, so time ticks reach the hands
        // only while the fragment is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        gradientAnimator = ColorfulUtil.getGradientAnimator();
        // Posted to the clock background view so the targets are added and the animator adjusted
        // only after onStart has returned.
        mClockBgIv.post(new Runnable() {
            @Override
            public void run() {
                addTargets();

                // Applies only when colourful mode is on and the gradient mode is not
                // GRADIENTMODE_OVERALL. With animation disabled in settings, the skin colours are
                // animated at speed 60,000 for one second, then animation is switched off and the
                // saved speed t restored; with animation enabled only the saved speed is
                // reapplied.
                if (GlobalConfigure.getInstance().isColorful() && GlobalConfigure.getInstance().getGradientMode() != Constants.GRADIENTMODE_OVERALL) {
                    final int t = gradientAnimator.getHolder().getSpeed();
                    if (!GlobalConfigure.getInstance().isEnableanimation()) {
                        gradientAnimator.getHolder().setEnableAnimation(true);
                        gradientAnimator.getHolder().setColors(GlobalConfigure.getInstance().getSkinColors());
                        gradientAnimator.getHolder().setSpeed(60 * 1000);
                        gradientAnimator.getHolder().refreshIfDirty();
                        mClockBgIv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gradientAnimator.getHolder().setEnableAnimation(false);
                                gradientAnimator.getHolder().setSpeed(t);
                                gradientAnimator.getHolder().refreshIfDirty();
                            }
                        }, 1000);
                    } else {
                        gradientAnimator.getHolder().setSpeed(t);
                        gradientAnimator.getHolder().refreshIfDirty();
                    }
                }
            }
        });
    }


    /**
     * Public refresh that reads the unit from GlobalConfigure instead of mIsFOrC and writes the
     * text without the leading space. In overall gradient mode it restarts the animator
     * afterwards.
     */
    public void updateTemperature() {
        if (mTemperatureTv == null) {
            return;
        }

        //温度（站点天气接口与本地数据取值不同）
        String temp = getClockItem().getTemp();

        if (TextUtils.isEmpty(temp)) {

            mTemperatureTv.setVisibility(View.GONE);
        } else {
            mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
            //单位切换
            String temperature = CityInfo.formatTemperature(temp, GlobalConfigure.getInstance().isFOrC());
            // 最后将温度显示在UI上
            mTemperatureTv.setText(temperature);
        }
        if (gradientAnimator != null && GlobalConfigure.getInstance().isColorful() && GlobalConfigure.getInstance().getGradientMode() == Constants.GRADIENTMODE_OVERALL) {
            gradientAnimator.restart();
        }

    }

    /**
     * An empty value hides the temperature; otherwise visibility follows the temperature setting
     * and the text gets a leading space, matching the weather-update paths.
     */
    private void updateTemperature(String temperature) {


        if (TextUtils.isEmpty(temperature)) {

            mTemperatureTv.setVisibility(View.GONE);
        } else {

            mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
            //单位切换
            String temperatures = CityInfo.formatTemperature(temperature, mIsFOrC);
            // 最后将温度显示在UI上

            mTemperatureTv.setText(" " + temperatures);
        }

    }

    /**
     * Recomputes the date label with the same whole-hour offset as updateTimeStyle; called from
     * updateTime during the first minute after midnight.
     */
    private void changeCurerntDate() {

        String hourOffset = mClockItem.getOffset();
        int time_offset = mClockItem.getShowIndex() == 0 ? 0 : TimeOffsetFormatter.truncateToTenth(Double.parseDouble(getTimeOffset(hourOffset == null ? "0" : hourOffset)));
        mCurrentDateTv.setText(CalendarUtil.getCurrentDate(time_offset));

    }

    /**
     * 横竖屏切换时调整时钟位置
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // Portrait keeps the clock centred; in other orientations it shifts 250 px only when the
        // countdown date has text, otherwise it also stays at 0.
        mMiddleClockContainer.setTranslationX((configuration.orientation == Configuration.ORIENTATION_PORTRAIT) ? 0 : (TextUtils.isEmpty(mCountdowndate.getText()) ? 0 : 250));

    }

    // 设置各个控件view所需要的操作

    private void addTargets() {

        // Does nothing until onStart has fetched the animator.
        if (gradientAnimator == null) {
            return;
        }
        for (GradientColorTextView v : colorTextViewList) {
            gradientAnimator.addTarget(v);
        }
        for (GradientColorImageView v : colorImageViewList) {
            gradientAnimator.addTarget(v);
        }
    }

    /**
     * Blinks a view from opaque to transparent in 500 ms steps; a repeat count of 6 with reverse
     * mode gives 7 passes, about 3.5 seconds, ending transparent, before the listener's
     * onAnimationEnd runs.
     */
    private void animationToImage(final GradientColorImageView view, Animation.AnimationListener animationListener) {

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);

        //重复6次
        alphaAnimation.setRepeatCount(6);


        //反向播放
        alphaAnimation.setRepeatMode(Animation.REVERSE);


        alphaAnimation.setAnimationListener(animationListener);
        //开始动画
        view.startAnimation(alphaAnimation);

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Waits 5 seconds after each blink sequence and starts another on the skin icon with this
        // fragment as listener, so the hint repeats in a loop of about 8.5 seconds.
        new CountDownTimer(5000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                animationToImage(skinImage, SimulationClockFragment.this);
            }
        }.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Mirror of addTargets: detaches every listed view so the animator stops drawing into this
     * fragment's views while it is stopped.
     */
    private void removeTargets() {

        if (gradientAnimator == null) {
            return;
        }
        for (GradientColorTextView v : colorTextViewList) {
            gradientAnimator.removeTarget(v);
        }
        for (GradientColorImageView v : colorImageViewList) {
            gradientAnimator.removeTarget(v);
        }
    }

    @Override
    public void onStop() {
        // Unregistered before the superclass call so no tick reaches the hands while the fragment
        // is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        removeTargets();
        super.onStop();
    }

    /**
     * Swaps in the per-hour background from CityInfo only for skin position 0 and when the
     * KEY_DIGITAL_OR_CLOCK setting is not "true"; a null drawable leaves the current background in
     * place.
     */
    private void updateClockBg(int hour) {
        if(mClockBgIv==null){
            return ;
        }
        int index = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();

        if (SettingsPrefs.getString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK).equals("true") || index != 0) {

            return;
        }
        Drawable d = CityInfo.getClockDrawable(hour);
        if (d != null) {
            mClockBgIv.setImageDrawable(d);
        }

    }
}
