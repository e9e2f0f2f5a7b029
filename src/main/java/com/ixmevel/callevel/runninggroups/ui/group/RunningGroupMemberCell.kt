/*
 * Rows for a members list, either a header or a member entry. Both must supply a
 * RunningGroupMemberCellType, and the sealed base keeps `when` checks exhaustive.
 */
package com.ixmevel.callevel.runningGroups.ui.group

sealed class RunningGroupMemberCell {
    abstract val type: RunningGroupMemberCellType

    data class Header(override val type: RunningGroupMemberCellType): RunningGroupMemberCell()

    data class Member(
        override val type: RunningGroupMemberCellType,
        val member: RunningGroupsMembersListMember
    ): RunningGroupMemberCell()
}
