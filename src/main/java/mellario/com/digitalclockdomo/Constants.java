/*
 * Gathers the app's shared constants in one place: string keys, integer request and result codes,
 * and small sets of numeric mode values. They are all public static fields that other code reads
 * directly, without creating an instance. Fields declared static final with a literal or
 * constant-expression initializer are compile-time constants, so the compiler copies their values
 * into each class that uses them, and those classes must be recompiled after a change. Fields
 * declared only static are read at run time, and any code can reassign them.
 */
package mellario.com.digitalclockdomo;

public class Constants {
    /**
     * Serves as the prefix of the four derived keys declared further down, so its value becomes
     * part of each of those strings.
     */
    public static final String PACKAGE_NAME = "com.example.ledwatch";
    public static final int START_TIME_ZONE = 9391;
    /**
     * FAILURE_RESULT (1) and SUCCESS_RESULT (0) differ, so a receiver can tell the two outcomes
     * apart by comparing an int against either one.
     */
    public static final int FAILURE_RESULT = 1;
    /**
     * The request codes 329 and 939 are distinct, so a result that comes back carrying one of them
     * can be matched to the screen that was started with it.
     */
    public static final int START_MENU_ACTIVITY_CODE = 329;
    public static final int START_ADD_CITY_ACTIVITY_CODE = 939;

    public static final int SUCCESS_RESULT = 0;

    public static final int SHADOW_RADIUS = 25;

    public static final int ALPHA = 34;

    /**
     * Each key from here on has a value that matches its field name character for character,
     * spelling included. Lookups compare the string value, not the identifier, so the value is
     * what must stay the same for an entry written under it to be found again.
     */
    public static final String IS_F_OR_C = "IS_F_OR_C";

    public static final String IS_24_HOUR_STYLE = "IS_24_HOUR_STYLE";

    public static final String IS_SHOW_DATE_STRING = "IS_SHOW_DATE_STRING";
    public static final String IS_SHOW_WEEK_STRING = "IS_SHOW_WEEK_STRING";
    public static final String IS_REMINDER = "IS_REMINDER";
    public static final String INTERNAL_TEST = "INTERNAL_TEST";
    public static final String HAS_SHADOW = "HAS_SHADOW";
    public static final String HAS_SECOND = "HAS_SECOND";
    public static final String HAS_LANDSCAPE = "HAS_LANDSCAPE";
    public static final String HAS_POWER = "HAS_POWER";
    public static final String IS_SHOW_TEMPERTURE = "IS_SHOW_TEMPERTURE";
    public static final String IS_SHOW_HUMITIDY = "IS_SHOW_HUMITIDY";
    public static final String HAS_LOCATION = "HAS_LOCATION";
    public static final String IS_SHOW_WEATHER = "IS_SHOW_WEATHER";
    public static final String IS_ITALIC_TYPEFACE = "IS_ITALIC_TYPEFACE";
    public static final String HAS_HALO = "HAS_HALO";
    /**
     * These keys are constant expressions built on PACKAGE_NAME, for example
     * "com.example.ledwatch.RESULT_DATA_KEY". Changing PACKAGE_NAME changes all four keys at
     * once.
     */
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String RESULT_ADDRESS_DATA_KEY = PACKAGE_NAME + ".RESULT_ADDRESS_DATA_KEY";

    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    /**
     * From here many keys are only static, not final, so they are not constant expressions.
     * Readers fetch them at run time, and an assignment to one of them changes the key seen by
     * every later reader.
     */
    public static String NEWVERSION = "IS_NEW_VERSION";
    public static String IS_COLORFUL = "IS_COLORFUL";
    public static String SKIN_COLOR_KEY = "SKIN_COLOR";
    public static String WEATHER_DATA = "WEATHER_DATA";

    public static String SUNRISE_TIME_KEY = "SUNRISE_TIME_KEY";
    public static String SUNSET_TIME_KEY = "SUNSET_TIME_KEY";

