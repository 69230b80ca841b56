/*
 * Robolectric tests that open feedback and permission dialogs over a real activity and check their
 * texts and buttons. The first test checks both choice labels of the feel dialog and expects a tap
 * on the positive choice to close it; it then checks that the prompt dialog's cancel icon closes
 * that dialog. The second test builds a permission dialog with a message and two labelled buttons.
 * It expects a tap on OK to run only OK's listener, with that button's label, and to close the
 * dialog.
 */
package com.cysano.common.feedback.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.cysano.common.permission.dialog.ApplyPermissionDialog;
import com.mellario.linkworldclock.activity.InstructionsActivity;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogsTest {

    @Test
    public void theFeelAndPromptDialogsShowTheirChoicesAndClose() {
        // setup() takes the activity through create, start and resume, so the dialogs have a
        // window to attach to.
        Activity activity = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        UserFeelDialog feel = new UserFeelDialog(activity);
        feel.show();
        assertEquals("Like it", ((TextView) feel.findViewById(R.id.tv_positive_feel)).getText().toString());
        assertEquals("Not really", ((TextView) feel.findViewById(R.id.tv_negative_feel)).getText().toString());
        feel.findViewById(R.id.tv_positive_feel).performClick();
        assertFalse(feel.isShowing());

        PromptDialog prompt = new PromptDialog(activity);
        prompt.show();
        prompt.findViewById(R.id.iv_cancel_prompt).performClick();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void thePermissionDialogShowsItsMessageAndRunsTheTappedButtonsListener() {
        Activity activity = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        List<String> tapped = new ArrayList<>();
        ApplyPermissionDialog dialog = new ApplyPermissionDialog.Builder(activity)
                .setMessage("Camera and Location: to scan the alarm's code and to find your city")
                .setOkButton("Allow", (d, text) -> tapped.add(text))
                .setCancelButton("Deny", (d, text) -> tapped.add(text))
                .build();
        dialog.show();
        assertEquals("Camera and Location: to scan the alarm's code and to find your city",
                ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString());
        // The cancel label is checked but never tapped, so its listener must not appear in the
        // list.
        assertEquals("Deny", ((TextView) dialog.findViewById(R.id.cancel_button)).getText().toString());

        dialog.findViewById(R.id.ok_button).performClick();
        // Only the OK listener ran, and it received the button's label as its text argument.
        assertEquals(List.of("Allow"), tapped);
        assertFalse(dialog.isShowing());
    }
}
