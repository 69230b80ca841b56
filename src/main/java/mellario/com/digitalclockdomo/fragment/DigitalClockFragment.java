/*
 * Shows one clock item as a full-screen digital clock: large time digits with optional seconds,
 * AM/PM, weekday, date, a countdown, battery level, next alarm, location, weather and humidity.
 * onCreate reads the item from the arguments, starts an offset lookup when the item has no GMT
 * offset, and listens to battery broadcasts. onCreateView inflates a layout chosen by the seconds
 * setting, then binds views, asks for location and fills them in, in that order. Time ticks arrive
 * on the main thread through EventBus between onStart and onStop, and each tick redraws the digits
 * while flipping the shared blink flag. A location fix flows through a reverse-geocoding service,
 * a result receiver and a handler into setAddress, which saves the item and refreshes the weather.
 */
package mellario.com.digitalclockdomo.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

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
import com.mellario.linkworldclock.util.NetworkUtils;
import com.mellario.linkworldclock.util.TimeOffsetFormatter;
import com.mellario.linkworldclock.util.TimeOffsetUtil;
import com.mellario.linkworldclock.util.WeatherUtil;
import com.cyvirel.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.SkinActivity;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.googleioclock.event.EmptyEvent;
import mellario.com.digitalclockdomo.googleioclock.event.TimeUpdateEvent;
import mellario.com.digitalclockdomo.receiver.BatteryReceiver;
import mellario.com.digitalclockdomo.service.FetchAddressIntentService;
import mellario.com.digitalclockdomo.timreminder.ReminderActivity;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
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

/**
 * Handles clicks for the skin button, the temperature text, the weather icon and the humidity
 * icon. It also acts as the animation listener for the skin-button blink, so each blink that ends
 * schedules the next one.
 */
@SuppressLint("ValidFragment")
public class DigitalClockFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {

    /**
     * Direction codes for showFloatTipsWindow. RIGHT_TOP places the popup above its anchor view;
     * RIGHT_BOTTOM places it below the anchor and flips its background.
     */
    static final int DIRECTION_RIGHT_BOTTOM = 2;
    static final int DIRECTION_RIGHT_TOP = 1;

    private static final String TAG = DigitalClockFragment.class.getSimpleName();
    /**
     * Both flags are copied from GlobalConfigure in onResume and read by updateTimeLed on every
     * tick, so a changed time format or seconds setting takes effect on the next resume. They stay
     * false until the first onResume.
     */
    private boolean is24HourStyle;
    private boolean hasSecond;

    private GradientColorTextView  mTimeOffsetTv, mLocationTv , mPowerTv , mCountdownTitle, mCountdowndate, mHourAndMinuteTv, mAlarmTimeTv;
    private GradientColorTextView  mHourAndMinuteBgTv;//时分背景数字
    private GradientColorTextView  mCurrentDateTv, mCurrentLunarTv;
    private GradientColorTextView  mTimeAM, mTimePM;
    private GradientColorTextView  mWeekMonTv, mWeekTueTv, mWeekWedTv, mWeekThuTv, mWeekFriTv, mWeekStaTv, mWeekSunTv;
    private GradientColorTextView  mTemperatureTv, mHumidityTv;
    private LinearLayout mPowerContainer;
    private GradientColorImageView mLocationIv, mPowerIv, mAlarmIconIv, mCurrentDateIv, mWeatherIv, mHumidityIv, mReminderIv, mSinkButton;
    private LinearLayout mTimeUnit;//AM,PM容器
    private LinearLayout mTimeUnitAndAlarmContainer;//时间单位闹钟总容器
    private LinearLayout mAlarmContainer, mWeatherContainer, mHumidityContainer,
                         mCurrentDateContainer,
                         mCurrentWeekContainer, mTuiaContainer;
    private FrameLayout mSinkButtonContainer;
    private RelativeLayout mObserverView;

    /**
     * One shared 0.5x span, created in initData. It shrinks the last three characters (separator
     * plus two second digits) of both the ghost "88:88:88" text and the live seconds text. It is
     * null until initData runs.
     */
    private RelativeSizeSpan relativeSizeSpan;

    /**
     * Rebuilt on each tick or style pass. textSpanned2 holds the live time with seconds, and
     * countDownDate holds the countdown with its unit characters shrunk.
     */
    private SpannableString textSpanned, countDownDate, textSpanned2;//时间转换
    private Gradient gradientAnimator;

    /**
     * Filled once in initView. addTargets and removeTargets walk these lists, so every view added
     * here gets the gradient colors while the fragment is started.
     */
    private List<GradientColorTextView> colorTextViewList = new ArrayList<>();
    private List<GradientColorImageView> colorImageViewList = new ArrayList<>();

    private ClockItem mClockItem;
    /**
     * Cache for the no-argument getTimeOffset, which returns it unchanged when the item has no
     * offset. timeOffsetString holds the formatted label; once it is non-empty, setupTimeOffset
     * stops recomputing it.
     */
    private String timeOffset = "";
    private String timeOffsetString = "";


    private String mCurrentTimeUnit;

    /**
     * Only one of the two runs at a time. updatePower releases the frame animation before starting
     * the alpha blink and cancels the blink while charging. onDestroy clears whichever is left.
     */
    private FrameAnimation frameAnimation = null;
    private AlphaAnimation batteryAlphaAnimation = null;

    private IntentFilter mIntentFilter = null;
    private BatteryReceiver mBatteryReceiver = null;
    /**
     * True selects Fahrenheit: changeTemperatureUnit formats with withFahrenheit when it is true
     * and withCelsius when it is false. initData loads it from GlobalConfigure.
     */
    private boolean mIsFOrC;//温度的单位

