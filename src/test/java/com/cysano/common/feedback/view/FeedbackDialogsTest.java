package com.cysano.common.feedback.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.mellario.linkworldclock.activity.InstructionsActivity;

import mellario.com.digitalclockdomo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Neither dialog has a way to set its texts or actions: they show their layout's and close. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogsTest {

    @Test
    public void theFeelAndPromptDialogsShowTheirChoicesAndClose() {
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
}
