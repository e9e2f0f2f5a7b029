/*
 * Three attendance states for an event: open, attending, or full.
 */
package com.ixmevel.callevel.runningGroups.ui.group;

public enum RunningGroupsEventAttendingState {
    OPEN,
    ATTENDING,
    FULL
}
