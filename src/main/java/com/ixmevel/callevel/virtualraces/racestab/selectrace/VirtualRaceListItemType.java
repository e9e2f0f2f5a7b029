package com.ixmevel.callevel.virtualraces.racestab.selectrace;

/**
 * An enumeration to define the different types of list items:
 * headers with expandable accordion lists of virtual races and the individual virtual races themselves
 */
public enum VirtualRaceListItemType {

    HEADER(0),
    RACE(1);

    /**
     * Explicit codes 0 and 1; getIntValue stays stable even if constants are reordered.
     */
    private final int intValue;

    private VirtualRaceListItemType(int intValue) {
        this.intValue = intValue;
    }

    public final int getIntValue() {
        return intValue;
    }
}
