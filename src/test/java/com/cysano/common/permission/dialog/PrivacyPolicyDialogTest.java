package com.cysano.common.permission.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellario.linkworldclock.activity.InstructionsActivity;

import mellario.com.digitalclockdomo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyDialogTest {

    @Test
    public void thePolicyNamesTheAppLinksBothDocumentsAndStaysUntilAnswered() {
        Activity activity = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
        dialog.show();

        TextView message = dialog.findViewById(R.id.message);
        assertEquals("Welcome to Digital Clock. Please read the User Agreement and the Privacy Policy before you start.",
                message.getText().toString());
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("Tap Agree to start using Digital Clock.",
                ((TextView) dialog.findViewById(R.id.messageBottom)).getText().toString());
        // no permission list and no listeners can be handed to it, so it lists nothing and only
        // an answer with a listener would close it
        assertEquals(0, ((RecyclerView) dialog.findViewById(R.id.permissionRv)).getAdapter().getItemCount());
        dialog.findViewById(R.id.agree).performClick();
        assertTrue(dialog.isShowing());
    }
}
