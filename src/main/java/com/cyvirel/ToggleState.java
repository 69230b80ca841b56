/*
 * Holds one boolean set at construction; nothing changes it afterwards.
 */
package com.cyvirel;

public class ToggleState {
    private boolean enabled;

    public ToggleState(boolean state) {
        this.enabled = state;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
