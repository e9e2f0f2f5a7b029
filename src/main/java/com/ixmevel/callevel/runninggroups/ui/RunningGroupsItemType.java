/*
 * List item kinds for running groups, each with a fixed int code: HEADER is 0, ACTIVE_GROUP 1.
 */
package com.ixmevel.callevel.runningGroups.ui;

public enum RunningGroupsItemType {
    HEADER(0),
    ACTIVE_GROUP(1);

    private final int intValue;

    RunningGroupsItemType(int value) {
        this.intValue = value;
    }

    public final int getIntValue() {
        return this.intValue;
    }
}