    private int currentWidth = 0;//宽度缓存
    /**
     * Runs on every global layout of the middle container. It resizes the fonts only when the
     * width differs from the cached width, so repeated layouts at the same size cost nothing. For
     * example, a rotation from 1080 px to 1920 px wide triggers one resize.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onMiddleLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

           int width = mObserverView.getWidth();

            //宽度发生了变化才去更新字体大小
            if (currentWidth != width) {
                updateFontSize(width);
            }

            currentWidth = width;
        }
    };
    /**
     * The Handler is created while the fragment is being constructed, so it uses that thread's
     * looper. Results from the address service are therefore delivered on that thread before being
     * forwarded again to mUpdateHandler.
     */
    private AddressResultReceiver mResultReceiver = new AddressResultReceiver(new Handler());
    /**
     * Second hop for address results. It only acts on messages whose what equals 10011, the value
     * AddressResultReceiver sets, and reads the Address under the same key the receiver used.
     * Returning false lets the Handler's own empty handleMessage run as well.
     */
    private Handler mUpdateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {


            Bundle data = msg.getData();

            if (msg.what == 10011 && data != null) {

                Address addr = data.getParcelable("com.example.ledwatch.RESULT_ADDRESS_DATA_KEY");

                if (addr != null) {
                    setAddress(addr);
                }

            }
            return false;
        }
    });


    /**
     * Passed to FetchAddressIntentService as an intent extra. The service reports a result code
     * and a bundle back through it.
     */
    private class AddressResultReceiver extends ResultReceiver {
        private AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Receives data sent from FetchAddressIntentService and passes it on to the update handler.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {


            // The address is read first so that a zero result code without an address is dropped.
            // The whole bundle is re-attached to the message, so the handler looks the address up
            // again under the same key.
            Address addr = resultData.getParcelable("com.example.ledwatch.RESULT_ADDRESS_DATA_KEY");

            if (resultCode == 0 && addr != null) {
                Message m = new Message();
                m.what = 10011;
                m.setData(resultData);
                mUpdateHandler.sendMessage(m);

            }

        }
    }

    /**
     * Does nothing until ready() has created the animator. onStart calls it through a post after
     * ready(), and onStop undoes it with removeTargets. Each new animator therefore starts from
     * these lists and holds no views from an earlier start.
     */
    private void addTargets() {

        if(gradientAnimator == null){
            return;
        }

        for (GradientColorTextView textView : colorTextViewList) {
            gradientAnimator.addTarget(textView);
        }

        for (GradientColorImageView imageView : colorImageViewList) {
            gradientAnimator.addTarget(imageView);
        }

    }


    //闪烁动画
    private void animationToImage(GradientColorImageView imageView, Animation.AnimationListener listener) {
        // The fade goes from 1 to 0 over 500 ms. Six reversing repeats give seven passes, about
        // 3.5 s in total. When the last pass ends, onAnimationEnd is called on the listener passed
        // in.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(6);
        alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        alphaAnimation.setAnimationListener(listener);
        imageView.startAnimation(alphaAnimation);

    }

    private void changeCurerntDate() {

        // A null offset becomes "0". When showIndex is 0 the day shift is 0 hours. Otherwise the
        // shift is the item's offset minus the device's raw offset, passed through
        // truncateToTenth. When showIndex is non-zero, the stored offset must parse as a number.
        String offset = mClockItem.getOffset();
        String timeOffset = offset != null ? offset : "0";

        int index = mClockItem.getShowIndex() == 0 ? 0 : TimeOffsetFormatter.truncateToTenth(Double.parseDouble(getTimeOffset(timeOffset)));

        String currentDate = CalendarUtil.getCurrentDate(index);

        mCurrentDateTv.setText(currentDate);
        // The lunar text is always reset to the festival string, whatever the toggle set up in
        // initView last showed.
        mCurrentLunarTv.setText(LunarCalendar.getInstance().getFestival());

    }

    /**
     * 改变星期的透明度
     */
    private void changeCurrentWeekAlpha() {

        // The shift is derived the same way as in changeCurerntDate and feeds getWeekString.
        // Calling changeCurerntDate here means every weekday refresh, including the midnight one
        // in updateTimeLed, also refreshes the date line.
        String offset = mClockItem.getOffset();
        String timeOffset = offset != null ? offset : "0";

        int index  = mClockItem.getShowIndex() == 0 ? 0 : TimeOffsetFormatter.truncateToTenth(Double.parseDouble(getTimeOffset(timeOffset)));

        changeCurerntDate();

        // All seven labels are dimmed first: 0.2 alpha with the ghost-shadow setting, 0 otherwise.
        // At alpha 0 the labels keep their layout space. Exactly one label is then raised below.
        mWeekMonTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
        mWeekTueTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
        mWeekWedTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
        mWeekThuTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
        mWeekFriTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
        mWeekStaTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
        mWeekSunTv.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);


        // Matching is done by comparing the localized weekday string with each day's string
        // resource. If getWeekString returns none of them, all seven stay dimmed.
        if (CalendarUtil.getWeekString(index).equals(CityInfo.getString(R.string.Mon))) {
            mWeekMonTv.setAlpha(1f);
            mWeekMonTv.setVisibility(View.VISIBLE);
        } else if (CalendarUtil.getWeekString(index).equals(CityInfo.getString(R.string.Tue))) {
            mWeekTueTv.setAlpha(1f);
            mWeekTueTv.setVisibility(View.VISIBLE);
        } else if (CalendarUtil.getWeekString(index).equals(CityInfo.getString(R.string.Wed))) {
            mWeekWedTv.setAlpha(1f);
            mWeekWedTv.setVisibility(View.VISIBLE);
        } else if (CalendarUtil.getWeekString(index).equals(CityInfo.getString(R.string.Thu))) {
            mWeekThuTv.setAlpha(1f);
            mWeekThuTv.setVisibility(View.VISIBLE);
        } else if (CalendarUtil.getWeekString(index).equals(CityInfo.getString(R.string.Fri))) {
            mWeekFriTv.setAlpha(1f);
            mWeekFriTv.setVisibility(View.VISIBLE);
        } else if (CalendarUtil.getWeekString(index).equals(CityInfo.getString(R.string.Sat))) {
            mWeekStaTv.setAlpha(1f);
            mWeekStaTv.setVisibility(View.VISIBLE);
        } else if (CalendarUtil.getWeekString(index).equals(CityInfo.getString(R.string.Sun))) {
            mWeekSunTv.setAlpha(1f);
            mWeekSunTv.setVisibility(View.VISIBLE);
        }

    }

    //切换温度显示类型
    private void changeTemperatureUnit() {
        // The detached check also guards runOnUiThread below. The new unit is stored under
        // IS_F_OR_C, and the text is rebuilt from the item's stored temperature. When called from
        // onClick, runOnUiThread runs the block at once because the caller is already on the UI
        // thread.
        if (getActivity() == null) {
            return;
        }

        mIsFOrC = !mIsFOrC;
        SharePreferenceUtil.putBoolean("IS_F_OR_C", mIsFOrC);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String temp = mClockItem.getTemp();
                String tem = mIsFOrC ? CityInfo.withFahrenheit(temp) : CityInfo.withCelsius(temp);
                mTemperatureTv.setText(" " + tem);

            }
        });

    }


    private void configerTextViewFont(Context context) {
        if (context == null) {
            return;
        }

        // Applies the shared gradient text setup to eighteen text views. The location label, the
        // time-offset label and the countdown title are not part of it. The first two get their
        // typeface in updateFontSize instead.
        ColorfulUtil.gradientAnimatorTextViewConfiger(mPowerTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mCountdowndate, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mHourAndMinuteTv , context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mHourAndMinuteBgTv , context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mAlarmTimeTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mTimeAM, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mTimePM, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekMonTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekTueTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekWedTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekThuTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekFriTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekStaTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mWeekSunTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mTemperatureTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mHumidityTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mCurrentDateTv, context);
        ColorfulUtil.gradientAnimatorTextViewConfiger(mCurrentLunarTv, context);

    }

    //获取地址信息
    private void getAddress(Location location) {
        // A null location does nothing. The coordinate is stored as "latitude,longitude", for
        // example 10.5 and 20.25 give "10.5,20.25". It is stored only when the stored showIndex is
        // 0 and the item is the current-location item, but reverse geocoding starts for any
        // non-null fix.
        if (location != null) {

            String latitude = location.getLatitude() + ",";
            String longitude = location.getLongitude() + "";

            String coordinate = latitude + longitude;

            if (SharePreferenceUtil.getInt("showIndex") == 0) {

                if (mClockItem != null && mClockItem.getIndex() == Constants.CURRENT_LOCATION_CLOCK_ITEM_FLAG) {
                    mClockItem.setCoordinate(coordinate);
                }

            }


            startIntentService(location);

        }
    }


    //时间偏移量
    private void getGmtAndRawOffset() {
        // The query runs on a pool thread. Its callback goes through updateData to
        // setupTimeOffset, which moves the label update onto the UI thread with runOnUiThread.
        // Because of that, the thread the callback arrives on does not matter for the view.
        GlobalConfigure.getInstance().getFiveThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                TimeOffsetUtil.queryTimeOffset(
                        mClockItem.getCityAndCountryName(),
                        mClockItem.getLatitude(),
                        mClockItem.getLongitude(),
                        new TimeOffsetUtil.OffsetCallback() {
                            @Override
                            public void onResult(String gmtOffset, String rawOffset, String dstOffset) {
                                updateData(gmtOffset, rawOffset);
                            }
                        });


            }
        });
    }


    private long getTimeInMillis() {

        // Uses the same whole-hour shift as the date and weekday code: 0 when showIndex is 0,
        // otherwise the item offset minus the device raw offset. For example, a shift of 7 moves
        // the calendar seven hours ahead, and Calendar.add rolls the day over when needed. The
        // result drives the countdown in updateTimeLed.
        String offset = mClockItem.getOffset();

        String value = offset != null ? offset : "0";

        int index = mClockItem.getShowIndex() == 0 ? 0 : TimeOffsetFormatter.truncateToTenth(Double.parseDouble(getTimeOffset(value)));

        Calendar currentCalendar = CalendarUtil.getCurrentCalendar();
        currentCalendar.add(Calendar.HOUR_OF_DAY, index);

        return currentCalendar.getTimeInMillis();
    }

    /**
     * 如果看全球时钟则是偏移量(为空的情况是本地时间)，标准模式为空
     *
     * @return
     */
    private String getTimeOffset() {

        // The item's offset, in hours, minus the device zone's raw offset converted from
        // milliseconds to hours. getRawOffset leaves daylight saving out. Example: item "9" on a
        // device at 3,600,000 ms gives 9 - 1.0 = "8.0". The result is also stored in timeOffset,
        // which is what an item without an offset gets back.
        if (mClockItem == null || TextUtils.isEmpty(mClockItem.getOffset())) {
            return timeOffset;
        }

        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = calendar.getTimeZone();
        int offsetRawTime = timeZone.getRawOffset();

        double localTimeOffset = offsetRawTime * 1.0 / 1000 / 60 / 60;

        timeOffset = "" + (Double.parseDouble(mClockItem.getOffset()) - localTimeOffset);

        return timeOffset;

    }

    /**
     * 用option计算偏移量
     *
     * @return
     */
    private String getTimeOffset(String option) {

        // A stateless form of the calculation, with null or empty input giving an empty string.
        // Example: option "5.5" on a device eight hours ahead of GMT gives 5.5 - 8.0 = "-2.5".
        if (option == null || TextUtils.isEmpty(option)) {
            return "";
        }

        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = calendar.getTimeZone();
        int offsetRawTime = timeZone.getRawOffset();

        double localTimeOffset = offsetRawTime * 1.0 / 1000 / 60 / 60;

        return "" + (Double.parseDouble(option) - localTimeOffset);

    }


    //设置天气信息
    private void getWeatherInfo() {

        // With no network the method returns before reading the cache, so nothing is refreshed,
        // not even from stored values.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }

        String cacheDateString = SharePreferenceUtil.getString(Constants.WEATHER_CREATION_TIME_KEY);
        String currentDateTring = DateFormatter.formatDateCompact(System.currentTimeMillis());
        // A cache hit needs the stored creation time to equal today's compact-formatted date. So
        // the createTime string saved from the weather call and DateFormatter.formatDateCompact
        // must use the same format. On a hit the stored weather, temperature and humidity are used
        // and no request is made.
        if (!TextUtils.isEmpty(cacheDateString) && cacheDateString.equals(currentDateTring)) {

            String weatherType = SharePreferenceUtil.getString(Constants.WEATHER_DATA);
            String temp = SharePreferenceUtil.getString(Constants.TEMPERATURE_DATA);
            String humidity = SharePreferenceUtil.getString(Constants.HUMIDITY);

            updateWeatherInfo(weatherType, temp, humidity);

            Log.d(TAG, "22 通过本地数据进行更新");
            return;
        }


        OKHttpHelper.getWeatherInformation(mClockItem, new OKHttpHelper.WeatherResult() {
            @Override
            public void onWeatherResult(String weather, String sunrise, String sunset, String createTime, String temp, String humidity) {

                // All six values go into preferences before the database write and the screen
                // update. The next call on the same day is then served from the cache, and later
                // calls can read the sunrise and sunset entries.
                SharePreferenceUtil.putString(Constants.WEATHER_DATA, weather);
                SharePreferenceUtil.putString(Constants.SUNRISE_TIME_KEY, sunrise);
                SharePreferenceUtil.putString(Constants.SUNSET_TIME_KEY, sunset);
                SharePreferenceUtil.putString(Constants.WEATHER_CREATION_TIME_KEY, createTime);
                SharePreferenceUtil.putString(Constants.TEMPERATURE_DATA, temp);
                SharePreferenceUtil.putString(Constants.HUMIDITY, humidity);

                updateItemInDB(weather, sunrise, sunset, createTime, temp, humidity);

                updateWeatherInfo(weather, temp, humidity);
                Log.d(TAG, "22 通过网络更新数据");

            }
        });

    }

    private void initData() {

        // The span is created before the null-item check, so it exists for any later tick that
        // builds the seconds text.
        isHuawei = false;

        relativeSizeSpan = new RelativeSizeSpan(0.5f);

        if (mClockItem == null) {
            return;
        }


        mIsFOrC = GlobalConfigure.getInstance().isFOrC();

        // A 25 px glow in the skin color around the main digits when the halo setting is on; a
        // radius of 0 removes it.
        int haloRadius = GlobalConfigure.getInstance().hasHalo() ? 25 : 0;
        mHourAndMinuteTv.setShadowLayer(haloRadius, 0, 0, GlobalConfigure.getInstance().getSkinColor());

        if (GlobalConfigure.getInstance().hasShadow()) {
            // Ghost "8" digits behind the real time. The last three characters ":88" get the same
            // 0.5x span that updateTimeLed puts on the live seconds, so the ghost lines up with
            // the real digits.
            SpannableString spannableString = new SpannableString("88:88:88");
            spannableString.setSpan(relativeSizeSpan, spannableString.length() - 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mHourAndMinuteBgTv.setText(GlobalConfigure.getInstance().hasSecond() ? spannableString : "88:88");

            // In colorful mode other than overall-gradient mode the ghost gets twice the alpha.
            // For example, a font alpha of 0.5 gives 0.1 here instead of 0.05.
            if (GlobalConfigure.getInstance().isColorful() && GlobalConfigure.getInstance().getGradientMode() != Constants.GRADIENTMODE_OVERALL) {
                mHourAndMinuteBgTv.setAlpha(0.2f * GlobalConfigure.getInstance().getFloatFontAlpha());
            } else {
                mHourAndMinuteBgTv.setAlpha(0.1f * GlobalConfigure.getInstance().getFloatFontAlpha());
            }

            mHourAndMinuteBgTv.setVisibility(View.VISIBLE);

        } else {
            mHourAndMinuteBgTv.setVisibility(View.GONE);
        }

        // The offset label and the weekday/date are set before the per-item branch, because that
        // branch does not touch them.
        setupTimeOffset();   //设置时间偏移量

        changeCurrentWeekAlpha();//设置星期透明度

        mTimeAM.setText(CityInfo.getString(R.string.time_am));
        mTimePM.setText(CityInfo.getString(R.string.time_pm));

        //设置天气信息、闹钟
        if (mClockItem.getIndex() == Constants.CURRENT_LOCATION_CLOCK_ITEM_FLAG) {

            if (mClockItem.getCoordinate() != null) {
                getWeatherInfo();
            }

            // The reminder icon is fully opaque when the stored reminder count is above zero and
            // dimmed to 0.2 otherwise.
            mReminderIv.setAlpha((SharePreferenceUtil.getInt(ReminderActivity.REMINDER_TIMES_KEY) > 0) ? 1.0f : 0.2f);

            mLocationIv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);

            mLocationTv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);

            mTimeOffsetTv.setVisibility(View.GONE);

            String cityName = mClockItem.getCityName();
            // An item without a city name shows the "current time" label. That same label is used
            // in the next check and in updateWeatherInfo to keep the weather row hidden.
            cityName = TextUtils.isEmpty(cityName) ? CityInfo.getString(R.string.current_time) : cityName;
            mLocationTv.setText(cityName);

            if (cityName.equals(CityInfo.getString(R.string.current_time))) {
                mWeatherContainer.setVisibility(View.GONE);
            } else {
                mWeatherContainer.setVisibility(View.VISIBLE);
            }

            updateAlarmInfo();

        } else {
            // Items other than the current-location one only show their city name. Location icon,
            // reminder, alarm, weather and humidity are all hidden.
            mLocationTv.setText(mClockItem.getCityName());

            mLocationIv.setVisibility(View.GONE);
            mReminderIv.setVisibility(View.GONE);
            mAlarmContainer.setVisibility(View.GONE);
            mWeatherContainer.setVisibility(View.GONE);
            mHumidityContainer.setVisibility(View.GONE);
        }

        // These run after the per-item branch; humidity stays hidden for items other than 5213.
        mPowerContainer.setVisibility(GlobalConfigure.getInstance().hasPower() ? View.VISIBLE : View.GONE);

        mCurrentWeekContainer.setVisibility(GlobalConfigure.getInstance().isShowWeekString() ? View.VISIBLE : View.GONE);
        mCurrentDateContainer.setVisibility(GlobalConfigure.getInstance().isShowDateString() ? View.VISIBLE : View.GONE);
        mHumidityContainer.setVisibility(mClockItem.getIndex() == Constants.CURRENT_LOCATION_CLOCK_ITEM_FLAG && GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);

        // With seconds on, the AM/PM and alarm column is set to the measured height of the main
        // digits so it lines up with them. The inner AM/PM container also gets that height when
        // StatusBarUtils.isShuPing() is true.
        if (GlobalConfigure.getInstance().hasSecond()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTimeUnitAndAlarmContainer.getLayoutParams();
            layoutParams.height = ViewSizeUtil.getViewHeight(mHourAndMinuteTv);
            mTimeUnitAndAlarmContainer.setLayoutParams(layoutParams);

            if (StatusBarUtils.isShuPing()) {
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mTimeUnit.getLayoutParams();
                layoutParams2.height = ViewSizeUtil.getViewHeight(mHourAndMinuteTv);
                mTimeUnit.setLayoutParams(layoutParams2);
            }
        }

        int showIndex = mClockItem.getShowIndex();

        // The first draw uses the local event for showIndex 0 and the standard event otherwise.
        // updateTime may then replace the time with the offset-shifted one.
        TimeUpdateEvent timeUpdateEvent = showIndex == 0 ? TimeUpdateEvent.getLocalTimeUpdateEvent() : TimeUpdateEvent.getStandardTimeUpdateEvent();

        updateTime(timeUpdateEvent);

        // The event chosen here is reused for updateTimeUnit, so AM/PM matches the time shown.
        // Items with an offset get setTimeOffset applied to the derived offset, for example 8.0
        // hours.
        if (mClockItem.getShowIndex() == 0) {
            updateTimeStyle(TimeUpdateEvent.getLocalTimeUpdateEvent());
            timeUpdateEvent = TimeUpdateEvent.getLocalTimeUpdateEvent();
        } else {

            if (TextUtils.isEmpty(mClockItem.getOffset())) {
                updateTimeStyle(TimeUpdateEvent.getStandardTimeUpdateEvent());
                timeUpdateEvent = TimeUpdateEvent.getStandardTimeUpdateEvent();
            } else {
                timeUpdateEvent = TimeUpdateEvent.getStandardTimeUpdateEvent();
                timeUpdateEvent = TimeUpdateEvent.setTimeOffset(Double.parseDouble(getTimeOffset()));
                updateTimeStyle(timeUpdateEvent);

            }

        }

        updateTimeUnit(timeUpdateEvent);

        //title
        mCountdownTitle.setText(SharePreferenceUtil.getString("COUNTDOWN_DATE_TITLE"));

    }

    private void initView(View view) {

        // The layout is inflated with either the seconds or the simple variant. Both must provide
        // every id looked up here, because each result is used without a null check.
        mLocationIv = ((GradientColorImageView) view.findViewById(R.id.location_led_iv));
        mLocationTv = ((GradientColorTextView) view.findViewById(R.id.location_led_tv));
        mTimeOffsetTv = ((GradientColorTextView) view.findViewById(R.id.time_offset_led_led_tv));

        mPowerContainer = ((LinearLayout) view.findViewById(R.id.power_container));

        mPowerIv = ((GradientColorImageView) view.findViewById(R.id.power_icon_led_iv));
        mPowerTv = ((GradientColorTextView) view.findViewById(R.id.power_text_led_tv));

        mCountdownTitle = ((GradientColorTextView) view.findViewById(R.id.digital_countdown_title));
        mCountdowndate = ((GradientColorTextView) view.findViewById(R.id.digital_countdown_date));
        mObserverView = ((RelativeLayout) view.findViewById(R.id.middle_container));
        // The listener is added as soon as the middle container is found, so the first layout pass
        // already sizes the fonts through updateFontSize.
        mObserverView.getViewTreeObserver().addOnGlobalLayoutListener(onMiddleLayoutListener);

        mHourAndMinuteTv = ((GradientColorTextView) view.findViewById(R.id.hour_and_minute_time_led_tv));
        mHourAndMinuteBgTv = ((GradientColorTextView) view.findViewById(R.id.hour_and_minute_bg_led));

        mTimeUnitAndAlarmContainer = ((LinearLayout) view.findViewById(R.id.time_unit_container));
        mTimeUnit = ((LinearLayout) view.findViewById(R.id.am_pm_container));
        mTimeAM = ((GradientColorTextView) view.findViewById(R.id.am_led_tv));
        mTimePM = ((GradientColorTextView) view.findViewById(R.id.pm_led_tv));

        mAlarmContainer = ((LinearLayout) view.findViewById(R.id.alarm_container));
        mAlarmIconIv = (GradientColorImageView) view.findViewById(R.id.alarm_icon_iv);
        mAlarmTimeTv = ((GradientColorTextView) view.findViewById(R.id.alarm_icon_tv));

        mSinkButtonContainer = ((FrameLayout) view.findViewById(R.id.sink_icon_fast_container));
        mSinkButton = (GradientColorImageView) view.findViewById(R.id.sink_icon_fast);

        mCurrentWeekContainer = ((LinearLayout) view.findViewById(R.id.current_week_container));
        mWeekMonTv = ((GradientColorTextView) view.findViewById(R.id.week_tv_mon));
        mWeekTueTv = ((GradientColorTextView) view.findViewById(R.id.week_tv_tue));
        mWeekWedTv = ((GradientColorTextView) view.findViewById(R.id.week_tv_wed));
        mWeekThuTv = ((GradientColorTextView) view.findViewById(R.id.week_tv_thu));
        mWeekFriTv = ((GradientColorTextView) view.findViewById(R.id.week_tv_fri));
        mWeekStaTv = ((GradientColorTextView) view.findViewById(R.id.week_tv_sat));
        mWeekSunTv = ((GradientColorTextView) view.findViewById(R.id.week_tv_sun));

        mWeatherContainer = ((LinearLayout) view.findViewById(R.id.weather_container));

        //天气
        mWeatherIv = (GradientColorImageView) view.findViewById(R.id.weather_icon_led_iv);
        mTemperatureTv = ((GradientColorTextView) view.findViewById(R.id.weather_temperature_led_tv));
        mHumidityContainer = (LinearLayout) view.findViewById(R.id.humidity_container);
        mHumidityIv = (GradientColorImageView) view.findViewById(R.id.weather_humidity_iv);
        mHumidityTv = ((GradientColorTextView) view.findViewById(R.id.weather_humidity_tv));

        //默认都隐藏
        mHumidityIv.setVisibility(View.GONE);
        mHumidityTv.setVisibility(View.GONE);

        mCurrentDateContainer = ((LinearLayout) view.findViewById(R.id.current_date_container));
        mCurrentDateIv = (GradientColorImageView) view.findViewById(R.id.current_date_led_iv);
        mCurrentDateTv = ((GradientColorTextView) view.findViewById(R.id.current_date_led_tv));
        mCurrentLunarTv = ((GradientColorTextView) view.findViewById(R.id.current_date_lunar_tv));

        mReminderIv = (GradientColorImageView) view.findViewById(R.id.reminder_iv);

        // Every view that should take the gradient colors must be added to one of these two lists.
        // addTargets and removeTargets only know about views listed here.
        colorTextViewList.add(mTimeOffsetTv);
        colorTextViewList.add(mLocationTv);
        colorTextViewList.add(mPowerTv);

        colorTextViewList.add(mCountdownTitle);
        colorTextViewList.add(mCountdowndate);

        colorTextViewList.add(mHourAndMinuteTv);
        colorTextViewList.add(mHourAndMinuteBgTv);//时/分 背景数字

        colorTextViewList.add(mTimeAM);
        colorTextViewList.add(mTimePM);

        colorTextViewList.add(mWeekMonTv);
        colorTextViewList.add(mWeekTueTv);
        colorTextViewList.add(mWeekWedTv);
        colorTextViewList.add(mWeekThuTv);
        colorTextViewList.add(mWeekFriTv);
        colorTextViewList.add(mWeekStaTv);
        colorTextViewList.add(mWeekSunTv);

        colorTextViewList.add(mTemperatureTv);
        colorTextViewList.add(mHumidityTv);

        colorTextViewList.add(mCurrentDateTv);
        colorTextViewList.add(mCurrentLunarTv);

        colorImageViewList.add(mLocationIv);
        colorImageViewList.add(mPowerIv);
        colorImageViewList.add(mAlarmIconIv);

        colorImageViewList.add(mSinkButton);

        colorImageViewList.add(mWeatherIv);
        colorImageViewList.add(mHumidityIv);
        colorImageViewList.add(mCurrentDateIv);
        colorImageViewList.add(mReminderIv);

        // These four clicks are dispatched by onClick. The weather icon and the temperature text
        // share one branch there.
        mSinkButtonContainer.setOnClickListener(this);
        mTemperatureTv.setOnClickListener(this);
        mWeatherIv.setOnClickListener(this);
        mHumidityIv.setOnClickListener(this);

        configerTextViewFont(getContext());

        // The check uses the lunar view's visibility as inflated, before the hide below. The
        // toggle is installed only when the calendar reports a festival; it then switches between
        // the lunar date and the festival name.
        if (mCurrentLunarTv.getVisibility() == View.VISIBLE && LunarCalendar.getInstance().isHasFestival()) {

            //点击在农历日期和节日之间切换
            mCurrentLunarTv.setOnClickListener(new View.OnClickListener() {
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

        mCurrentLunarTv.setVisibility(View.GONE);

    }


    private Gradient ready() {


        // Each onStart builds a new switcher from the current color settings and restarts it.
        // onStop has already removed the views from the previous instance, so the old one is left
        // with no targets.
        GradientOptions options = ColorfulUtil.getChangeableModeGradientConfig();

        gradientAnimator = new GradientSwitcher(options);
        gradientAnimator.restart();

        return gradientAnimator;
    }

    private void removeTargets() {

        // Mirrors addTargets and is called from onStop. The popup text view is removed by its own
        // dismiss listener, not by this method.
        if(gradientAnimator == null){
            return;
        }

        for (GradientColorTextView textView : colorTextViewList) {
            gradientAnimator.removeTarget(textView);
        }

        for (GradientColorImageView imageView : colorImageViewList) {
            gradientAnimator.removeTarget(imageView);
        }

    }


    private void requestPermissions() {
        if (getActivity() == null) {
            return;
        }


        // A result of 0 is PackageManager.PERMISSION_GRANTED, so the location is fetched straight
        // away. Otherwise fine and coarse location are requested with request code 10010, and this
        // method does nothing more.
        int permissionCheck1 = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionCheck1 == 0) {//已经拥有定位权限
            getLocation();
        } else {//没有权限

            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 10010);

        }


    }

    //时间偏移量
    private void setupTimeOffset() {

        // The label is formatted only once. Later calls reuse timeOffsetString, even when
        // updateData has changed the item. If the item has no offset, getTimeOffset returns the
        // cached value, and when that is empty no label is shown.
        if (TextUtils.isEmpty(timeOffsetString)) {
            if (!TextUtils.isEmpty(getTimeOffset())) {
                timeOffsetString = TimeOffsetFormatter.formatTimeOffset(Double.parseDouble(getTimeOffset()));
            }
        }

        if (TextUtils.isEmpty(timeOffsetString)) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // runOnUiThread lets updateData call this from the offset query's callback thread. The
        // view is only touched on the UI thread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                mTimeOffsetTv.setText(timeOffsetString);

            }
        });
    }

    private void showFloatTipsWindow(View view, String text, int direction, int imgResource) {

        // The popup is as wide as the related container and uses a transparent background. With
        // focusable and outside-touchable set, a tap anywhere else closes it.
        if (view == null) return;

        View popupView;
        final PopupWindow popupWindow;

        if (direction == DIRECTION_RIGHT_TOP) {
            popupView = LayoutInflater.from(view.getContext()).inflate(R.layout.float_popup_view, null);
            popupWindow = new PopupWindow(popupView, mWeatherContainer.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);//点击空白区域可以消失
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView bgIv = (ImageView) popupView.findViewById(R.id.iv_float_bg);
            bgIv.setImageResource(imgResource);
            final GradientColorTextView tvInfo = (GradientColorTextView) popupView.findViewById(R.id.tv_info);
            tvInfo.setText(text);

            // While the popup is open its text takes the gradient colors. The dismiss listener
            // removes it again, so the animator does not keep a view that is no longer shown.
            if (gradientAnimator != null) {
                final Gradient popupAnimator = gradientAnimator;
                popupAnimator.addTarget(tvInfo);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupAnimator.removeTarget(tvInfo);
                    }
                });
            }

            //锚点视图在屏幕上的位置
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            // The popup is placed above the anchor. x = anchorX - containerWidth/2 + 20 and y =
            // anchorY - 2*anchorHeight - 30. Example: anchor at (400, 300), 40 px high, container
            // 200 px wide gives (320, 190).
            popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP,
                    location[0] - (mWeatherContainer.getWidth() / 2) + 20,
                    location[1] - view.getHeight() * 2 - 30);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            };
            // The runnable is posted on the popup's own view, so it closes the popup two seconds
            // after it was shown unless a tap closed it first.
            popupView.postDelayed(runnable, 2000);

        } else if (direction == DIRECTION_RIGHT_BOTTOM) {
            popupView = LayoutInflater.from(view.getContext()).inflate(R.layout.float_popup_view, null);
            popupWindow = new PopupWindow(popupView, mHumidityContainer.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);//点击空白区域可以消失
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView bgIv = (ImageView) popupView.findViewById(R.id.iv_float_bg);
            bgIv.setImageResource(imgResource);
            // The background image is rotated 180 degrees so the same drawable points up at an
            // anchor above it. The text also gets a 4 dp top margin.
            bgIv.setRotation(180);
            final GradientColorTextView tvInfo = (GradientColorTextView) popupView.findViewById(R.id.tv_info);
            tvInfo.setText(text);

            if (gradientAnimator != null) {
                final Gradient popupAnimator = gradientAnimator;
                popupAnimator.addTarget(tvInfo);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupAnimator.removeTarget(tvInfo);
                    }
                });
            }

            //锚点视图在屏幕上的位置
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tvInfo.getLayoutParams();
            lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, view.getResources().getDisplayMetrics());

            // The popup is placed just below the anchor: y = anchorY + anchorHeight. With the same
            // example numbers the popup lands at (320, 340).
            popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP,
                    location[0] - (mHumidityContainer.getWidth() / 2) + 20,
                    location[1] + view.getHeight());

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            };
            popupView.postDelayed(runnable, 2000);

        }

    }


    private void updateAlarmInfo() {
        try {

            // Cases in the callback: no time and no item shows dimmed placeholders with the shadow
            // setting, otherwise hides them; a time shows HH:MM; an item without a time is treated
            // like no alarm. The alarm id is stored before the detached check, so it is saved even
            // when the screen can no longer be updated.
            AlarmUtil.getLatestAlarm(new AlarmUtil.OnResultListener() {
                @Override
                public void onResult(final Calendar calendar, final AlarmItem alarmItem) {

                    if (alarmItem != null) {
                        SharePreferenceUtil.putInt(Constants.ALARM_ITEM_ID, alarmItem.getId());
                    }

                    if (getActivity() == null) return;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (calendar == null && alarmItem == null) {

                                if (GlobalConfigure.getInstance().hasShadow()) {
                                    mAlarmIconIv.setVisibility(View.VISIBLE);
                                    mAlarmTimeTv.setVisibility(View.VISIBLE);

                                    mAlarmIconIv.setAlpha(0.2f);
                                    mAlarmTimeTv.setAlpha(0.2f);

                                } else {
                                    mAlarmIconIv.setVisibility(View.GONE);
                                    mAlarmTimeTv.setVisibility(View.GONE);
                                }

                            } else if (calendar != null) {

                                // The alarm time is formatted as zero-padded 24-hour HH:MM, for
                                // example 7 and 5 give "07:05". The time text is hidden when
                                // StatusBarUtils.isShuPing() is true, leaving only the icon.
                                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                int minute = calendar.get(Calendar.MINUTE);

                                //00:00
                                String localTime = String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
                                mAlarmIconIv.setVisibility(View.VISIBLE);
                                mAlarmTimeTv.setVisibility(StatusBarUtils.isShuPing() ? View.GONE : View.VISIBLE);

                                if (!TextUtils.isEmpty(localTime)) {
                                    mAlarmTimeTv.setText(localTime);
                                }


                            } else if (GlobalConfigure.getInstance().hasShadow()) {
                                mAlarmIconIv.setVisibility(View.VISIBLE);
                                mAlarmTimeTv.setVisibility(View.VISIBLE);

                                mAlarmIconIv.setAlpha(0.2f );
                                mAlarmTimeTv.setAlpha(0.2f );

                            } else {
                                mAlarmIconIv.setVisibility(View.GONE);
                                mAlarmTimeTv.setVisibility(View.GONE);
                            }


                        }
                    });
                }
            });


        } catch (Exception e) {
            // The try/catch covers exceptions thrown while getLatestAlarm is being called.
            e.printStackTrace();
        }

    }

    private void updateData(String gmtOffset, String rawOffset) {

        // A fresh ClockItem carries only the two offsets. updateAll writes them to every stored
        // row whose cityAndCountryName matches this item's. The in-memory item is then updated so
        // later reads agree with the database.
        ClockItem clockItem = new ClockItem();
        clockItem.setGmtOffset(gmtOffset);
        clockItem.setRawOffset(rawOffset);
        clockItem.updateAll("cityAndCountryName = ?", mClockItem.getCityAndCountryName());

        mClockItem.setRawOffset(rawOffset);
        mClockItem.setGmtOffset(gmtOffset);

        setupTimeOffset();

    }

    private void updateFontSize(int width) {

        if (getContext() == null) {
            return;
        }

        // The main digit size is the container width in sp divided by a factor chosen by seconds,
        // italic setting and StatusBarUtils.isShuPing(). Example: 600 sp wide gives about 202 sp
        // (÷2.97, seconds, italic, isShuPing false), 193.5 sp (÷3.1, seconds, not italic) or 230.8
        // sp (÷2.6, no seconds, not italic). The ghost digits get the same size so they stay
        // aligned.
        float sp = ViewSizeUtil.px2sp(getContext(), width);

        float previousSize = GlobalConfigure.getInstance().hasSecond() ?
                             GlobalConfigure.getInstance().isItalicTypeface() ? (StatusBarUtils.isShuPing() ? 2.99f : 2.97f) : 3.1f
                                                                       :
                             GlobalConfigure.getInstance().isItalicTypeface() ? (StatusBarUtils.isShuPing() ? 2.51f : 2.48f) : 2.6f;

        sp = sp / previousSize;
        mHourAndMinuteTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        mHourAndMinuteBgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);


        // In a Chinese locale the labels use the default face when the italic setting is on and
        // italic when it is off. With seconds, AM/PM scale as width/29, for example 600 sp gives
        // about 20.7 sp, and they are fixed at 18 sp otherwise. The weekday labels are 15 sp when
        // isShuPing() is true and 18 sp otherwise.
        if (LocationUtil.isZh(getContext())) {

            Typeface typeface = GlobalConfigure.getInstance().isItalicTypeface() ? Typeface.DEFAULT : Typeface.defaultFromStyle(Typeface.ITALIC);

            float previousSp = (ViewSizeUtil.px2sp(getContext(), width)) / 29.0f;

            mLocationTv.setTypeface(typeface);
            mTimeOffsetTv.setTypeface(typeface);

            mTimeAM.setTypeface(typeface);
            mTimePM.setTypeface(typeface);
            mTimeAM.setTextSize(TypedValue.COMPLEX_UNIT_SP, GlobalConfigure.getInstance().hasSecond() ? previousSp : 18);
            mTimePM.setTextSize(TypedValue.COMPLEX_UNIT_SP, !GlobalConfigure.getInstance().hasSecond() ? 18 : previousSp);

            mCurrentLunarTv.setTypeface(typeface);

            mCurrentLunarTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            mWeekMonTv.setTypeface(typeface);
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

            // Other locales only resize AM/PM: width/20 with seconds, so 600 sp gives 30 sp, and
            // 18 sp without seconds. Typefaces are left as they are.
            float previousSp = (ViewSizeUtil.px2sp(getContext(), width)) / 20.0f;

            mTimeAM.setTextSize(TypedValue.COMPLEX_UNIT_SP, GlobalConfigure.getInstance().hasSecond() ? previousSp : 18);
            mTimePM.setTextSize(TypedValue.COMPLEX_UNIT_SP, GlobalConfigure.getInstance().hasSecond() ? previousSp : 18);

        }
    }

    private void updateItemInDB(String weather, String sunrise, String sunset, String createTime, String temp, String humidity) {
        // Only the weather fields are set on a fresh ClockItem. Rows whose cityAndCountryName
        // matches the current item receive them, and that name comes from setAddress.
        ClockItem clockItem = new ClockItem();
        clockItem.setCreateTime(createTime);
        clockItem.setSunrise(sunrise);
        clockItem.setSunset(sunset);
        clockItem.setWeather(weather);
        clockItem.setTemp(temp);
        clockItem.setHumidity(humidity);
        clockItem.updateAll("cityAndCountryName = ?", mClockItem.getCityAndCountryName());

    }

    private void updatePower(boolean isCharging, boolean isFull, int value) {

        // The percent text is set only when it changes, because battery broadcasts repeat.
        if (!mPowerTv.getText().equals(value + "%")) {
            mPowerTv.setText(value + "%");
        }

        // Charging cancels any low-battery blink first. Below full, the frame animation is
        // restarted, or created with the skin's power frames at 600. At full, or at 100, the
        // frames are released and the static icon for the level is shown.
        if (isCharging) { //充电中

            if (batteryAlphaAnimation != null) {
                batteryAlphaAnimation.cancel();
                batteryAlphaAnimation = null;
            }

            if (!isFull && value != 100) {

                if (frameAnimation != null) {
                    frameAnimation.restartAnimation();
                } else {
                    frameAnimation = new FrameAnimation(mPowerIv, GlobalConfigure.getInstance().getPowerBgRes(), 600, true);
                }

            } else {

                if (frameAnimation != null) {
                    frameAnimation.release();
                    frameAnimation = null;
                }

                mPowerIv.setImageDrawable(ResourceUtil.getPowerIcon(value));
            }


        } else {
            // Unplugged, the static level icon is shown and the frames are released. At 20 or
            // below each call starts a new endless 500 ms fade that takes over from the running
            // one. Example: 15% blinks, and the next broadcast at 21% cancels it.
            mPowerIv.setImageDrawable(ResourceUtil.getPowerIcon(value));

            if (frameAnimation != null) {
                frameAnimation.release();
                frameAnimation = null;
            }

            if (value <= 20) {

                batteryAlphaAnimation = new AlphaAnimation(1, 0);
                batteryAlphaAnimation.setDuration(500);
                batteryAlphaAnimation.setRepeatCount(AlphaAnimation.INFINITE);
                batteryAlphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);

                mPowerIv.startAnimation(batteryAlphaAnimation);

            } else {
                if (batteryAlphaAnimation != null) {
                    batteryAlphaAnimation.cancel();
                    batteryAlphaAnimation = null;
                }
            }
        }


    }

    private void updateTemperature(String temp) {

        // An empty temperature hides the text. Otherwise the text follows the show-temperature
        // setting and is formatted in the unit held by mIsFOrC.
        if (TextUtils.isEmpty(temp)) {
            mTemperatureTv.setVisibility(View.GONE);
            return;
        }

        mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);

        //判断温度单位
        temp = CityInfo.formatTemperature(temp, mIsFOrC);

        mTemperatureTv.setText(" " + temp);
    }




    /**
     * Always draws. When the item has an offset and the derived offset is non-empty, items with
     * showIndex other than 0 recompute the time from the offset; otherwise the event's time is kept.
     */
    private void updateTime(TimeUpdateEvent event) {

        // Each field arrives as separate tens and units digits. For example, tens 1 and units 4
        // give hour 14.
        int gmtHour = event.getHourTenDigits() * 10 + event.getHourSingleDigits();
        int gmtMin = event.getMinTenDigits() * 10 + event.getMinSingleDigits();
        int gmtSecond = event.getSecTenDigits() * 10 + event.getSecSingleDigits();


        if (mClockItem != null && !TextUtils.isEmpty(mClockItem.getOffset()) && !TextUtils.isEmpty(getTimeOffset())) {
            String option = getTimeOffset();

            option = (option == null || option.length() == 0) ? "0" : option;

            // Only items with a non-zero showIndex are shifted. showIndex 0 keeps the event's
            // local time even when an offset exists.
            if (mClockItem.getShowIndex() != 0) {
                TimeUpdateEvent timeUpdateEvent = TimeUpdateEvent.setTimeOffset(Double.parseDouble(option));
                gmtHour = timeUpdateEvent.getHourTenDigits() * 10 + timeUpdateEvent.getHourSingleDigits();
                gmtMin = timeUpdateEvent.getMinTenDigits() * 10 + timeUpdateEvent.getMinSingleDigits();
                gmtSecond = timeUpdateEvent.getSecTenDigits() * 10 + timeUpdateEvent.getSecSingleDigits();
            }

        }

        updateTimeLed(gmtHour, gmtMin, gmtSecond);

    }


    //HH:MM AM/PM ‘:’ ->‘ ’ 闪烁
    private boolean isBlankOrDot = false; //是否闪烁
    private boolean isHuawei = false;

    private int previousHour = 12;
    private int previousMinute = 0;
    private void updateTimeLed(int hour, int minute, int second) {

        // Flipped once per tick. It drives the blinking separator in both updateTimeLed and
        // updateTimeStyle, so a second call between ticks shifts the blink phase.
        isBlankOrDot = !isBlankOrDot; //闪烁

        // The countdown string must contain each of the four unit characters, because their
        // indexOf positions bound the 0.6x spans. Title and date are shown or hidden together, and
        // only when their state changes.
        if (!TextUtils.isEmpty(CalendarUtil.getCountdownString(getTimeInMillis()))) {

            String countdownString = CalendarUtil.getCountdownString(getTimeInMillis());

            countDownDate = new SpannableString(countdownString);

            countDownDate.setSpan(new RelativeSizeSpan(0.6f), countdownString.indexOf(getString(R.string.tian)), countdownString.indexOf(getString(R.string.tian)) + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            countDownDate.setSpan(new RelativeSizeSpan(0.6f), countdownString.indexOf(getString(R.string.shi)), countdownString.indexOf(getString(R.string.shi)) + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            countDownDate.setSpan(new RelativeSizeSpan(0.6f), countdownString.indexOf(getString(R.string.feng)), countdownString.indexOf(getString(R.string.feng)) + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            countDownDate.setSpan(new RelativeSizeSpan(0.6f), countdownString.indexOf(getString(R.string.miao)), countdownString.indexOf(getString(R.string.miao)) + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            mCountdowndate.setText(countDownDate);

            if (mCountdownTitle.getVisibility() == View.GONE) {
                mCountdownTitle.setVisibility(View.VISIBLE);
                mCountdowndate.setVisibility(View.VISIBLE);
            }

        } else {
            if (mCountdownTitle.getVisibility() == View.VISIBLE) {
                mCountdownTitle.setVisibility(View.GONE);
                mCountdowndate.setVisibility(View.GONE);
            }
        }

        Log.e(TAG,isHuawei+"");

        // Seconds never exceed 60 here, so the date and weekday are refreshed on every tick during
        // the 00:00 minute, not just once.
        if(hour == 0 && minute == 0  && second <= 60 ){
            changeCurrentWeekAlpha();
        }

        // In 12-hour mode hours above 12 are reduced and 0 becomes 12, so 13 shows "01", 0 shows
        // "12" and 12 stays "12". The colon is solid when seconds are shown or isHuawei is set;
        // otherwise it follows the isBlankOrDot blink.
        String string = (is24HourStyle ? "" + String.format(Locale.getDefault(), "%02d", hour) + (hasSecond  || isBlankOrDot || isHuawei ? ":" : " ") + String.format(Locale.getDefault(), "%02d", minute)
                                   : ""  + String.format(Locale.getDefault(), "%02d", hour > 12 ? hour - 12 : (hour == 0 ? 12 : hour)) + (hasSecond || isBlankOrDot || isHuawei ? ":" : " ") + String.format(Locale.getDefault(), "%02d", minute)
        );

        // With seconds on, the separator before the seconds blinks with the colon unless isHuawei
        // is set. The last three characters are shrunk to half size. Example: "09:05:07" shows
        // ":07" at half size, and the next tick shows "09 05 08" when blinking. Without seconds
        // only the hour-minute colon blinks.
        if (!TextUtils.isEmpty(string)) {
            if (hasSecond) {
                if (isBlankOrDot || isHuawei) {
                    string = string + ":" + String.format(Locale.getDefault(), "%02d", second);
                } else {
                    string = string + " " + String.format(Locale.getDefault(), "%02d", second);
                }

                textSpanned2 = new SpannableString(string);
                textSpanned2.setSpan(relativeSizeSpan, textSpanned2.length() - 3, textSpanned2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//秒数缩小显示
            }

            mHourAndMinuteTv.setText(hasSecond ? textSpanned2 : string);
        }

    }

    private void updateTimeStyle(TimeUpdateEvent event) {
        // A null event is replaced by the local event for showIndex 0 and by the standard event
        // otherwise, the same choice initData makes.
        if (event == null) {

            int showIndex = mClockItem.getShowIndex();

            event = showIndex == 0 ? TimeUpdateEvent.getLocalTimeUpdateEvent() : TimeUpdateEvent.getStandardTimeUpdateEvent();
        }


        int minute = event.getMinTenDigits() * 10 + event.getMinSingleDigits();
        int hour = event.getHourTenDigits() * 10 + event.getHourSingleDigits();


        // Unlike updateTimeLed, this reads the format settings straight from GlobalConfigure and
        // ignores isHuawei. In 12-hour mode hour 0 shows "12" and 15 shows "03".
        String string = GlobalConfigure.getInstance().is24HourStyle() ? "" + String.format(Locale.getDefault(), "%02d", hour) + (GlobalConfigure.getInstance().hasSecond() || isBlankOrDot ? ":" : " ") + String.format(Locale.getDefault(), "%02d", minute)
                                                                      : "" + String.format(Locale.getDefault(), "%02d", hour > 12 ? hour - 12 : (hour == 0 ? 12 : hour)) + (GlobalConfigure.getInstance().hasSecond() || isBlankOrDot ? ":" : " ") + String.format(Locale.getDefault(), "%02d", minute);

        if (!TextUtils.isEmpty(string)) {
            if (GlobalConfigure.getInstance().hasSecond()) {

                int second = event.getSecTenDigits() * 10 + event.getSecSingleDigits();

                String secondString;
                if (isBlankOrDot) {
                    secondString = string + ":" + String.format(Locale.getDefault(), "%02d", second);
                } else {
                    secondString = string + " " + String.format(Locale.getDefault(), "%02d", second);
                }

                textSpanned = new SpannableString(secondString);
                textSpanned.setSpan(relativeSizeSpan, textSpanned.length() - 3, textSpanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//秒数缩小显示
            }

            mHourAndMinuteTv.setText(string);
        }

    }

    private void updateTimeUnit(TimeUpdateEvent event) {

        // The unit text comes from the event, and an empty unit leaves both labels as they were.
        // In 24-hour mode both labels are dimmed, to 0.2 with the shadow setting and to 0
        // otherwise. Dimmed labels stay VISIBLE only with seconds on or when isShuPing() is true.
        mCurrentTimeUnit = event.getCurrentTimeUnit();

        if (TextUtils.isEmpty(mCurrentTimeUnit)) {return;}

        if (GlobalConfigure.getInstance().is24HourStyle()) {

            mTimeAM.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);
            mTimePM.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0);

            mTimeAM.setVisibility(GlobalConfigure.getInstance().hasSecond() || StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
            mTimePM.setVisibility(GlobalConfigure.getInstance().hasSecond() || StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);

        } else {
            // The event's unit is compared with the localized AM string. Anything else is treated
            // as PM, and that label is raised to full alpha while the other is dimmed.
            if (mCurrentTimeUnit.equals(CityInfo.getString(R.string.time_am))) {

                mTimeAM.setAlpha(1.0f);
                mTimePM.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0.0f);

                mTimePM.setVisibility(GlobalConfigure.getInstance().hasSecond() || StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);

            } else {

                mTimeAM.setAlpha(GlobalConfigure.getInstance().hasShadow() ? 0.2f : 0.0f);
                mTimePM.setAlpha(1.0f);

                mTimeAM.setVisibility(GlobalConfigure.getInstance().hasSecond() || StatusBarUtils.isShuPing() ? View.VISIBLE : View.GONE);
            }
        }


    }

    private void updateWeatherInfo() {

        if (mClockItem == null) {
            return;
        }

        // Weather stays hidden while the location label still shows the "current time" placeholder
        // set by initData.
        mWeatherContainer.setVisibility(mLocationTv.getText().toString().equals(CityInfo.getString(R.string.current_time)) ? View.GONE : View.VISIBLE);

        mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
        mHumidityContainer.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);

        Drawable imgId = WeatherUtil.getWeatherIconCn(mClockItem.getWeather(), true, true);

        mWeatherIv.setVisibility(imgId != null && GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.GONE);

        mWeatherIv.setImageDrawable(imgId);

        String temp = mClockItem.getTemp();
        //判断温度单位
        temp = CityInfo.formatTemperature(temp, mIsFOrC);

        mTemperatureTv.setText(" " + temp);

        String humidity = mClockItem.getHumidity();

        // The humidity text is updated only when the stored value carries the relative-humidity
        // prefix, which is stripped off. Otherwise the previous text is kept.
        if (humidity.contains("相对湿度")) {
            humidity = humidity.replace("相对湿度", "");
            mHumidityTv.setText(humidity);
        }

        mHumidityIv.setImageResource(R.drawable.ic_home_humidity);

        // An empty value or the literal string "null" hides the whole humidity row, whatever the
        // show-humidity setting says.
        if (TextUtils.isEmpty(mClockItem.getHumidity()) || mClockItem.getHumidity().equals("null")) {
            mHumidityContainer.setVisibility(View.GONE);
        }

    }

    private void updateWeatherInfo(final String weather, final String temp, final String humidity) {

        // The new values are saved on the item before the daytime check, so the runnable below
        // reads the new weather through mClockItem.getWeather().
        mClockItem.setWeather(weather);
        mClockItem.setTemp(temp);
        mClockItem.setHumidity(humidity);
        mClockItem.save();

        DaytimeChecker.checkDaytimeWithOffset(
                mClockItem,
                getTimeOffset(), new DaytimeChecker.ResultCallback() {
                    @Override
                    public void onResult(boolean isDaytime, final boolean isDefaultIcon) {

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);

                                    Drawable imgId = WeatherUtil.getWeatherIconCn(mClockItem.getWeather(), true, true);

                                    mWeatherIv.setVisibility(imgId != null && GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.GONE);

                                    mWeatherIv.setImageDrawable(imgId);

                                    //判断温度单位
                                    String temp2 = CityInfo.formatTemperature(temp, mIsFOrC);

                                    mTemperatureTv.setText(" " + temp2);

                                    // Unlike the no-argument version, the prefix is stripped
                                    // whether or not it is present, so a value without it is shown
                                    // as it is.
                                    if (humidity != null) {
                                        String humidty = humidity.replace("相对湿度", "");
                                        mHumidityTv.setText(humidty);
                                    }

                                    mHumidityIv.setImageResource(R.drawable.ic_home_humidity);

                                    if (TextUtils.isEmpty(humidity) || humidity.equals("null")) {
                                        mHumidityContainer.setVisibility(View.GONE);
                                    }
                                }
                            });

                        }

                    }
                });

    }


    public void getLocation() {

        // A last known location is used at once. Otherwise location updates start and are stopped
        // after the first fix, so each call produces at most one geocoding request from this path.
        Location lastLocation = LocationUtil.getInstance().getLastKnownLocation();

        if (lastLocation != null) {
            getAddress(lastLocation);
        } else {
            LocationUtil.getInstance().startRequestLocationUpdates(new LocationUtil.LocationChangeListener() {
                @Override
                public void locationChange(Location newLocation) {
                    getAddress(newLocation);
                    LocationUtil.getInstance().stopRequestLocationUpdates();
                }
            });
        }
    }






    /**
     * Each blink that ends starts a five-second timer, and its finish starts the next blink with
     * this fragment as listener again. The skin button therefore cycles about 3.5 s of blinking
     * and 5 s of rest for as long as the timers keep firing. The low-battery fade has no listener,
     * so it does not enter this cycle.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        CountDownTimer countDownTimer = new CountDownTimer(5000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                animationToImage(mSinkButton, DigitalClockFragment.this);
            }
        };

        countDownTimer.start();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onClick(View view) {

        // The skin screen is opened for a result with request code 1000 after the click is
        // tracked. The humidity popup shows the "湿度" prefix followed by the current humidity text,
        // below the icon.
        int id = view.getId();
        if (id == R.id.sink_icon_fast_container) {  //换肤

            EventTrackingConfigure.ChangeFontEvent.trackClickThemeFromHot(getContext());
            SkinActivity.launchActivityForResult(getActivity(), 1000);

        } else if (id == R.id.weather_icon_led_iv || id == R.id.weather_temperature_led_tv) {//温度单位切换

            changeTemperatureUnit();

        } else if (id == R.id.weather_humidity_iv) {

            showFloatTipsWindow(view, "湿度" + mHumidityTv.getText().toString(), DIRECTION_RIGHT_BOTTOM, R.drawable.bg_float_down);

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // After a configuration change the gradient holder redraws, but only if its state is
        // marked dirty.
        if(gradientAnimator != null){
            gradientAnimator.getHolder().refreshIfDirty();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The item comes from the SELECTED_CLOCK_ITEM argument. Without it most of the
            // fragment's drawing returns early or is skipped.
            mClockItem = arguments.getParcelable("SELECTED_CLOCK_ITEM");
        }

        if (mClockItem != null) {
            // The offset query runs only for items that have no GMT offset stored yet. Its result
            // is saved by updateData.
            if (TextUtils.isEmpty(mClockItem.getGmtOffset())) {
                getGmtAndRawOffset();//时间偏移量
            }
        }

        //注册广播
        if (getActivity() != null) {
            // The battery receiver is registered on the host activity and unregistered in
            // onDestroy. Every battery-changed broadcast goes to updatePower through the listener
            // set just below.
            mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            mBatteryReceiver = new BatteryReceiver();

            getActivity().registerReceiver(mBatteryReceiver, mIntentFilter);

            mBatteryReceiver.setMyBatteryListener(new BatteryReceiver.MyBatteryListener() {
                @Override
                public void onListener(boolean isCharging, boolean isFull, int value) {
                    updatePower(isCharging, isFull, value);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is chosen by the seconds setting once, when the view is created, so switching
        // that setting needs a new view. initView must run first because requestPermissions and
        // initData both use the bound views.
        View view = inflater.inflate(GlobalConfigure.getInstance().hasSecond() ? R.layout.fragment_clock_digital : R.layout.fragment_clock_digital_simple, container, false);

        initView(view);

        requestPermissions();

        initData();

        return view;
    }


    @Override
    public void onDestroy() {

        // Unregistering needs the activity that registered the receiver. If the fragment has
        // already detached, this step is skipped.
        if (mBatteryReceiver != null) {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(mBatteryReceiver);
            }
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EmptyEvent event) {

        // Only TimeUpdateEvent instances are handled. A fragment whose item's showIndex differs
        // from the stored showIndex ignores ticks, so only the fragment for the active mode
        // redraws.
        if (event != null && event instanceof TimeUpdateEvent) {

            int showIndex = SharePreferenceUtil.getInt("showIndex");

            if (showIndex != mClockItem.getShowIndex()) {
                return;
            }


            TimeUpdateEvent timeUpdateEvent;

            int showIndex2 = mClockItem.getShowIndex();

            // showIndex 0 ignores the posted time and reads local time. Other modes use the posted
            // event, which updateTime may shift by the item's offset.
            timeUpdateEvent = showIndex2 == 0 ? TimeUpdateEvent.getLocalTimeUpdateEvent() : (TimeUpdateEvent) event;

            updateTime(timeUpdateEvent);

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The larger of the cached width and the current width is used, so a resume before layout
        // (width 0) still sizes the fonts from the last known width. The format flags are reloaded
        // after that, ready for the next tick.
        int width = currentWidth < mObserverView.getWidth() ? mObserverView.getWidth() : currentWidth;

        updateFontSize(width);

        is24HourStyle = GlobalConfigure.getInstance().is24HourStyle();
        hasSecond = GlobalConfigure.getInstance().hasSecond();

    }

    /**
     * Nothing extra is saved. Fragment's own method is empty, and the clock item is read again
     * from the arguments when the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {

        super.onStart();

        // Registered while started, as onStop unregisters.
        if (!EventBus.getDefault().isRegistered(this)) { //订阅事件
            EventBus.getDefault().register(this);
        }

        ready();//为渐变管理类传入gradientConfig

        // Posting to the digits view runs this after the current main-thread work. Targets are
        // attached to the animator that ready() has just created.
        mHourAndMinuteTv.post(new Runnable() {
            @Override
            public void run() {

                addTargets();//添加动画目标
                if (GlobalConfigure.getInstance().isColorful() && GlobalConfigure.getInstance().getGradientMode() != Constants.GRADIENTMODE_OVERALL) {

                    // The speed is read before any changes so the delayed runnable can restore it.
                    // When animation is turned off in the settings, it is enabled with the skin
                    // colors at speed 60000 for one second, then disabled again at the original
                    // speed.
                    int speed = gradientAnimator.getHolder().getSpeed();

                    if(!GlobalConfigure.getInstance().isEnableanimation()){
                        gradientAnimator.getHolder().setEnableAnimation(true);
                        gradientAnimator.getHolder().setColors(GlobalConfigure.getInstance().getSkinColors());
                        gradientAnimator.getHolder().setSpeed(60000);//先使动画持续播放 再恢复到原先的动画速度
                        gradientAnimator.getHolder().refreshIfDirty();

                        mHourAndMinuteTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gradientAnimator.getHolder().setEnableAnimation(false);
                                gradientAnimator.getHolder().setSpeed(speed);
                                gradientAnimator.getHolder().refreshIfDirty();
                            }
                        }, 1000);

                    } else {
                        gradientAnimator.getHolder().setSpeed(speed);
                        gradientAnimator.getHolder().refreshIfDirty();
                    }

                }

            }
        });

    }

    @Override
    public void onStop() {
        // Undoes onStart: ticks stop arriving, and the views are removed from the current animator
        // before the next onStart replaces it.
        super.onStop();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        removeTargets();

    }

    public void setAddress(Address address) {

        if (address == null) {
            return;
        }

        // The row visibilities follow the settings first. For items other than the
        // current-location one, weather and humidity are then hidden again below.
        mLocationTv.setVisibility(GlobalConfigure.getInstance().hasLocation() ? View.VISIBLE : View.GONE);
        mHumidityContainer.setVisibility(GlobalConfigure.getInstance().isShowHumitidy() ? View.VISIBLE : View.GONE);
        mWeatherContainer.setVisibility(GlobalConfigure.getInstance().isShowWeather() ? View.VISIBLE : View.GONE);

        //设置地址
        int index = mClockItem.getIndex();

        if (index == Constants.CURRENT_LOCATION_CLOCK_ITEM_FLAG) {
            // The current-location item shows the address locality, falling back to the
            // thoroughfare. Other items keep their stored city name.
            mLocationTv.setText(address.getLocality() != null ? address.getLocality() : "" + address.getThoroughfare() != null ? address.getThoroughfare() : "");
        } else {
            mLocationTv.setText(mClockItem.getCityName() != null ? mClockItem.getCityName() : "");
            mWeatherContainer.setVisibility(View.GONE);
            mHumidityContainer.setVisibility(View.GONE);
        }

        // An empty country name falls back to "中国". The saved name is "Locality, Country", or just
        // the country when there is no locality. updateData and updateItemInDB use this name to
        // find the item's database rows.
        String locality = TextUtils.isEmpty(address.getCountryName()) ? "中国" : address.getCountryName();

        //保存城市名、国家名
        mClockItem.setCityAndCountryName((TextUtils.isEmpty(address.getLocality()) ? "" : address.getLocality() + ", ") + locality);
        //保存位置经纬度
        String latitude = address.hasLatitude() ? address.getLatitude() + "" : "";
        // Missing latitude or longitude leaves its side empty, so an address with neither stores
        // just ",". The item is then saved and the weather fetched for it.
        String longitude = address.hasLongitude() ? address.getLongitude() + "" : "";
        mClockItem.setCoordinate(latitude + "," + longitude);

        mClockItem.save();

        getWeatherInfo();

    }


    protected void startIntentService(Location lastLocation) {

        // Needs an attached activity to build and start the intent. The receiver and the location
        // go under the extra keys the service reads. On Android O and later it is started as a
        // foreground service.
        if (getActivity() == null) {
            return;
        }
        // Create an intent for passing to the intent service responsible for fetching the address.
        Intent intent = new Intent(getActivity(), FetchAddressIntentService.class);

        // Pass the result receiver as an extra to the service.
        intent.putExtra("com.example.ledwatch.RECEIVER", mResultReceiver);

        // Pass the location data as an extra to the service.
        intent.putExtra("com.example.ledwatch.LOCATION_DATA_EXTRA", lastLocation);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }

    }


    public void updateTemperature() {
        if (mClockItem == null) {
            return;
        }

        // Temperature here is formatted with the unit from GlobalConfigure, not with mIsFOrC. The
        // AM/PM event is then chosen the same way initData chooses it.
        if (mTemperatureTv != null) {
            String temp = mClockItem.getTemp();

            if (TextUtils.isEmpty(temp)) {
                mTemperatureTv.setVisibility(View.GONE);
            } else {
                mTemperatureTv.setVisibility(GlobalConfigure.getInstance().isShpwTemperture() ? View.VISIBLE : View.GONE);
                temp = CityInfo.formatTemperature(temp, GlobalConfigure.getInstance().isFOrC());
                mTemperatureTv.setText(" " + temp);
            }
        }

        TimeUpdateEvent timeUpdateEvent;

        int showIndex2 = mClockItem.getShowIndex();

        if (showIndex2 == 0) {
            timeUpdateEvent = TimeUpdateEvent.getLocalTimeUpdateEvent();
        } else {

            if (TextUtils.isEmpty(mClockItem.getOffset())) {

                timeUpdateEvent = TimeUpdateEvent.getStandardTimeUpdateEvent();

            } else {

                timeUpdateEvent = TimeUpdateEvent.getStandardTimeUpdateEvent();

                timeUpdateEvent = TimeUpdateEvent.setTimeOffset(Double.parseDouble(getTimeOffset()));

            }
        }

        updateTimeUnit(timeUpdateEvent);

        // In overall-gradient colorful mode the animator is restarted so the refreshed views pick
        // up the gradient again.
        if (gradientAnimator != null && GlobalConfigure.getInstance().isColorful() && GlobalConfigure.getInstance().getGradientMode() == Constants.GRADIENTMODE_OVERALL) {
            gradientAnimator.restart();
        }
    }
}
