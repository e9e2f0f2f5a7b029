/*
 * Cell kinds for a group's member list, using the same int codes 0 to 3 as the event attendee cell
 * types.
 */
package com.ixmevel.callevel.runningGroups.ui.group;

public enum RunningGroupMemberCellType {
    ADMIN_HEADER(0),
    ADMIN_MEMBER_CELL(1),
    REGULAR_MEMBER_HEADER(2),
    REGULAR_MEMBER_CELL(3);

    private final int value;

    RunningGroupMemberCellType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
