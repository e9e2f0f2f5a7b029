/*
 * Cell kinds for an event's attendee list, with int codes 0 to 3: the admin header and cells, then
 * the regular member header and cells.
 */
package com.ixmevel.callevel.runningGroups.ui.event;

public enum RunningGroupEventAttendeeCellType {
    ADMIN_HEADER(0),
    ADMIN_MEMBER_CELL(1),
    REGULAR_MEMBER_HEADER(2),
    REGULAR_MEMBER_CELL(3);

    private final int value;

    RunningGroupEventAttendeeCellType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