    public static String TEMPERATURE_DATA = "TEMPERATURE_DATA";
    public static String HUMIDITY = "HUMIDITY";
    public static String NETWORK_LINK_STATE = "NETWORK_LINK_STATE";
    public static String WEATHER_TO_USE_CUSTOM_BG = "WEATHER_TO_USE_CUSTOM_BG";
    public static String WEATHER_TO_USE_CUSTOM_COLOR = "WEATHER_TO_USE_CUSTOM_COLOR";
    public static String WEATHER_CREATION_TIME_KEY = "WEATHER_CREATION_TIME_KEY";

    public static String BRACKGROUND_NETWORK_HAVEMORE = "BRACKGROUND_NETWORK_HAVEMORE";
    public static String BRACKGROUND_NETWORK_PROGRESS = "BRACKGROUND_NETWORK_PROGRESS";

    public static String DAY_OR_NIGHT_KEY = "DAY_OR_NIGHT_KEY";


    public static String IS_SHAKE = "IS_SHAKE";
    public static String NOTICE_LATER_TIME_IN_MILLIS = "NOTICE_LATER_TIME_IN_MILLIS";
    /**
     * These two values are lower-case, unlike the other keys, and String comparison is
     * case-sensitive, so a match must use exactly this case.
     */
    public static String CLOSE_ALARM_NOTIFICATION = "close_alarm_notification";
    public static String NOTICE_LATER_NOTIFICATION = "notice_later_notification";
    public static String IS_NOTICE_LATER_RINGING = "IS_NOTICE_LATER_RINGING";

    public static String SCREEN_HEIGHT = "SCREEN_HEIGHT";
    public static String SCREEN_WIDTH = "SCREEN_WIDTH";
    public static String SCREEN_BRIGHTNESS = "SCREEN_BRIGHTNESS";

    public static String ALARM_ITEM = "ALARM_ITEM";
    /**
     * Unlike the string keys around it, this is a final int and therefore a compile-time constant,
     * like the request codes.
     */
    public static final int CURRENT_LOCATION_CLOCK_ITEM_FLAG = 5213;
    public static String ALARM_WEEK = "ALARM_WEEK";
    public static String ALARM_HOUR_MINUTE = "ALARM_HOUR_MINUTE";
    public static String ALARM_DIALOG_TAG = "ALARM_DIALOG_TAG";
    public static String COLOR_PICKER_RED = "COLOR_PICKER_RED";
    public static String COLOR_PICKER_BLUE = "COLOR_PICKER_BLUE";
    public static String COLOR_PICKER_GREEN = "COLOR_PICKER_GREEN";
    public static String ALARM_ITEM_ID = "ALARM_ITEM_ID";
    public static String ALARM_CURRENT_TIME = "ALARM_CURRENT_TIME";
    public static String SKIN_DIALOG = "SKIN_DIALOG";

    public static String CURRENT_BACKGROUND_ID = "CURRENT_BACKGROUND_ID";
    public static String FIRST_SETUP = "FIRST_SETUP";
    public static String SELECTED_COLOR_POSITION = "SELECTED_COLOR_POSITION";
    public static String SELECTED_BACKGROUND_POSITION = "SELECTED_BACKGROUND_POSITION";
    public static String SELECTED_SIMULATION_POSITION = "SELECTED_SIMULATION_POSITION";

    /**
     * BRACKGROUND_TYPE is the key, and the three final ints after it are the distinct values 1, 2
     * and 3. Because those three are constant expressions, they can serve as case labels in a
     * switch statement.
     */
    public static String BRACKGROUND_TYPE = "BRACKGROUND_TYPE";
    public static final int BRACKGROUND_TYPE_PRESET = 1;
    public static final int BRACKGROUND_TYPE_NETWORK = 2;
    public static final int BRACKGROUND_TYPE_CUSTOM = 3;

