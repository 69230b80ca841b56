/*
 * Drives the app from its launcher activity and checks where the splash screen sends the user:
 * through the setup guide on a first start, or straight to the main screen once the guide has been
 * finished. The helpers open the launcher, read the intent an activity started next, and tap tiles
 * in a grid. Each test feeds every started intent into the next opened screen, so the screens run
 * in the order the app starts them. Each preference a screen writes is checked right after the tap
 * that writes it.
 */
package mellario.com.digitalclockdomo.activity;

import static mellario.com.digitalclockdomo.Harness.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.guide.GuideActivity;
import mellario.com.digitalclockdomo.activity.guide.GuideFirstActivity;
import mellario.com.digitalclockdomo.activity.guide.GuideSecondActivity;
import mellario.com.digitalclockdomo.activity.guide.GuideThirdActivity;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The manifest's launcher, left for its 5 seconds; returns the intent it sends. */
    private static Intent splash() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(SplashActivity.class, splash.getClass());
        // The splash waits on the main looper, so advancing its clock by five seconds runs that
        // delayed step; after it the splash must be finishing and must have started its next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        // getNextStartedActivity takes the intent off the shadow's queue, so each call of splash()
        // yields that intent once.
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Taps the border view inside the row at the given adapter position; the row needs a view
     * holder, so the grid must already have laid out that position.
     */
    private static void tapTile(Activity activity, int recyclerId, int position) {
        RecyclerView grid = activity.findViewById(recyclerId);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.border_bg_btn).performClick();
    }

    /**
     * Peeks rather than takes, so the same intent is still queued for the getNextStartedActivity
     * call that opens the next screen.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartWalksTheGuideToTheMainScreen() throws Exception {
        Intent intent = splash();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());

        // The guide activity finishes as soon as it opens and only forwards to the colour page.
        Activity guide = open(intent);
        assertTrue(guide.isFinishing());
        assertEquals(GuideFirstActivity.class.getName(), next(guide));

        Activity colours = open(shadowOf(guide).getNextStartedActivity());
        // Tapping tile 3 stores its position, 3, as the selected colour.
        tapTile(colours, R.id.guide_first_recycleview, 3);
        assertEquals(3, SharePreferenceUtil.getInt(Constants.SELECTED_COLOR_POSITION));
        colours.findViewById(R.id.guide_first_next).performClick();
        assertEquals(GuideSecondActivity.class.getName(), next(colours));

        Activity backgrounds = open(shadowOf(colours).getNextStartedActivity());
        tapTile(backgrounds, R.id.guide_second_recycleview, 1);
        // Tile 1 on the background page stores the id of preset theme 1 as the current background
        // and also turns on the custom-background flag.
        assertEquals(DigitalThemeManager.getInstance().getPresetDigitalThemes().get(1).getDigitaId(),
                SharePreferenceUtil.getString(Constants.CURRENT_BACKGROUND_ID));
        assertTrue(SharePreferenceUtil.getBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG));
        backgrounds.findViewById(R.id.guide_second_next).performClick();
        // location is not granted, so the guide asks on its third page
        assertEquals(GuideThirdActivity.class.getName(), next(backgrounds));

        Activity location = open(shadowOf(backgrounds).getNextStartedActivity());
        // The cancel button is reached by position, as child 1 of the first view under the content
        // root, so reordering that page's layout breaks this step.
        ViewGroup page = location.findViewById(android.R.id.content);
        ((ViewGroup) page.getChildAt(0)).getChildAt(1).performClick(); // cancelPosition ("Not now")
        // Declining location ends the guide by setting SKIN_DIALOG, the same flag
        // laterStartOpensTheMainScreen presets to skip the guide.
        assertTrue(SharePreferenceUtil.getBoolean(Constants.SKIN_DIALOG));
        assertTrue(location.isFinishing());
        assertEquals(MainActivity.class.getName(), next(location));

        Activity main = open(shadowOf(location).getNextStartedActivity());
        assertEquals(MainActivity.class, main.getClass());
        assertFalse(main.isFinishing());
    }

    @Test
    public void laterStartOpensTheMainScreen() throws Exception {
        // With the guide's end flag already set, the splash skips the guide; the first test starts
        // without it and therefore sees the guide.
        SharePreferenceUtil.putBoolean(Constants.SKIN_DIALOG, true);

        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }
}
