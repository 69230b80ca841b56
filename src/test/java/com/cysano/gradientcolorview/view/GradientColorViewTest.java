package com.cysano.gradientcolorview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Arrays;

import app.gradient.GradientOptions;
import app.gradient.impl.Gradient;
import app.gradient.impl.GradientSwitcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GradientColorViewTest {

    private Gradient gradient;

    @After
    public void tearDown() {
        gradient.stop();
    }

    @Test
    public void linearThenSweepGradientAnimatesTheBackgroundAsTimePasses() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GradientColorView view = new GradientColorView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 100));
        shadowOf(Looper.getMainLooper()).idle();

        GradientOptions options = new GradientOptions();
        options.setGradientMode(Gradient.Mode.LINEAR).setEnableAnimation(true).setSpeed(1000);
        gradient = new GradientSwitcher(options);
        gradient.addTarget(view);
        gradient.start();
        GradientDrawable linear = awaitGradient(view, GradientDrawable.LINEAR_GRADIENT, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        awaitGradient(view, GradientDrawable.LINEAR_GRADIENT, linear.getColors());

        // a new mode moves the view to a sweep gradient that keeps running
        options.setGradientMode(Gradient.Mode.SWEEP);
        GradientDrawable sweep = awaitGradient(view, GradientDrawable.SWEEP_GRADIENT, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        awaitGradient(view, GradientDrawable.SWEEP_GRADIENT, sweep.getColors());
    }

    /** Waits for the gradient thread's tick to reach the background, with colours other than {@code old}. */
    private static GradientDrawable awaitGradient(GradientColorView view, int type, int[] old) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Drawable background = view.getBackground();
            if (background instanceof GradientDrawable && ((GradientDrawable) background).getGradientType() == type
                    && !Arrays.equals(((GradientDrawable) background).getColors(), old)) {
                return (GradientDrawable) background;
            }
        }
        fail("no new gradient of type " + type + " on the view");
        return null;
    }
}
