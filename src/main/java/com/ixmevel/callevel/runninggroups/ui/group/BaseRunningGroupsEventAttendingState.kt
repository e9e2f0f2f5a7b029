/*
 * Lists the three attendance states that an event item can have.
 */
package com.ixmevel.callevel.runningGroups.ui.group

enum class BaseRunningGroupsEventAttendingState {
    OPEN, ATTENDING, FULL
}
