/*
 * Checks the splash screen's ad image and countdown. The skip view turning visible is taken as the
 * sign the image has loaded, and both tests wait for it. After that, a tap on the image opens a
 * web page for a result, and coming back from it goes on to the guide. A tap on skip goes on to
 * the guide directly. Either way the splash finishes.
 */
package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import mellario.com.digitalclockdomo.Harness;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HuaweiSplashActivityTest {

    @Test
    public void adPageOpensAndTheStartGoesOnAfterIt() {
        HuaweiSplashActivity splash = Robolectric.buildActivity(HuaweiSplashActivity.class).setup().get();
        View skip = splash.findViewById(R.id.fbt_count_down_time);
        // While the placeholder shows, the skip view is not visible and tapping the image has no
        // effect to check.
        Harness.waitFor(() -> skip.getVisibility() == View.VISIBLE); // the ad image is in, not the placeholder

        splash.findViewById(R.id.iv_splash).performClick();
        ShadowActivity.IntentForResult web = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(WebActivity.class.getName(), web.intent.getComponent().getClassName());
        // Only the exact title extra and a fixed prefix of webUrl are checked, so query parameters
        // may vary.
        assertEquals("领取福利", web.intent.getStringExtra("title"));
        assertTrue(web.intent.getStringExtra("webUrl").startsWith("https://engine.lvehaisen.com/index/activity"));

        // back from the ad page: a first start goes on to the guide
        shadowOf(splash).receiveResult(web.intent, Activity.RESULT_CANCELED, null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void countdownShowsOnceTheImageIsInAndSkipGoesOn() {
        HuaweiSplashActivity splash = Robolectric.buildActivity(HuaweiSplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.fbt_count_down_time);
        Harness.waitFor(() -> skip.getVisibility() == View.VISIBLE); // Glide reports the image ready

        // Two seconds after the image is in, the countdown text leads with 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("3 跳过", skip.getText().toString());
        skip.performClick();
        // Skipping on a first start opens the guide and finishes the splash at once.
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
