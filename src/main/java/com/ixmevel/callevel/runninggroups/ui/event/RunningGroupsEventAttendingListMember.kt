/*
 * One attendee row: an optional name, a picture, and a distance in meters.
 */
package com.ixmevel.callevel.runningGroups.ui.event

data class RunningGroupsEventAttendingListMember(
    val name: String?,
    val profilePicture: String?,
    val distance: Int?
)
