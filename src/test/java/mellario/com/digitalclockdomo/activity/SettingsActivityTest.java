/*
 * Robolectric tests for the settings screen opened from the main screen's settings tab. open()
 * reaches the screen the way the user does and drains the services queued earlier. row() finds the
 * clickable root of a list row by its title. The tests click switches, radio buttons and action
 * rows, then check the preference written through SharePreferenceUtil and the activity, service,
 * dialog or toast that follows. One test also checks the main screen rebuilt from the back intent.
 * The 3000dp height in @Config gives the expandable list room to lay out all its rows, since row()
 * only looks at laid-out children.
 */
package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.ClockFragmentAdapter;
import mellario.com.digitalclockdomo.service.FloatClockService;
import mellario.com.digitalclockdomo.utils.FileUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

/** G2-G5: the settings list and its action rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SettingsActivityTest {

    private SettingsActivity open() throws Exception {
        Intent tab = FromMain.tab(FromMain.open().get(), R.id.ib_setting_main_container, SettingsActivity.class);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, tab).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each getNextStartedService call removes one queued intent, so the empty body runs until
        // the queue is empty. Later getNextStartedService calls then see only services started by
        // the settings screen.
        while (shadowOf(settings).getNextStartedService() != null) {
            // the clock and alarm services the main screen started
        }
        return settings;
    }

    /**
     * Children without a title_tv are skipped by the null check. The row's root_view is returned
     * because the tests click it or look up its switch_sc and radio buttons under it.
     */
    private static View row(SettingsActivity settings, int title) {
        ExpandableListView list = settings.findViewById(R.id.my_expandableListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title_tv);
            if (text != null && text.getText().toString().equals(settings.getString(title))) {
                return list.getChildAt(i).findViewById(R.id.root_view);
            }
        }
        throw new AssertionError("no row " + settings.getString(title));
    }

    @Test
    public void eachSwitchWritesItsPreference() throws Exception {
        SettingsActivity settings = open();
        // Each pair ties a row's title resource to the preference key its switch writes. The key
        // strings must be spelled exactly as the app stores them.
        Object[][] switches = {
                {R.string.has_landscape, "HAS_LANDSCAPE"}, {R.string.has_location, "HAS_LOCATION"},
                {R.string.has_power, "HAS_POWER"}, {R.string.is_show_date_string, "IS_SHOW_DATE_STRING"},
                {R.string.is_show_week_string, "IS_SHOW_WEEK_STRING"}, {R.string.is_show_weather_string, "IS_SHOW_WEATHER"},
                {R.string.is_show_temperture_string, "IS_SHOW_TEMPERTURE"}, {R.string.lock_screen, "OPEN_LOCK_SCREEN"},
                {R.string.float_window_switch, "OPEN_FLOAT_WINDOW_BALL"},
                {R.string.shadow, "HAS_SHADOW"}, {R.string.halo, "HAS_HALO"},
                {R.string.display_second, "HAS_SECOND"}, {R.string.is_24_hour, "IS_24_HOUR_STYLE"},
        };
        // Each switch's checked state must match the stored value, and one click must flip that
        // value. For example, a stored false must show unchecked and read true after the click.
        // `was` is read fresh each time, so earlier clicks in the loop don't affect later rows.
        for (Object[] s : switches) {
            SwitchCompat sw = row(settings, (Integer) s[0]).findViewById(R.id.switch_sc);
            boolean was = SharePreferenceUtil.getBoolean((String) s[1]);
            assertEquals(s[1].toString(), was, sw.isChecked());
            sw.performClick();
            assertEquals(s[1].toString(), !was, SharePreferenceUtil.getBoolean((String) s[1]));
        }
        ((RadioButton) row(settings, R.string.is_c_or_f).findViewById(R.id.radio_btn_right)).performClick();
        assertTrue(SharePreferenceUtil.getBoolean("IS_F_OR_C"));
        ((RadioButton) row(settings, R.string.is_italic_typeface).findViewById(R.id.radio_btn_right)).performClick();
        assertTrue(SharePreferenceUtil.getBoolean("IS_ITALIC_TYPEFACE"));
    }

    @Test
    public void theDigitalFaceFollowsTheDateAndSecondsSwitches() throws Exception {
        // Both preferences start true so that each single click turns its feature off with a known
        // result.
        SharePreferenceUtil.putBoolean("IS_SHOW_DATE_STRING", true);
        SharePreferenceUtil.putBoolean("HAS_SECOND", true);
        SettingsActivity settings = open();
        row(settings, R.string.is_show_date_string).findViewById(R.id.switch_sc).performClick();
        row(settings, R.string.display_second).findViewById(R.id.switch_sc).performClick();
        settings.onBackPressed();

        // Back must start the main screen with an intent, and that intent is used to build
        // MainActivity so the face reads the new preferences.
        Intent back = shadowOf(settings).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.cvp_view_pager_main);
        // Page 0 of the pager's adapter is taken as the digital face.
        View face = ((ClockFragmentAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals(View.GONE, face.findViewById(R.id.current_date_container).getVisibility());
        String time = ((TextView) face.findViewById(R.id.hour_and_minute_time_led_tv)).getText().toString();
        // With seconds off the text must be exactly two digits, a colon or space, and two digits,
        // e.g. "09:41". A trailing seconds field would make the whole-string match fail.
        assertTrue(time, time.matches("\\d\\d[: ]\\d\\d"));
    }

    @Test
    public void floatWindowWithoutPermissionAsksForIt() throws Exception {
        // Overlay permission is reported as denied before the screen opens.
        ShadowSettings.setCanDrawOverlays(false);
        SettingsActivity settings = open();
        SwitchCompat sw = row(settings, R.string.float_window).findViewById(R.id.switch_sc);
        sw.performClick();

        // Without permission the preference stays false and the switch is set back to unchecked,
        // not left on.
        assertFalse(SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW"));
        assertFalse(sw.isChecked());
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler run, and that handler must open the system
        // screen for granting overlay permission.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void floatWindowWithPermissionStartsTheFloatService() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        SettingsActivity settings = open();
        ((SwitchCompat) row(settings, R.string.float_window).findViewById(R.id.switch_sc)).performClick();

        assertTrue(SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW"));
        // open() has already drained the main screen's services, so the next started service is
        // the one this click started.
        assertEquals(FloatClockService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void rateWithoutAStoreShowsTheToast() throws Exception {
        SettingsActivity settings = open();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // The rate row's store intent therefore fails, and the screen must show the tip_rate toast
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(settings, R.string.give_opinion).performClick();
        assertEquals(settings.getString(R.string.tip_rate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheDeletesTheCacheFolder() throws Exception {
        SettingsActivity settings = open();
        File cache = new File(FileUtil.getCachePath());
        // mkdirs returns false when the folder already exists, so isDirectory is the fallback.
        assertTrue(cache.mkdirs() || cache.isDirectory());
        // A file inside the folder shows that the whole folder is removed, not only emptied.
        assertTrue(new File(cache, "theme.png").createNewFile());

        row(settings, R.string.clear_cache).performClick();
        assertFalse(cache.exists());
        assertEquals(settings.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyFallsBackToTheAssetWhenThePageDoesNotLoad() throws Exception {
        SettingsActivity settings = open();
        row(settings, R.string.privacy_policy).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.rl_info);
        String url = shadowOf(view).getLastLoadedUrl();
        // The first load must be the remote https page, before any fallback.
        assertTrue(url, url.startsWith("https://"));

        // the page starts and never finishes
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        // Three seconds of looper time pass with no onPageFinished, which must switch the view to
        // the bundled English asset.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals("file:///android_asset/privacy_policy_en.html", shadowOf(view).getLastLoadedUrl());
        // The fallback asset must exist in the test's assets and must not be empty.
        assertTrue(web.getAssets().open("privacy_policy_en.html").available() > 0);
    }
}
