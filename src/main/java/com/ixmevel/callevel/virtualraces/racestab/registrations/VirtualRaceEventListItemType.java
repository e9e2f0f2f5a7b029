package com.ixmevel.callevel.virtualraces.racestab.registrations;

/**
 * An enumeration to define the different types of event list items:
 * active and upcoming events
 */
public enum VirtualRaceEventListItemType {

    ACTIVE_EVENT(1),
    UPCOMING_EVENT(2);

    /**
     * Explicit codes starting at 1, so reordering constants leaves getIntValue unchanged.
     */
    private final int intValue;

    private VirtualRaceEventListItemType(int intValue) {
        this.intValue = intValue;
    }

    public final int getIntValue() {
        return intValue;
    }
}
