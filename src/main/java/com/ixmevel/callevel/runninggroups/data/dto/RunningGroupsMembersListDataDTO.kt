/*
 * Holds the member list and a member count that is stored separately rather than computed from the
 * list.
 */
package com.ixmevel.callevel.runningGroups.data.dto

data class RunningGroupsMembersListDataDTO(
    val members: List<RunningGroupsMemberDTO>,
    val numMembers: Int
)
