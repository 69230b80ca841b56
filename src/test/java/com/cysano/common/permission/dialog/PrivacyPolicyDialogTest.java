/*
 * Checks the privacy dialog end to end. It looks for a welcome text carrying two tappable links,
 * the footer line, and one permission row per bean passed in. Tapping Agree must call the agree
 * listener once and close the dialog.
 */
package com.cysano.common.permission.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysano.common.permission.bean.PermissionBean;
import com.mellario.linkworldclock.activity.InstructionsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mellario.com.digitalclockdomo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyDialogTest {

    @Test
    public void thePolicyNamesTheAppLinksBothDocumentsListsThePermissionsAndAgreeCloses() {
        Activity activity = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
        PermissionBean location = new PermissionBean();
        location.permissionName = "Location";
        location.permissionMessage = "The weather of your city";
        // The second bean is left empty, so a bean with no name must still produce a row.
        dialog.setPermissions(Arrays.asList(location, new PermissionBean()));
        List<View> agreed = new ArrayList<>();
        // The listener records the clicked view, so the list size counts Agree callbacks.
        dialog.setAgreeListener(agreed::add);
        dialog.show();

        TextView message = dialog.findViewById(R.id.message);
        assertEquals("Welcome to Digital Clock. Please read the User Agreement and the Privacy Policy before you start.",
                message.getText().toString());
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        // Exactly two clickable spans inside the message text: the user agreement and the privacy
        // policy links.
        assertEquals(2, links.length);
        assertEquals("Tap Agree to start using Digital Clock.",
                ((TextView) dialog.findViewById(R.id.messageBottom)).getText().toString());
        RecyclerView rows = dialog.findViewById(R.id.permissionRv);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        // A RecyclerView creates its row views only during layout, so it is measured and laid out
        // by hand (480 px wide, up to 800 px tall) before its children are counted.
        rows.layout(0, 0, 480, 800);
        assertEquals(2, rows.getChildCount());
        // Rows follow the order of the list given to setPermissions, so the named bean comes
        // first.
        assertEquals("Location", ((TextView) rows.getChildAt(0).findViewById(R.id.permissionName)).getText().toString());

        dialog.findViewById(R.id.agree).performClick();
        assertEquals(1, agreed.size());
        assertFalse(dialog.isShowing());
    }
}
