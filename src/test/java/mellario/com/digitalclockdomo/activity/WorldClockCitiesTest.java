/*
 * Adds two world cities through the app's own screens, deletes one, and then checks the main
 * pager's page count, the city each page shows and the rows stored through LitePal. addCity walks
 * the whole round trip by hand: the main screen starts a menu for a result, and the menu starts
 * the city list for a result. Each result is then fed back to the screen that asked for it, in the
 * order the activity lifecycle would deliver it. shownCity reads which city a pager position
 * displays, and the controller field lets tearDown close the main screen the test opened.
 */
package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mellario.linkworldclock.activity.AddCityActivity;
import com.mellario.linkworldclock.activity.MenuActivity;
import com.mellario.linkworldclock.bean.CityIndexItem;
import com.mellario.linkworldclock.bean.ClockItem;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import mellario.com.digitalclockdomo.Harness;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

/** B7, B8: world cities are added from the last page through the city list, and deleted from their page. */
@RunWith(RobolectricTestRunner.class)
public class WorldClockCitiesTest {

    /**
     * Set by the test from FromMain.open(); tearDown dereferences it, so every test must assign
     * it.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // Winds the main screen through its closing lifecycle steps so it does not outlive the
        // test.
        controller.pause().stop().destroy();
    }

    private static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.cvp_view_pager_main);
    }

    /** The last page's add button, the city list's search and a tap on the found city. */
    private static void addCity(ActivityController<MainActivity> controller, String search, String city) throws Exception {
        MainActivity main = controller.get();
        ViewPager pager = pager(main);
        // The last pager page holds the add button, so the pager moves there first, and the looper
        // is idled so that page is built before the click.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_add_city_acf).performClick();

        ShadowActivity.IntentForResult toMenu = shadowOf(main).getNextStartedActivityForResult();
        // The main screen is paused and stopped while the menu and the list cover it, and is
        // restarted only when the results come back.
        controller.pause().stop();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, toMenu.intent).setup().get();
        // The menu starts the city list for a result as soon as it is set up, with no tap needed.
        ShadowActivity.IntentForResult toList = shadowOf(menu).getNextStartedActivityForResult();
        final AddCityActivity list = Robolectric.buildActivity(AddCityActivity.class, toList.intent).setup().get();
        final RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The list has to be filled before searching: more than 100 rows counts as loaded here,
        // and fewer than 10 after the query counts as filtered.
        Harness.waitFor(() -> rows.getAdapter().getItemCount() > 100);

        SearchView searchView = (SearchView) ((Toolbar) list.findViewById(R.id.toolBar)).getMenu()
                .findItem(R.id.toolbar_search).getActionView();
        searchView.setQuery(search, true);
        Harness.waitFor(() -> rows.getAdapter().getItemCount() < 10);
        // Measuring and laying out at 480 by 800 pixels creates the row views, because
        // getChildCount only counts rows that have been laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        // Only rows whose title equals the city exactly are clicked, so the search term can be a
        // fragment such as "pari" while the match is on "Paris".
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // a city row (a header row has no subtitle)
            if (row.findViewById(R.id.subTitle) != null && city.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                row.performClick();
            }
        }
        assertTrue(list.isFinishing());

        // The list's result goes to the menu, which must then finish in turn so that its own
        // result can go to the main screen.
        shadowOf(menu).receiveResult(toList.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(menu.isFinishing());
        // Restart comes before the result and resume comes after it, the order an activity sees
        // when an activity it started returns.
        controller.restart();
        shadowOf(main).receiveResult(toMenu.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The city name the page at position shows once the pager is on it. */
    private static String shownCity(ViewPager pager, int position) {
        // Jumping without smooth scrolling and then idling settles the pager at once, so the
        // target page sits exactly at the pager's scroll position.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scrollX is the one on screen; a page
            // without the location text view, such as the add page, makes the method return null.
            if (page.getLeft() == pager.getScrollX() && page.findViewById(R.id.location_led_tv) != null) {
                return ((TextView) page.findViewById(R.id.location_led_tv)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void addingTwoCitiesGivesTwoPagesAndDeletingOneRemovesIt() throws Exception {
        // the lock-screen tip was seen before
        SharePreferenceUtil.putBoolean("OPEN_LOCK_SCREEN_TIPE", true);
        controller = FromMain.open();
        MainActivity main = controller.get();
        ViewPager pager = pager(main);
        // The add page is last, at pages - 1. After Paris is added it moves to pages and Paris
        // takes pages - 1; after Cairo it moves to pages + 1 and Cairo takes pages.
        int pages = pager.getAdapter().getCount();

        addCity(controller, "pari", "Paris");
        assertEquals(pages + 1, pager.getAdapter().getCount());
        addCity(controller, "cair", "Cairo");
        assertEquals(pages + 2, pager.getAdapter().getCount());
        // the pager shows the last city added
        assertEquals(pages, pager.getCurrentItem());
        assertEquals("Paris", shownCity(pager, pages - 1));
        assertEquals("Cairo", shownCity(pager, pages));

        // delete Cairo: tap the screen for the controls, then the delete button and confirm
        main.findViewById(R.id.iv_show_config_main).performClick();
        // One second of main-looper time passes after the tap that shows the controls, before the
        // delete button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.delete_city_iv).performClick();
        // ShadowAlertDialog keeps the most recently shown dialog, and its positive button confirms
        // the delete.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // There is one page fewer: Paris stays at pages - 1 and the add page moves back to pages.
        assertEquals(pages + 1, pager.getAdapter().getCount());
        assertEquals("Paris", shownCity(pager, pages - 1));
        assertNull(shownCity(pager, pages)); // then the add-city page
        // Deleting removes Cairo's ClockItem row and leaves exactly one index entry for it with
        // isAlreadyAdd "0", while Paris's ClockItem row remains.
        assertTrue(LitePal.where("cityAndCountryName = ?", "Cairo, Egypt").find(ClockItem.class).isEmpty());
        assertEquals(1, LitePal.where("cityAndCountryName = ? and isAlreadyAdd = ?", "Cairo, Egypt", "0").find(CityIndexItem.class).size());
        assertEquals(1, LitePal.where("cityAndCountryName = ?", "Paris, France").find(ClockItem.class).size());
    }
}
