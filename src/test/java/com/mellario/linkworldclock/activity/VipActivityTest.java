/*
 * Opens the subscription page with type 1 and checks its two buttons. The explain button starts
 * the instructions screen. The back button posts a GotoCustomImageEvent and finishes the page, and
 * the test instance itself subscribes on the default bus so that it can count that event.
 */
package com.mellario.linkworldclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mellario.LCDWatch.R;
import com.mellario.linkworldclock.event.GotoCustomImageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The world-clock module's subscription page, opened from the custom-image entry (type 1). */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    public final List<Object> events = new ArrayList<>();

    /**
     * The test instance is the subscriber, so each event posted while it is registered is added to
     * events.
     */
    @Subscribe
    public void onGoto(GotoCustomImageEvent event) {
        events.add(event);
    }

    @Test
    public void explainOpensTheInstructionsAndBackSendsTheUserToTheCustomImages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipActivity.class).putExtra("type", 1);
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, intent).setup().get();

        vip.findViewById(R.id.tv_shopping_explain).performClick();
        assertEquals(InstructionsActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());

        // Registered only around the back click, so the count covers just that click; finally
        // unregisters even when the click throws.
        EventBus.getDefault().register(this);
        try {
            vip.findViewById(R.id.iv_back).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Exactly one event is expected, so a back click that posted twice would fail here.
        assertEquals(1, events.size());
        assertTrue(vip.isFinishing());
    }
}
