/*
 * Runs the gradient engine against a laid-out GradientColorTextView and watches the shader on its
 * paint. The engine ticks on its own thread, so awaitShader polls the paint. It compares colour
 * arrays read by reflection to confirm the gradient has really changed. One test checks that an
 * animated linear gradient keeps changing, and that switching the options' mode moves the text to
 * a sweep gradient that also keeps changing. The other checks that a linear gradient starts from
 * the first configured colour.
 */
package com.cysano.gradientcolorview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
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
import org.robolectric.util.ReflectionHelpers;

/** The gradient engine on the text view the skin tiles and clock faces use. */
@RunWith(RobolectricTestRunner.class)
public class GradientColorTextViewTest {

    private Gradient gradient;

    @After
    public void tearDown() {
        // Stops the engine's thread so it stops touching the view after the test; each test must
        // assign gradient, because this runs after every one.
        gradient.stop();
    }

    @Test
    public void linearThenSweepGradientAnimatesTheTextAsTimePasses() throws InterruptedException {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GradientColorTextView view = new GradientColorTextView(activity);
        view.setText("12:00");
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 100));
        // Runs pending main-looper work, so the view is measured and laid out at 300 × 100 before
        // the gradient is attached.
        shadowOf(Looper.getMainLooper()).idle();

        GradientOptions options = new GradientOptions();
        options.setGradientMode(Gradient.Mode.LINEAR).setEnableAnimation(true).setSpeed(1000);
        gradient = new GradientSwitcher(options);
        gradient.addTarget(view);
        gradient.start();
        // The first linear shader is kept so that the next wait can require different colours.
        Shader linear = awaitShader(view, LinearGradient.class, null);
        // Advances the main looper's clock by 300 ms; awaitShader then also sleeps in real time,
        // because the tick comes from another thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        awaitShader(view, LinearGradient.class, colors(linear));

        // a new mode moves the text to a sweep gradient that keeps running
        options.setGradientMode(Gradient.Mode.SWEEP);
        // No restart is called: the running engine picks up the changed options by itself.
        Shader sweep = awaitShader(view, SweepGradient.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        awaitShader(view, SweepGradient.class, colors(sweep));
    }

    @Test
    public void aLinearGradientStartsFromTheFirstColours() throws InterruptedException {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GradientColorTextView view = new GradientColorTextView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 100));
        shadowOf(Looper.getMainLooper()).idle();

        GradientOptions options = new GradientOptions();
        options.setGradientMode(Gradient.Mode.LINEAR).setEnableAnimation(true).setSpeed(10);
        gradient = new GradientSwitcher(options);
        gradient.addTarget(view);
        gradient.start();
        // Color.pack turns the int colour into the long form that the shader stores, so the two
        // compare directly.
        assertEquals(Color.pack(options.getColors()[0]), colors(awaitShader(view, LinearGradient.class, null))[0]);
    }

    private static long[] colors(Shader shader) {
        // mColorLongs is a private field of the platform shader and is read by reflection.
        return ReflectionHelpers.getField(shader, "mColorLongs");
    }

    /** Waits for the gradient thread's tick to reach the text's paint, with colours other than {@code old}. */
    private static Shader awaitShader(GradientColorTextView view, Class<? extends Shader> type, long[] old) throws InterruptedException {
        // Up to 150 polls 20 ms apart, about 3 seconds in total, before the test fails.
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            Shader shader = view.getPaint().getShader();
            // A null old array accepts any shader of the type, because Arrays.equals with exactly
            // one null argument is false.
            if (type.isInstance(shader) && !Arrays.equals(colors(shader), old)) {
                // A gradient needs at least two colours to count.
                assertTrue(colors(shader).length > 1);
                return shader;
            }
        }
        fail("no new " + type.getSimpleName() + " on the text");
        // fail always throws, so this line only completes the method's return paths.
        return null;
    }
}
