package mellario.com.digitalclockdomo.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the code needs a Context only, not the app's start-up
public class AdmobBannerTest {

    @Test
    public void failedBannerHidesItsContainer() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(context);

        AdmobBanner.showbanner(context, "banner-id", container);
        assertEquals(1, container.getChildCount());
        assertEquals(AdView.class, container.getChildAt(0).getClass());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
    }
}
