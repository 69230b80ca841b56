package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
        shadowOf(Looper.getMainLooper()).idle();

        splash.findViewById(R.id.iv_splash).performClick();
        ShadowActivity.IntentForResult web = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(WebActivity.class.getName(), web.intent.getComponent().getClassName());
        assertEquals("领取福利", web.intent.getStringExtra("title"));
        assertTrue(web.intent.getStringExtra("webUrl").startsWith("https://engine.lvehaisen.com/index/activity"));

        // back from the ad page: a first start goes on to the guide
        shadowOf(splash).receiveResult(web.intent, Activity.RESULT_CANCELED, null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
