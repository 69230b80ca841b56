/*
 * Central singleton that seeds first-run defaults into shared preferences and then serves the
 * clock's settings, colors, theme resources and storage folders from those preferences. The first
 * getInstance call runs setup, the hourly-reminder seeding, the float-window defaults and the
 * seconds default, in that order, before the instance exists. Each seeding step is guarded by its
 * own persisted flag, so it writes only once per install. Most getters read a preference key each
 * time they are called, so values written elsewhere are seen at once. Color and background lookups
 * pick between preset digital themes, custom themes and preset analog themes held by
 * DigitalThemeManager, depending on the digital-or-analog flag and the custom-color and
 * custom-background flags.
 */
package mellario.com.digitalclockdomo;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.mellario.linkworldclock.util.SettingsPrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.bean.DigitalThemeModel;
import mellario.com.digitalclockdomo.theme.DigitalTheme;
import mellario.com.digitalclockdomo.theme.DigitalThemeBackground;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;
import mellario.com.digitalclockdomo.theme.PresetSimulationTheme;
import mellario.com.digitalclockdomo.theme.notworkthemeutils.DownLoaderTask;
import mellario.com.digitalclockdomo.timreminder.ReminderActivity;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.FileUtil;
import mellario.com.digitalclockdomo.utils.OKHttpHelper;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

/**
 * 全局常量配置
 */
public class GlobalConfigure {
    private final static String TAG = GlobalConfigure.class.getName();
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully built instance.
     */
    private static volatile GlobalConfigure instance;
    /**
     * Shared by every caller of getFiveThreadPool; created lazily on first request.
     */
    private static ExecutorService fixedThreadPool;

    /**
     * Double-checked locking: the seeding calls run inside the class lock, so a second thread
     * arriving during first-run setup waits until every default and reminder alarm has been
     * written.
     */
    public static GlobalConfigure getInstance() {
        if (instance == null) {
            synchronized (GlobalConfigure.class) {
                if (instance == null) {
                    // setup runs first; initSecond later writes HAS_SECOND as well, guarded by its
                    // own flag, so HAS_SECOND ends up true on a fresh install through either path.
                    setup();
                    initTimereminder();
                    initFloatBall();
                    initFloatData();
                    initSecond();
                    instance = new GlobalConfigure();
                }
            }
        }
        return instance;
    }

    private GlobalConfigure() {

    }

    /**
     * 判断是否有本土语言的提示声音
     */
    public static String hasLocaleRing() {
        // Fallback path returned when no matching language folder exists or the asset listing
        // fails.
        String ringName = "voice/"+"default"+"/"+"adidi/adidi"+"_";
        String language = Locale.getDefault().getLanguage();
        try {
            // Each subfolder of the voice assets is a language code compared against the device
            // language, e.g. "fr".
            String[] strings = MyApplication.getContext().getAssets().list("voice");
            List<String> stringList = Arrays.asList(strings);
            if(stringList.contains(language)){
                //代表有这本土语言
                String[] ringStrings = MyApplication.getContext().getAssets().list("voice/"+language);
                // If the language folder's first entry is the default file name, the default path
                // is kept; otherwise that first entry is treated as a folder, e.g. entry "x" under
                // language "fr" gives "voice/fr/x/x_".
                if(ringStrings[0].equals("Default_01.m4a")){
                    //得到的是默认,说明只有default文件夹
                }else{
                    //有本土语言的
                    ringName = "voice/"+language+"/"+ringStrings[0]+"/"+ringStrings[0]+"_";
                }
            }
        } catch (IOException e) {
            // On a failed asset listing the default path is still returned.
            e.printStackTrace();
        }

        return ringName;
    }

    private static void initFloatBall() {
        // The flag is written before the feature value, so the ball is switched on only the first
        // time; later user changes are left alone.
        if (!SharePreferenceUtil.getBoolean("firstusefloatball")) {
            SharePreferenceUtil.putBoolean("firstusefloatball", true);
            SharePreferenceUtil.putBoolean("OPEN_FLOAT_WINDOW_BALL", true);
        }
    }

