/*
 * Capture screen used by the barcode dismiss setup; it keeps the library CaptureActivity behaviour
 * unchanged.
 */
package mellario.com.digitalclockdomo.activity.alarm_off;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;

public class ScanActivity extends CaptureActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
