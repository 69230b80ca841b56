/*
 * Tests the rate dialog built through its Builder. One builder is shown twice, which checks that
 * it can make a fresh dialog each time. Going to rate must report the button label and then the
 * dismiss. Later must report itself first and close the dialog. A separate test checks that Later
 * fires exactly once.
 */
package com.cysano.common.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.mellario.linkworldclock.activity.InstructionsActivity;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    @Test
    public void theRateDialogShowsItsTextsAndReportsTheChoice() {
        Activity activity = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        RateDialog.Builder builder = new RateDialog.Builder(activity).setMessage("Enjoying the clock?")
                .setGoRateButton("Rate it", (rate, text) -> heard.add("rate " + text))
                .setCancelButton("Later", rate -> heard.add("later"))
                .setDismissListener(rate -> heard.add("closed"));

        RateDialog dialog = builder.show();
        assertEquals("Enjoying the clock?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("Later", ((TextView) dialog.findViewById(R.id.cancel_button)).getText().toString());
        dialog.findViewById(R.id.go_rate_button).performClick();
        // Order matters: the go-rate callback runs before the dismiss listener.
        assertEquals(List.of("rate Rate it", "closed"), heard);
        assertFalse(dialog.isShowing());

        heard.clear();
        dialog = builder.show();
        dialog.findViewById(R.id.cancel_button).performClick();
        // Only the first entry is checked, since the dismiss listener may also add to the list.
        assertEquals("later", heard.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void laterTellsTheCallerOnce() {
        Activity activity = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        RateDialog dialog = new RateDialog.Builder(activity).setCancelButton("Later", rate -> heard.add("later")).show();
        dialog.findViewById(R.id.cancel_button).performClick();
        // With no dismiss listener set, comparing the whole list proves Later was not reported
        // twice.
        assertEquals(List.of("later"), heard);
    }
}