    private static void initFloatData() {
        if (!SharePreferenceUtil.getBoolean("firstusefloatdata")) {
            SharePreferenceUtil.putBoolean("firstusefloatdata", true);
            // Background alpha starts slightly translucent and font alpha fully opaque;
            // getFloatAlpha and getFloatFontAlpha fall back to these same values when the stored
            // number is outside 0 to 1.
            SharePreferenceUtil.putFloat("FLOAT_WINDOW_BG_ALPHA", 0.95f);
            SharePreferenceUtil.putFloat("FLOAT_WINDOW_FONT_ALPHA", 1);
        }
    }

    private static void initSecond() {
        if (!SharePreferenceUtil.getBoolean("hasecond")) {
            SharePreferenceUtil.putBoolean("hasecond", true);
            SharePreferenceUtil.putBoolean("HAS_SECOND", true);
        }
    }

    /**
     * 默认起来的时候第一次使用要设置整点提醒
     */
    private static void initTimereminder() {//第一次使用提醒APP的时候
        if (!SharePreferenceUtil.getBoolean("firstusetimereminder")) {
            // IS_REMINDER and the flag are set even when a saved hour list already exists, in
            // which case no alarms are created here.
            SharePreferenceUtil.putBoolean("IS_REMINDER", true);
            SharePreferenceUtil.putBoolean("firstusetimereminder", true);
            List<String> list = SharePreferenceUtil.getList(ReminderActivity.REMINDER_TIMES_KEY);
            if (list != null && list.size() > 0) {
            } else {
                //没有保存过提醒时间,写入默认的整点
                List<String> selectedList = new ArrayList<>(Arrays.asList("9","10","11","12","14","15","16","17"));
                SharePreferenceUtil.putList(ReminderActivity.REMINDER_TIMES_KEY, selectedList);
                // The ring path is stored only together with the default hours.
                SharePreferenceUtil.putString("RING_PATH",hasLocaleRing());

                // The list is read back from preferences rather than using selectedList, so the
                // alarms match exactly what was persisted.
                List<String> times = SharePreferenceUtil.getList(ReminderActivity.REMINDER_TIMES_KEY);
                for (int i = 0; i < times.size(); i++) {
                    String s = times.get(i);
                    // The hour is offset into a separate number range for the AlarmItem
                    // constructor, e.g. "9" gives 200009 and "17" gives 200017.
                    int actualTime = Integer.valueOf(s) + 200000;
                    // Minutes since midnight: "9" gives 540, "17" gives 1020.
                    int time = Integer.valueOf(s) * 60;

                    AlarmItem alarmItem = new AlarmItem(actualTime);
                    alarmItem.setTime(time);
                    // Single-digit hours get a leading zero in the tag, e.g. "9" gives "整点报时09"
                    // and "14" gives "整点报时14".
                    alarmItem.setTag((Integer.valueOf(s) <= 9 ? "整点报时0" : "整点报时") + String.valueOf(s));
                    // Space-separated day indexes 0 to 6, i.e. every day of the week.
                    alarmItem.setRepeatDay(0 + " " + 1 + " " + 2 + " " + 3 + " "
                            + 4 + " " + 5 + " " + 6);
                    alarmItem.setAlarmOn(true);   //定时设置后直接将开关打开
                    // The item is saved before AlarmUtil schedules it.
                    alarmItem.save();
                    AlarmUtil.setAlarm(MyApplication.getContext(), alarmItem);
                }
            }
        }
    }

    /**
     * 判断是否打开了内部测试开关
     */
    public static boolean internalTestIsopend() {
        return SharePreferenceUtil.getBoolean("INTERNAL_TEST");
    }
    public static boolean isVIP(){
        return true;
    }

