package com.ralrevio.connector.conn.devices.btle;

/**
 * How a characteristic's client configuration descriptor is written: notifications on,
 * indications on, or both off.
 */
public enum BTLECommandSetNotifType {
    NOTIF(true),
    INDIC(true),
    DISABLE(false);

    private final boolean enabled;

    BTLECommandSetNotifType(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether local delivery of the characteristic's changes is switched on. */
    public boolean isEnabled() {
        return enabled;
    }
}