    public static String POST_UPDATE_GRADIENTCOLOR = "POST_UPDATE_GRADIENTCOLOR";
    public static String CURRENT_GRADIENTMODE = "CURRENT_GRADIENTMODE";
    public static String CURRENT_PAGE_POSITION = "CURRENT_PAGE_POSITION";
    public static String GRADIENT_SPEED = "GRADIENT_SPEED";
    public static String GRADIENT_ANGLE = "GRADIENT_ANGLE";
    public static String IS_LOCK_SCREEN_STATUS = "IS_LOCK_SCREEN_STATUS";
    public static final String IS_FROM_BACKGROUND = "IS_FROM_BACKGROUND";
    public static String ENABLEANIMATION = "ENABLEANIMATION";
    public static String TIMER_TONE_PATH = "TIMER_TONE_PATH";
    public static String TIMER_SECOND_RING_TIME = "TIMER_SECOND_RING_TIME";
    public static String TIMER_TONE_TITLE = "TIMER_TONE_TITLE";

    /**
     * The angle values run from 0 to 135 in steps of 45, and the gradient modes are consecutive
     * from 151 to 155. Both groups are non-final, so unlike BRACKGROUND_TYPE_PRESET and its
     * siblings they cannot be used as switch case labels; compare them with if and == instead.
     */
    public static int ANGLE_0 = 0;
    public static int ANGLE_45 = 45;
    public static int ANGLE_90 = 90;
    public static int ANGLE_135 = 135;
    public static int GRADIENTMODE_SINGLE = 151;
    public static int GRADIENTMODE_LINEAR = 152;
    public static int GRADIENTMODE_RADIAL = 153;
    public static int GRADIENTMODE_SWEEP = 154;
    public static int GRADIENTMODE_OVERALL = 155;

    /**
     * The notification names are final and equal to their field names, so they are inlined into
     * every class that refers to them.
     */
    public static final String NOTIFICATION_SIMULATION_SELECTED = "NOTIFICATION_SIMULATION_SELECTED";

    public static final String NOTIFICATION_LED_CLOCK_SELECTED = "NOTIFICATION_LED_CLOCK_SELECTED";
    public static final String NOTIFICATION_LED_CUSTOM_SELECTED = "NOTIFICATION_LED_CUSTOM_SELECTED";

    public static final String NOTIFICATION_SETTINGS_CHANGED = "NOTIFICATION_SETTINGS_CHANGED";

    public static final String NOTIFICATION_ADD_CITY = "NOTIFICATION_ADD_CITY";

    /**
     * The countdown keys use final static, which is the same modifier set as static final written
     * in another order.
     */
    public final static String COUNTDOWN_DATE = "COUNTDOWN_DATE";
    public final static String COUNTDOWN_DATE_TITLE = "COUNTDOWN_DATE_TITLE";


    public static String IS_SHOW_ALARM_INFO = "IS_SHOW_ALARM_INFO";

    /**
     * The float-window, lock-screen and ring keys mix final and non-final fields. Only the final
     * ones are copied into callers at compile time; the others are read afresh on each access.
     */
    public static final String OPEN_FLOAT_WINDOW="OPEN_FLOAT_WINDOW";
    public static final String OPEN_FLOAT_WINDOW_BALL="OPEN_FLOAT_WINDOW_BALL";
    public static final String FLOAT_WINDOW_FONT_ALPHA="FLOAT_WINDOW_FONT_ALPHA";
    public static final String FLOAT_WINDOW_BG_ALPHA="FLOAT_WINDOW_BG_ALPHA";
    public static final String FLOAT_WINDOW_NOT_PROMPT="FLOAT_WINDOW_NOT_PROMPT";
    public static String FLOATWINDOW_IS_ALIVE = "FLOATWINDOW_IS_ALIVE";
    public static String APP_IS_ALIVE = "APP_IS_ALIVE";
    public static final String OPEN_LOCK_SCREEN="OPEN_LOCK_SCREEN";
    public static final String OPEN_LOCK_SCREEN_TIPE="OPEN_LOCK_SCREEN_TIPE";
    public static String PRESET_THEME_COUNT = "PRESET_THEME_COUNT";
    public static final String RING_PATH = "RING_PATH";

    /**
     * A final key whose value matches its field name, like the other final string keys.
     */
    public static final String SUBSCRIPTION_USING_SINGLE_DIALOG = "SUBSCRIPTION_USING_SINGLE_DIALOG";


}
