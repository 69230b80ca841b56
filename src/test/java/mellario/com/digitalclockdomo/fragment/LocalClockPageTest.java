/*
 * Tests page 0 of MainActivity's pager. pageZero grants location permissions, plants a GPS
 * last-known location, opens MainActivity and searches the recorded service starts for the
 * FetchAddressIntentService lookup. It runs that service by hand, giving the shadow geocoder an
 * address when one is requested. It then idles the main looper so the results reach the page and
 * returns page 0's view. The tests check the place name, the ClockItem stored for the place, and
 * the weather text with its unit toggle.
 */
package mellario.com.digitalclockdomo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mellario.linkworldclock.bean.ClockItem;

import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.util.ReflectionHelpers;

import mellario.com.digitalclockdomo.Harness;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.adapter.ClockFragmentAdapter;
import mellario.com.digitalclockdomo.service.FetchAddressIntentService;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

/** B4, B5: page 0 locates the phone, names the place and shows its weather from the weather server. */
@RunWith(RobolectricTestRunner.class)
public class LocalClockPageTest {

    /**
     * The activity each test opens, kept so that tearDown can pause, stop and destroy it.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    /**
     * Opens the main screen with location allowed and a fix at lat/lng, then lets the address
     * service page 0 starts answer with the geocoder's address (none when locality is null).
     */
    private View pageZero(double lat, double lng, String locality, String country) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // The app reads this as the phone's last known GPS location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // the lock-screen tip was seen before
        SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN_TIPE", true);

        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Skips the other service starts MainActivity made until it reaches the address lookup. If
        // no lookup was ever started, getNextStartedService runs out and the loop throws on null.
        Intent lookup = shadowOf(app).getNextStartedService();
        while (!lookup.getComponent().getClassName().equals(FetchAddressIntentService.class.getName())) {
            lookup = shadowOf(app).getNextStartedService();
        }
        // The service is created before its intent is handled, so its geocoder field, read by
        // reflection, can be given an answer first.
        IntentServiceController<FetchAddressIntentService> service = Robolectric.buildIntentService(FetchAddressIntentService.class, lookup).create();
        // A null locality leaves the shadow geocoder without addresses, which is the no-address
        // case.
        if (locality != null) {
            Address address = new Address(Locale.US);
            address.setLocality(locality);
            address.setCountryName(country);
            address.setLatitude(lat);
            address.setLongitude(lng);
            shadowOf((Geocoder) ReflectionHelpers.getField(service.get(), "geocoder")).setFromLocation(Collections.singletonList(address));
        }
        // Runs the lookup on the test thread. Its result reaches the page through the main looper,
        // hence the idle that follows.
        service.handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.get().findViewById(R.id.cvp_view_pager_main);
        // Page 0's fragment from the pager's adapter, whose view holds the location and weather
        // fields.
        return ((ClockFragmentAdapter) pager.getAdapter()).getItem(0).getView();
    }

    @Test
    public void locatedAddressArrivesOnPageZero() throws Exception {
        View page = pageZero(35.68, 139.69, "Tokyo", "Japan");

        assertEquals("Tokyo", ((TextView) page.findViewById(R.id.location_led_tv)).getText().toString());
        // The located place is stored as the ClockItem with index 5213. City and country are
        // joined as "city, country" and the coordinates as "lat,lng".
        ClockItem here = LitePal.where("index = ?", "5213").find(ClockItem.class).get(0);
        assertEquals("Tokyo, Japan", here.getCityAndCountryName());
        assertEquals("35.68,139.69", here.getCoordinate());
    }

    @Test
    public void noAddressLeavesPageZeroAsItWas() throws Exception {
        View page = pageZero(35.68, 139.69, null, null);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.current_time),
                ((TextView) page.findViewById(R.id.location_led_tv)).getText().toString());
        // With no address, the weather area stays hidden.
        assertFalse(page.findViewById(R.id.weather_container).isShown());
    }

    @Test
    public void weatherFromServerAndUnitToggle() throws Exception {
        View page = pageZero(48.86, 2.35, "Paris", "France");
        final TextView temperature = page.findViewById(R.id.weather_temperature_led_tv);

        // the weather server has 15 °C and 75 % for Paris; this phone's region (US) shows °F
        Harness.waitFor(() -> " 59°F".equals(temperature.getText().toString()));
        assertTrue(temperature.isShown());
        assertTrue(page.findViewById(R.id.weather_icon_led_iv).isShown());
        assertEquals("75%", ((TextView) page.findViewById(R.id.weather_humidity_tv)).getText().toString());

        // A click on the temperature switches units. 59 °F becomes (59 - 32) * 5 / 9 = 15 °C, and
        // IS_F_OR_C is saved as false.
        temperature.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" 15°C", temperature.getText().toString());
        assertFalse(SharePreferenceUtil.getBoolean("IS_F_OR_C"));
    }
}
