/*
 * Builds the settings screen model as a list of four groups in a fixed order: display, float
 * window, number clock, other. Each group is a HashMap that holds a title under GROUP_TITLE and an
 * item list under GROUP_DATA. Switch items pair a label string with the current flag read from
 * GlobalConfigure. The last group holds arrow items instead. When MyApplication.NoLocation is true
 * the location, weather and temperature switches are left out, so the row positions in the first
 * group shift.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.SimpleArrowItem;
import mellario.com.digitalclockdomo.bean.SimpleSwitchItem;

public class SettingDataUtility {

    /**
     * The two keys every group map uses; code that reads the model must use these same constants
     * to get the title and the items.
     */
    public static final String GROUP_TITLE = "GROUP_TITLE";
    public static final String GROUP_DATA = "GROUP_DATA";

    /**
     * Uses raw collection types, so readers must cast each group to HashMap and each item to
     * SimpleSwitchItem or SimpleArrowItem. With NoLocation false the display group has nine
     * switches, and with it true it has six.
     */
    public static ArrayList getSettingData(Context context) {
        ArrayList listGroup = new ArrayList();
        {
            HashMap groupDisplay = new HashMap();
            groupDisplay.put(GROUP_TITLE, ResourceUtil.getString(R.string.display_set));
            ArrayList listItems1 = new ArrayList();
            listItems1.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.has_landscape), GlobalConfigure.getInstance().hasLandscape()));
            // When NoLocation is true the location row is skipped, and power and every later row
            // move up one index.
            if(!MyApplication.NoLocation)
                listItems1.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.has_location), GlobalConfigure.getInstance().hasLocation()));
            listItems1.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.has_power), GlobalConfigure.getInstance().hasPower()));
            listItems1.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.is_show_date_string), GlobalConfigure.getInstance().isShowDateString()));
            listItems1.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.is_show_week_string), GlobalConfigure.getInstance().isShowWeekString()));
            // Weather and temperature are added or skipped together under the same NoLocation
            // check.
            if(!MyApplication.NoLocation){
                listItems1.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.is_show_weather_string), GlobalConfigure.getInstance().isShowWeather()));
                listItems1.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.is_show_temperture_string), GlobalConfigure.getInstance().isShpwTemperture()));
            }
            // The label comes from is_c_or_f and the switch state from isFOrC, so the switch shows
            // whatever that getter returns.
            listItems1.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.is_c_or_f), GlobalConfigure.getInstance().isFOrC()));
            listItems1.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.lock_screen), GlobalConfigure.getInstance().isOpenLockScreen()));

            groupDisplay.put(GROUP_DATA, listItems1);
            listGroup.add(groupDisplay);
        }
        {
            // The float window group holds two switches, the ball switch first and the window
            // switch second.
            HashMap groupDisplay = new HashMap();
            groupDisplay.put(GROUP_TITLE, ResourceUtil.getString(R.string.float_window));
            ArrayList listItems1 = new ArrayList();
            listItems1.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.float_window_switch), GlobalConfigure.getInstance().isOpenFloatWindowBall()));
            listItems1.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.float_window), GlobalConfigure.getInstance().isOpenFloatWindow()));

            boolean isDigitalTheme = GlobalConfigure.getInstance().isDigitalTheme();
            groupDisplay.put(GROUP_DATA, listItems1);
            listGroup.add(groupDisplay);
        }
        {
            HashMap groupDisplay = new HashMap();
            // The number clock group holds five switches: shadow, halo, seconds, 24-hour and
            // italic, in that order.
            groupDisplay.put(GROUP_TITLE, ResourceUtil.getString(R.string.number_clock));
            ArrayList listItems1 = new ArrayList();
            listItems1.add(new SimpleSwitchItem(context.getResources().getString(R.string.shadow), GlobalConfigure.getInstance().hasShadow()));
            listItems1.add(new SimpleSwitchItem(context.getResources().getString(R.string.halo), GlobalConfigure.getInstance().hasHalo()));
            listItems1.add(new SimpleSwitchItem(context.getString(R.string.display_second), GlobalConfigure.getInstance().hasSecond()));
            listItems1.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.is_24_hour), GlobalConfigure.getInstance().is24HourStyle()));
            listItems1.add(new SimpleSwitchItem(ResourceUtil.getString(R.string.is_italic_typeface), GlobalConfigure.getInstance().isItalicTypeface()));

            groupDisplay.put(GROUP_DATA, listItems1);
            listGroup.add(groupDisplay);
        }
        {
            // The other group holds four arrow rows in this order: opinion, clear cache, privacy
            // policy, protocol. Each row is given an empty second argument.
            HashMap groupDisplay = new HashMap();
            groupDisplay.put(GROUP_TITLE, context.getResources().getString(R.string.other));
            ArrayList listItems1 = new ArrayList();
            Locale locale = Locale.getDefault();
            String lgg = locale.getLanguage();
            listItems1.add(new SimpleArrowItem(context.getString(R.string.give_opinion), ""));
            listItems1.add(new SimpleArrowItem(context.getString(R.string.clear_cache), ""));
            listItems1.add(new SimpleArrowItem(context.getString(R.string.privacy_policy), ""));
            listItems1.add(new SimpleArrowItem(context.getString(R.string.protocol), ""));
            groupDisplay.put(GROUP_DATA, listItems1);
            listGroup.add(groupDisplay);
        }
        return listGroup;
    }

}
