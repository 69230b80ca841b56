/*
 * Checks the shake close mode's preview on ArithmeticOffActivity opened with type 2. A fake
 * accelerometer is registered with Robolectric's sensor manager, the preview dialog is opened, and
 * readings are pushed to whatever listeners the screen registered. The first test ends the preview
 * by shaking and the second cancels it. Both require the listener list to be empty afterwards, so
 * the screen must unregister on either path.
 */
package mellario.com.digitalclockdomo.activity.alarm_off;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;

/** C5 and the shake branch of C9: the shake close mode's preview closes after the set number of shakes. */
@RunWith(RobolectricTestRunner.class)
public class ArithmeticOffActivityTest {

    @Test
    public void thePreviewClosesAfterTheSetNumberOfShakes() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The sensor is added before the screen opens, so an accelerometer exists when the screen
        // registers for one.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);

        // the close-mode list opens this screen with type 2 (shake); 30 shakes by default
        Intent open = new Intent(app, ArithmeticOffActivity.class).putExtra("type", 2);
        ArithmeticOffActivity setup = Robolectric.buildActivity(ArithmeticOffActivity.class, open).setup().get();
        setup.findViewById(R.id.view_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preview is a DialogFragment found by the app's dialog tag; its Dialog is kept for
        // the showing checks.
        Dialog dialog = ((DialogFragment) setup.getSupportFragmentManager().findFragmentByTag(Constants.ALARM_DIALOG_TAG)).getDialog();

        // Opening the preview must register a sensor listener.
        assertFalse(sensors.getListeners().isEmpty());
        // the phone swings back and forth, a reading every 200 ms; each strong swing is one shake,
        // a gentle sway (first 30 readings) counts for nothing
        for (int reading = -30; reading <= 30; reading++) {
            assertTrue(dialog.isShowing());
            // Even readings give x = 0, and odd ones give 5 while the reading is negative and 20
            // from reading 1 on. Readings 0 to 30 therefore alternate 0, 20, 0 with 15 peaks and
            // 30 jumps of 20, while the earlier readings only move between 0 and 5; z stays at 9.8
            // throughout.
            float x = reading % 2 == 0 ? 0f : reading < 0 ? 5f : 20f;
            // Timestamps are in nanoseconds and run from 4 s at reading -30 to 16 s at reading 30,
            // 200 ms apart.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {x, 0f, 9.8f}).setTimestamp(10_000_000_000L + reading * 200_000_000L).build());
        }
        // Idling runs any dismissal the readings posted before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void closingThePreviewBeforeTheShakesStopsListening() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Intent open = new Intent(app, ArithmeticOffActivity.class).putExtra("type", 2);
        ArithmeticOffActivity setup = Robolectric.buildActivity(ArithmeticOffActivity.class, open).setup().get();
        setup.findViewById(R.id.view_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sensors.getListeners().isEmpty());

        // back key on the preview, no shake made
        ((DialogFragment) setup.getSupportFragmentManager().findFragmentByTag(Constants.ALARM_DIALOG_TAG)).getDialog().cancel();
        // Idling lets the cancel finish before the listener list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sensors.getListeners().isEmpty());
    }
}