    /**
     * First-run defaults for appearance, units, display toggles and theme selection, written once
     * under FIRST_SETUP.
     */
    private static void setup() {
        if (!SharePreferenceUtil.getBoolean(Constants.FIRST_SETUP)) {
            // Default custom digit color RGB(131, 37, 251), read back by getSkinColor when custom
            // color is on.
            SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, 131);
            SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, 37);
            SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, 251);
            // Snooze delay of 10 minutes: 10 * 60 * 1000 = 600000 ms.
            SharePreferenceUtil.putLong(Constants.NOTICE_LATER_TIME_IN_MILLIS, 10 * 60 * 1000);
            SharePreferenceUtil.putBoolean("HAS_SHADOW", true);
            SharePreferenceUtil.putBoolean("HAS_HALO", false);
            SharePreferenceUtil.putBoolean(Constants.FIRST_SETUP, true);
            SharePreferenceUtil.putBoolean(Constants.IS_SHAKE, true);
            SharePreferenceUtil.putBoolean("IS_SHOW_WEEK_STRING", true);
            SharePreferenceUtil.putBoolean("IS_24_HOUR_STYLE", true);
            // Only a device country of "US" defaults IS_F_OR_C to true; every other country stores
            // false.
            String country = Locale.getDefault().getCountry();
            if(country.equals("US")){
                SharePreferenceUtil.putBoolean("IS_F_OR_C", true);
            }else{
                SharePreferenceUtil.putBoolean("IS_F_OR_C", false);
            }
            SharePreferenceUtil.putBoolean("HAS_LANDSCAPE", false);
            SharePreferenceUtil.putBoolean("HAS_POWER", true);
            SharePreferenceUtil.putBoolean("HAS_LOCATION", true);
            SharePreferenceUtil.putBoolean("IS_SHOW_DATE_STRING", true);
            SharePreferenceUtil.putBoolean("IS_SHOW_WEATHER", true);
            SharePreferenceUtil.putBoolean("IS_SHOW_HUMITIDY", true);
            SharePreferenceUtil.putBoolean("IS_SHOW_TEMPERTURE", true);
            SharePreferenceUtil.putBoolean("IS_ITALIC_TYPEFACE", true);
            SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN", true);

            SharePreferenceUtil.putBoolean(Constants.IS_COLORFUL, false);
            SharePreferenceUtil.putBoolean(Constants.ENABLEANIMATION, false);

            SharePreferenceUtil.putInt(Constants.GRADIENT_ANGLE, Constants.ANGLE_45);
            SharePreferenceUtil.putInt(Constants.GRADIENT_SPEED, 1400);
            SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_SINGLE);

            // Screen size is captured once here; screenWidth and screenHeight return these stored
            // numbers, not the current display size.
            SharePreferenceUtil.putInt(Constants.SCREEN_WIDTH, ViewSizeUtil.screenWidth(MyApplication.getContext()));
            SharePreferenceUtil.putInt(Constants.SCREEN_HEIGHT, ViewSizeUtil.screenHeight(MyApplication.getContext()));

            // Stored as the string "true", which isDigitalTheme compares against, so a fresh
            // install starts in digital mode.
            SettingsPrefs.putString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK, "true");

            // Preset position 12 is also the fallback used by getSelectedColorPosition and
            // getCurrentBgBitmap.
            SharePreferenceUtil.putInt(Constants.SELECTED_COLOR_POSITION, 12);
            SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR, false);

            // -1 means no background selected; getSelectedBgPosition uses the same value for no
            // match.
            SharePreferenceUtil.putInt(Constants.BRACKGROUND_TYPE, -1);
            SharePreferenceUtil.putInt(Constants.SELECTED_BACKGROUND_POSITION, -1);
            SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG, false);
            // The default background id, matched against theme ids in getCurrentBgBitmap and
            // getSelectedBgPosition.
            SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, "presetDigitalTheme_seven");

            SharePreferenceUtil.putBoolean(Constants.NETWORK_LINK_STATE, false);
            SharePreferenceUtil.putBoolean(Constants.BRACKGROUND_NETWORK_HAVEMORE, true);

            SharePreferenceUtil.putFloat(Constants.SCREEN_BRIGHTNESS, 0.7f);

            SharePreferenceUtil.putBoolean("HAS_SECOND", true);
        }
    }

    public static class SubscriptionSelect {
        public static String getCurrencyString() {
            return "USD";
        }
    }

    /**
     * 获取当前电量比例
     *
     * @return
     */
    public float getBattery() {

        // Registering a null receiver for ACTION_BATTERY_CHANGED just returns the last sticky
        // battery intent without subscribing to updates.
        Intent batteryStatus = MyApplication.getAppStatusDetector().getContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null)
            return 0;
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        // Fraction from 0 to 1, e.g. level 57 with scale 100 gives 0.57.
        float batteryPct = level / (float) scale;

        return batteryPct;
    }

    /**
     * 获取当前的背景;
     *
     * @return
     */
    public DigitalThemeBackground getCurrentBgBitmap() {
        // Already normalized by getSelectedColorPosition: a negative stored value becomes 12 and a
        // too-large one becomes the last preset index.
        int selectedPosition = getSelectedColorPosition();
        List<PresetDigitalTheme> presetDigitalTheme = DigitalThemeManager.getInstance().getPresetTheme();
        DigitalThemeBackground bitmap = null;
        // The custom branch is also taken when the "guidefirst" flag is set, even without custom
        // color.
        if (isUseCustomColor() || SharePreferenceUtil.getBoolean("guidefirst")) {
            if (isUseCustomBg()) {
                List<DigitalTheme> list = DigitalThemeManager.getInstance().getAllDigitalThemes();
                // Scans every theme; if several share the stored id, the last one wins.
                for (int i = 0; i < list.size(); i++) {
                    String digitalId = list.get(i).getDigitaId();
                    if (getInstance().getCurrentBrackGroundId().equals(digitalId)) {
                        bitmap = list.get(i).getDigittBackground();
                    }
                }
            } else {
                // Only reached when getSelectedColorPosition returned -1, which happens when the
                // preset count is 0.
                if (selectedPosition < 0) {
                    selectedPosition = 12;
                }
                bitmap = presetDigitalTheme.get(selectedPosition).getDigittBackground();
            }
        } else {
            bitmap = presetDigitalTheme.get(selectedPosition).getDigittBackground();
        }
        // A custom id with no matching theme, or a preset without a background, falls back to
        // preset 12.
        if (bitmap == null) {
            bitmap = presetDigitalTheme.get(12).getDigittBackground();
        }
        return bitmap;
    }

    /**
     * 获取的是数字颜色
     */
    public int getSkinColor() {
        // Besides returning the color, each branch writes a label of the current screen into the
        // "everytimeiseeit" key.
        if (isUseCustomColor()) {
            if(isDigitalTheme()){
                SharePreferenceUtil.putString("everytimeiseeit","桌面时钟-主界面-数字时钟-自定义颜色");
                // Custom digital color is built from the three stored channels, e.g. the defaults
                // give 0xFF8325FB.
                return Color.rgb(getColorPickerRed(), getColorPickerGreen(), getColorPickerBlue());
            }else{
                SharePreferenceUtil.putString("everytimeiseeit","桌面时钟-主界面-指针时钟-自定义颜色");
                return getSimulationSkinColor(getSelectedSimulationBgPosition());
            }
        } else if(isDigitalTheme()){
            List<PresetDigitalTheme> list = DigitalThemeManager.getInstance().getPresetTheme();
            int position = getSelectedColorPosition();
            if (position >= 0 && position < list.size()) {
                // The label uses a 1-based number, so position 0 is recorded as "时钟1".
                SharePreferenceUtil.putString("everytimeiseeit","桌面时钟-主界面-数字时钟-时钟"+(position+1));
                return list.get(position).getDigitaColor();
            }
            // A position outside the preset list yields 0, a fully transparent black.
            return 0;
        }else{
            int position = getSelectedSimulationBgPosition();
            SharePreferenceUtil.putString("everytimeiseeit","桌面时钟-主界面-指针时钟-时钟"+(position+1));
            return getSimulationSkinColor(position);
        }
    }

    /**
     * 此颜色音阶渐变使用
     */
    public int[] getSkinColors() {
        // Gradient colors come from the selected preset; out of range falls back to the default
        // rainbow array resource.
        List<PresetDigitalTheme> presetDigitalTheme = DigitalThemeManager.getInstance().getPresetTheme();
        int position = getSelectedColorPosition();
        if (position >= 0 && position < presetDigitalTheme.size()) {
            return presetDigitalTheme.get(position).getPresetThemeColors();
        }
        return MyApplication.getContext().getResources().getIntArray(R.array.rainbow_colors_default);
    }

    public int getSkinColor(int alpha) {
        // Keeps the RGB of the current skin color and replaces the alpha, e.g. alpha 128 on
        // 0xFF8325FB gives 0x808325FB.
        return getSkinColor(getSkinColor(), alpha);
    }

    public int getSkinColor(int originalColor, int alpha) {
        int skinColor = Color.argb(alpha,
                Color.red(originalColor),
                Color.green(originalColor),
                Color.blue(originalColor));
        return skinColor;
    }

    public int getColorPickerRed() {
        return SharePreferenceUtil.getInt(Constants.COLOR_PICKER_RED);
    }

    public int getColorPickerGreen() {
        return SharePreferenceUtil.getInt(Constants.COLOR_PICKER_GREEN);
    }

    public int getColorPickerBlue() {
        return SharePreferenceUtil.getInt(Constants.COLOR_PICKER_BLUE);
    }

    public boolean is24HourStyle() {
        return SharePreferenceUtil.getBoolean("IS_24_HOUR_STYLE");
    }

    public boolean isLaterRingingOn() {
        return SharePreferenceUtil.getBoolean(Constants.IS_NOTICE_LATER_RINGING);
    }

    public long getNoticeLaterTimeInMillions() {
        return SharePreferenceUtil.getLong(Constants.NOTICE_LATER_TIME_IN_MILLIS);
    }

    public int getAlarmId() {
        return SharePreferenceUtil.getInt(Constants.ALARM_ITEM_ID);
    }

    public boolean isShake() {
        return SharePreferenceUtil.getBoolean(Constants.IS_SHAKE);
    }

    public boolean hasShadow() {
        return SharePreferenceUtil.getBoolean("HAS_SHADOW");
    }

    public boolean hasHalo() {
        return SharePreferenceUtil.getBoolean("HAS_HALO");
    }

    public boolean isShowWeekString() {
        return SharePreferenceUtil.getBoolean("IS_SHOW_WEEK_STRING");
    }

    public boolean isFOrC() {
        return SharePreferenceUtil.getBoolean("IS_F_OR_C");
    }

    public boolean hasLandscape() {
        return SharePreferenceUtil.getBoolean("HAS_LANDSCAPE");
    }

    public boolean hasPower() {
        return SharePreferenceUtil.getBoolean("HAS_POWER");
    }

    public boolean hasLocation() {
        return SharePreferenceUtil.getBoolean("HAS_LOCATION");
    }

    public boolean isShowDateString() {
        return SharePreferenceUtil.getBoolean("IS_SHOW_DATE_STRING");
    }

    public boolean isShowWeather() {
        return SharePreferenceUtil.getBoolean("IS_SHOW_WEATHER");
    }

    public boolean isShowHumitidy() {
        return SharePreferenceUtil.getBoolean("IS_SHOW_HUMITIDY");
    }

    public boolean isShpwTemperture() {
        return SharePreferenceUtil.getBoolean("IS_SHOW_TEMPERTURE");
    }

    public boolean isAppAlive() {
        return SharePreferenceUtil.getBoolean(Constants.APP_IS_ALIVE);
    }

    public boolean isItalicTypeface() {
        return SharePreferenceUtil.getBoolean("IS_ITALIC_TYPEFACE");
    }

    public boolean isOpenLockScreen() {
        return SharePreferenceUtil.getBoolean("OPEN_LOCK_SCREEN");
    }

    public boolean hasSecond() {
        return SharePreferenceUtil.getBoolean("HAS_SECOND");
    }

    public boolean isOpenFloatWindow() {
        return SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW");
    }

    public boolean isOpenFloatWindowBall() {
        return SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW_BALL");
    }

    /**
     * A stored value outside 0 to 1 is not clamped to the nearest bound but replaced with 0.95,
     * e.g. 1.2 gives 0.95.
     */
    public float getFloatAlpha() {
        if (SharePreferenceUtil.getFloat("FLOAT_WINDOW_BG_ALPHA") < 0) {
            return 0.95f;
        } else if (SharePreferenceUtil.getFloat("FLOAT_WINDOW_BG_ALPHA") > 1) {
            return 0.95f;
        } else {
            return SharePreferenceUtil.getFloat("FLOAT_WINDOW_BG_ALPHA");
        }
    }

    /**
     * Same rule as getFloatAlpha with a default of 1, e.g. -0.5 gives 1.
     */
    public float getFloatFontAlpha() {
        if (SharePreferenceUtil.getFloat("FLOAT_WINDOW_FONT_ALPHA") < 0) {
            return 1;
        } else if (SharePreferenceUtil.getFloat("FLOAT_WINDOW_FONT_ALPHA") > 1) {
            return 1;
        } else {
            return SharePreferenceUtil.getFloat("FLOAT_WINDOW_FONT_ALPHA");
        }
    }

    public String getTemperature() {
        return SharePreferenceUtil.getString(Constants.TEMPERATURE_DATA);
    }

    public boolean isUseCustomColor() {
        return SharePreferenceUtil.getBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR);
    }

    public boolean isUseCustomBg() {
        return SharePreferenceUtil.getBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG);
    }

    public int getCurrentBrackGroundType() {
        return SharePreferenceUtil.getInt(Constants.BRACKGROUND_TYPE);
    }

    public String getCurrentBrackGroundId() {
        return SharePreferenceUtil.getString(Constants.CURRENT_BACKGROUND_ID);
    }

    public boolean isNetworkLinked() {
        return SharePreferenceUtil.getBoolean(Constants.NETWORK_LINK_STATE);
    }

    public int getPresetThemesCount() {
        return SharePreferenceUtil.getInt(Constants.PRESET_THEME_COUNT);
    }

    /**
     * Analog mode always uses the single-color mode, and a stored value of 0 or less also falls
     * back to it.
     */
    public int getGradientMode() {
        int mode = 0;
        if (!isDigitalTheme()) {
            mode = Constants.GRADIENTMODE_SINGLE;
        } else {
            mode = SharePreferenceUtil.getInt(Constants.CURRENT_GRADIENTMODE);
        }

        if (mode <= 0) {
            mode = Constants.GRADIENTMODE_SINGLE;
        }
        return mode;
    }

    /**
     * Gradient speed and angle only apply in digital mode; analog mode returns 0.
     */
    public int getGradientSpeed() {
        if (!isDigitalTheme()) {
            return 0;
        } else {
            return SharePreferenceUtil.getInt(Constants.GRADIENT_SPEED);
        }
    }

    public int getGradientAngle() {
        if (!isDigitalTheme()) {
            return 0;
        } else {
            return SharePreferenceUtil.getInt(Constants.GRADIENT_ANGLE);
        }
    }

    public boolean isEnableanimation() {
        if (!isDigitalTheme()) {
            return false;
        } else {
            return SharePreferenceUtil.getBoolean(Constants.ENABLEANIMATION);
        }
    }

    public boolean isColorful() {
        // The stored value is read first but only returned in digital mode.
        boolean iscolor = SharePreferenceUtil.getBoolean(Constants.IS_COLORFUL);
        if (!isDigitalTheme()) {
            return false;
        }
        return iscolor;
    }

    /**
     * Custom theme folder, created on demand so callers can write into it directly.
     */
    public File getCustomThemeFilePath() {
        File parentPath = FileUtil.getBrackGroundFileDir("digitalTheme");
        if (!parentPath.exists()) {
            parentPath.mkdirs();
        }
        return parentPath;
    }

    /**
     * "temp" folder for downloaded network themes; downloadeNetworkTheme checks and downloads into
     * this path.
     */
    public File getNotworkThemeFilePathIn() {
        File parentPath = FileUtil.getNetWorkFileDir("temp");
        if (!parentPath.exists()) {
            parentPath.mkdirs();
        }
        return parentPath;
    }

    /**
     * "brackgound" folder for network theme output, also created when missing.
     */
    public File getNotworkThemeFilePathOut() {
        File parentPath = FileUtil.getNetWorkFileDir("brackgound");
        if (!parentPath.exists()) {
            parentPath.mkdirs();
        }
        return parentPath;
    }

    public ExecutorService getFiveThreadPool() {
        // Built on first request and reused by every later caller, capping shared background work
        // at five threads.
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(5);
        }
        return fixedThreadPool;
    }

    /**
     * 获取网络模板列表,第一个模板不存在时下载它
     */
    public void downloadeNetworkTheme() {
        // The list arrives asynchronously through the callback; the first entry's file is
        // downloaded into the temp folder when not already present.
        OKHttpHelper.getNetworkDigitalThemeList(new OKHttpHelper.ThemeDownloadUrls() {
            @Override
            public void downloadUrls(List<DigitalThemeModel> entities) {
                String url = entities.get(0).getData();
                String path = getInstance().getNotworkThemeFilePathIn().getPath();
                boolean isExit = DownLoaderTask.alreadyExits(url, path);
                if (!isExit) {
                    DownLoaderTask downLoaderTask = new DownLoaderTask(url, path, MyApplication.getContext());
                    downLoaderTask.execute();
                }
                // 检查到第一个尚未下载的模板为止
                for (int i = 0; i < entities.size(); i++) {
                    DigitalThemeModel entity = entities.get(i);
                    String url2 = entity.getData();
                    boolean isExit2 = DownLoaderTask.alreadyExits(url2, getInstance().getNotworkThemeFilePathIn().getPath());
                    if (!isExit2) {
                        break;
                    }
                }
            }
        });
    }

    /**
     * 根据本地缓存的模板列表判断是否还有更多模板
     */
    public void shouldShowAddButton() {
        // Reads the cached theme list file from the network folder.
        String path = FileUtil.getNetWorkFileDir() + "/themelist.json";
        String s = FileUtil.readStringFromFile(path);
        if (TextUtils.isEmpty(s)) {
            // With no cached list, more themes are assumed to exist so the add button stays
            // visible.
            SharePreferenceUtil.putBoolean(Constants.BRACKGROUND_NETWORK_HAVEMORE, true);
        } else {
            // A cached list is handed to OKHttpHelper.parse with no callback.
            OKHttpHelper.parse(s, null);
        }
    }

    /**
     * 获取当前选择的背景位置;
     *
     * @return
     */
    public int getSelectedBgPosition() {
        // Returns -1 in analog mode or when no theme's id equals the stored background id; with
        // duplicate ids the last index wins.
        int selecetedPosition = -1;
        List<DigitalTheme> list = DigitalThemeManager.getInstance().getAllDigitalThemes();
        if (getInstance().isDigitalTheme()) {
            for (int i = 0; i < list.size(); i++) {
                String digitalId = list.get(i).getDigitaId();
                if (getInstance().getCurrentBrackGroundId().equals(digitalId)) {
                    selecetedPosition = i;
                }
            }
        }
        return selecetedPosition;
    }

    /**
     * Negative stored values become 12 and values past the end become the last index, e.g. 20 with
     * 15 presets gives 14; with 0 presets the result is -1.
     */
    public int getSelectedColorPosition() {
        int position=SharePreferenceUtil.getInt(Constants.SELECTED_COLOR_POSITION);
        if(position<0){
            position=12;
        }
        if(position>=getPresetThemesCount()){
            position=getPresetThemesCount()-1;
        }
        return position;
    }

    public int getSimulationSkinColor(int position){
        // No bounds check here; callers pass the normalized index from
        // getSelectedSimulationBgPosition.
        return DigitalThemeManager.getInstance().getPresetSimulationThemes().get(position).getSimulationColor();
    }


    public boolean isDigitalTheme() {
        // Digital mode only when the stored string is exactly "true"; any other value means the
        // analog clock.
        String flag = SettingsPrefs.getString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK);
        if (flag.equals("true")) {
            return true;
        }
        return false;
    }

    /*********
     * 指针时钟的资源
     ******
     *
     */
    public int getSimulationBgRes(boolean currentWhite) {
        // Resolves the selected analog theme's background drawable name into a resource id.
        int position = getSelectedSimulationBgPosition();
        String name = DigitalThemeManager.getInstance().getPresetSimulationThemes().get(position).getBackgroundImageResourceName();
        return BitmapUtil.getResourceByDrawable(name);
    }

    public int getSelectedSimulationBgPosition() {
        List<PresetSimulationTheme> list = DigitalThemeManager.getInstance().getPresetSimulationThemes();
        // Both too-large and negative stored values map to 0, e.g. 7 with 5 analog themes gives 0
        // and -3 gives 0.
        int position = SharePreferenceUtil.getInt(Constants.SELECTED_SIMULATION_POSITION);
        if (position >= list.size()) {
            position = 0;
        } else {
            position = SharePreferenceUtil.getInt(Constants.SELECTED_SIMULATION_POSITION);
        }
        if (position < 0) {
            position = 0;
        }
        return position;
    }

    /**
     * This and the following getters turn the drawable name of one part of the analog dial, at the
     * given theme position, into a resource id.
     */
    public int getSimulationImageRes(int position) {
        String name = null;
        name = DigitalThemeManager.getInstance().getPresetSimulationThemes().get(position).getSimulationDialogImageName();
        return BitmapUtil.getResourceByDrawable(name);
    }

    public int getSimulationCenterPointRes(int position){
        return BitmapUtil.getResourceByDrawable(DigitalThemeManager.getInstance().getPresetSimulationThemes().get(position).getSimulationDialogPointName());
    }

    public int getSimulationSecImageRes(int position) {
        return BitmapUtil.getResourceByDrawable(DigitalThemeManager.getInstance().getPresetSimulationThemes().get(position).getSimulationDialogSecondName());
    }

    public int getSimulationHourImageRes(int position) {
        return BitmapUtil.getResourceByDrawable(DigitalThemeManager.getInstance().getPresetSimulationThemes().get(position).getSimulationDialogHourName());
    }

    public int getSimulationMinImageRes(int position) {
        return BitmapUtil.getResourceByDrawable(DigitalThemeManager.getInstance().getPresetSimulationThemes().get(position).getSimulationDialogMinuteName());
    }

    //power name
    public int[] getPowerBgRes(){
        // Resource ids read from the power_images typed array.
        return ResourceUtil.getArrayId(MyApplication.getContext(),R.array.power_images);
    }

    /**
     * Screen height stored at first setup, not re-measured.
     */
    public int screenHeight() {
        return SharePreferenceUtil.getInt(Constants.SCREEN_HEIGHT);
    }

    public int screenWidth() {
        return SharePreferenceUtil.getInt(Constants.SCREEN_WIDTH);
    }
}
