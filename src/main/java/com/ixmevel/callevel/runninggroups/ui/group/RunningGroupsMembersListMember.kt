/*
 * Row data for one member, where a null name or distance falls back to a default or hides.
 */
package com.ixmevel.callevel.runningGroups.ui.group

data class RunningGroupsMembersListMember(
    val id: Int,
    val name: String?,
    val profilePicture: String?,
    val distance: Int?
)
