/*
 * Checks that the instructions screen and the two feedback helpers each start a mail to their own
 * address. The screen's contact link starts a direct mailto intent; each helper instead starts a
 * chooser that wraps a mail intent, and assertMailTo unwraps it.
 */
package com.mellario.linkworldclock.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mellario.linkworldclock.util.FeedbackSender;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.SendMailUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstructionsActivityTest {

    @Test
    public void contactUsWritesAFeedbackMailWithTheAppsDetails() {
        // the VIP screen opens the instructions with a plain intent
        InstructionsActivity a = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        // The contact text holds a clickable span, and its first span is clicked the way a tap
        // would click it.
        TextView contact = a.findViewById(R.id.tv_buttom);
        ((Spanned) contact.getText()).getSpans(0, contact.length(), ClickableSpan.class)[0].onClick(contact);

        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // The actual subject is passed as the failure message, so a wrong subject shows up in the
        // report.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT), mail.getStringExtra(Intent.EXTRA_SUBJECT)
                .startsWith("Issues and suggestions - Digital Clock(3.5.3)("));
    }

    @Test
    public void theMailHelpersOfferAMailToTheirAddress() {
        InstructionsActivity a = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        // getNextStartedActivity takes intents off the queue in the order they were started, so
        // each helper's chooser is read right after its own call.
        SendMailUtility.getInstance(a).sendEmail();
        assertMailTo("feedback@app.example", shadowOf(a).getNextStartedActivity());
        FeedbackSender.getInstance(a).sendFeedback();
        assertMailTo("feedback@mail.example", shadowOf(a).getNextStartedActivity());
    }

    private static void assertMailTo(String address, Intent chooser) {
        // The chooser carries the real mail intent in EXTRA_INTENT; type and recipients are
        // checked on that inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{address}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback - Digital Clock(3.5.3)("));
    }
}
