package com.cysano.common.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.junit.Test;

public class NotificationCenterTest {

    private final List<Object> received = new ArrayList<>();
    private final Observer observer = (o, arg) -> received.add(arg == null ? "none" : arg);

    @Test
    public void postUnderOneNameReachesObserverRegisteredUnderTheOther() {
        // the utils screens register through defaultCenter(), the cysano ones post through getInstance()
        NotificationCenter.defaultCenter().addObserver("NOTIFICATION_LED_CLOCK_SELECTED", observer);
        NotificationCenter.getInstance().postNotification("NOTIFICATION_LED_CLOCK_SELECTED", 3);
        NotificationCenter.getInstance().postNotification("NOTIFICATION_LED_CLOCK_SELECTED");
        NotificationCenter.getInstance().postNotification("NOTIFICATION_SIMULATION_SELECTED");
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_LED_CLOCK_SELECTED", observer);
        assertEquals(List.of(3, "none"), received);
    }

    @Test
    public void removedObserverGetsNothing() {
        NotificationCenter.getInstance().addObserver("NOTIFICATION_SETTINGS_CHANGED", observer);
        NotificationCenter.defaultCenter().removeObserver("NOTIFICATION_SETTINGS_CHANGED", observer);
        NotificationCenter.getInstance().postNotification("NOTIFICATION_SETTINGS_CHANGED", 255);
        assertTrue(received.isEmpty());
    }
}
