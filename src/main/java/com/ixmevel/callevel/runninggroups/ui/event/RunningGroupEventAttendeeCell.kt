package com.ixmevel.callevel.runningGroups.ui.event

/**
 * Sealed class used for cell types
 */
sealed class RunningGroupEventAttendeeCell {
    /**
     * Represents an individual member
     *
     * @param type [RunningGroupEventAttendeeCellType]
     * @param member [RunningGroupsEventAttendingListMember]
     */
    data class Member(
        val type: RunningGroupEventAttendeeCellType,
        val member: RunningGroupsEventAttendingListMember
    ) : RunningGroupEventAttendeeCell()

    /**
     * Represents a members header
     *
     * @param type [RunningGroupEventAttendeeCellType]
     */
    data class Header(
        val type: RunningGroupEventAttendeeCellType
    ) : RunningGroupEventAttendeeCell()
}
