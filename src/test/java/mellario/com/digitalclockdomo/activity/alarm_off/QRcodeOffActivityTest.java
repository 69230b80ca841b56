/*
 * Tests the barcode close mode on QRcodeOffActivity opened with type 4. No camera runs: scanned()
 * takes the scanner intent the screen started for a result and answers it with a chosen code, so
 * each scan is one call. The first scan sets the code. In the preview a different code is rejected
 * with a toast and the dialog stays up, while the stored code closes it. Confirming then returns
 * the stored code.
 */
package mellario.com.digitalclockdomo.activity.alarm_off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;

/**
 * C7 and the scan branch of C9: the barcode close mode stores the scanned code; its preview rings
 * until that code is scanned. The camera is a device: the scanner's result intent is handed in.
 */
@RunWith(RobolectricTestRunner.class)
public class QRcodeOffActivityTest {

    private static void scanned(Activity activity, String code) {
        // Takes rather than peeks at the pending scanner request, so each call answers the next
        // scan the screen starts.
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // The answer uses the zxing Intents.Scan keys, with EAN_13 as the format.
        Intent result = new Intent().putExtra(Intents.Scan.RESULT, code).putExtra(Intents.Scan.RESULT_FORMAT, "EAN_13");
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, result);
        // Idles the main looper so that work posted on receiving the result has run before the
        // test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theScannedCodeIsStoredAndOnlyItClosesTheAlarm() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QRcodeOffActivity.class).putExtra("type", 4);
        QRcodeOffActivity setup = Robolectric.buildActivity(QRcodeOffActivity.class, open).setup().get();
        // the scanner opens at once
        scanned(setup, "6901234567892");

        // the preview rings until the same code is scanned
        setup.findViewById(R.id.view_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ringing = (DialogFragment) setup.getSupportFragmentManager().findFragmentByTag(Constants.ALARM_DIALOG_TAG);
        Dialog dialog = ringing.getDialog();
        // The right button in the ringing dialog starts the scanner again.
        dialog.findViewById(R.id.right_btn).performClick();
        scanned(setup, "4006381333931");
        // A code other than the stored one shows the barcode5 toast.
        assertEquals(setup.getString(R.string.alarm_clock_type_barcode5), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.right_btn).performClick();
        scanned(setup, "6901234567892");
        assertFalse(dialog.isShowing());

        // Confirming finishes with RESULT_OK, the stored code and type 4.
        setup.findViewById(R.id.sure_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        AlarmCloseInfo info = shadowOf(setup).getResultIntent().getParcelableExtra("alarm_info");
        assertEquals("6901234567892", info.getmCode());
        assertEquals(4, info.getmType());
    }
}
