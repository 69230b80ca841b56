/*
 * Checks that the home-screen widget shows a time and that WidgetService changes it. Two shadows
 * installed by @Config make this visible: TextCanvas records each drawn string in the target
 * bitmap's description, and ProviderWideUpdates routes updates sent to the provider to its widget
 * ids. shownText reads the last eight characters of that description. The test compares that text
 * before and after the service is created.
 */
package mellario.com.digitalclockdomo.appWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import mellario.com.digitalclockdomo.Harness;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.appWidget.service.WidgetService;

/** H3: the home-screen widget and its per-second tick. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppWidgetProviderTest.TextCanvas.class, AppWidgetProviderTest.ProviderWideUpdates.class})
public class AppWidgetProviderTest {

    /** Robolectric's canvas draws no pixels: this one writes the drawn text into the bitmap's description. */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            // Keeps the parent behaviour, then records the text; the target bitmap is read by
            // reflection from ShadowLegacyCanvas's field targetBitmap.
            super.drawText(text, x, y, paint);
            Bitmap target = ReflectionHelpers.getField(this, "targetBitmap");
            shadowOf(target).appendDescription(text);
        }
    }

    /** Robolectric drops updates addressed to a provider: this passes them to its widgets, as the system does. */
    @Implements(AppWidgetManager.class)
    public static class ProviderWideUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up the ids of the provider's widgets and sends the same views to each of them
            // through the per-id overload.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private static String shownText(ShadowAppWidgetManager widgets, int id) {
        ImageView image = widgets.getViewFor(id).findViewById(R.id.widgetImageView);
        String description = shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getDescription().replace("\n", "");
        // An HH:MM:SS time is 8 characters, e.g. "09:41:07", and the description grows with each
        // draw, so after newlines are removed its last 8 characters are the latest time drawn.
        return description.substring(description.length() - 8);
    }

    @Test
    public void updateDrawsTheTimeAndTheServiceTickRedrawsIt() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget runs the provider's update, which draws the first time.
        int id = widgets.createWidget(AppWidgetProvider.class, R.layout.widget_layout);

        String first = shownText(widgets, id);
        assertTrue(first, first.matches("\\d\\d:\\d\\d:\\d\\d"));

        // onUpdate starts the ticking service
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WidgetService.class.getName(), start.getComponent().getClassName());
        ServiceController<WidgetService> service = Robolectric.buildService(WidgetService.class, start).create();
        try {
            // The text only changes when a tick draws a different second, so the wait has to
            // outlast at least one tick.
            Harness.waitFor(() -> !shownText(widgets, id).equals(first));
            String now = shownText(widgets, id);
            assertTrue(now, now.matches("\\d\\d:\\d\\d:\\d\\d"));
        } finally {
            // Destroying in finally stops the service even when an assertion fails.
            service.destroy();
        }
    }
}
