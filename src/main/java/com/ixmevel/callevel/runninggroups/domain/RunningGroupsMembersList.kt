/*
 * Holds a member count beside a member list, and nothing ties the count to the list's size.
 */
package com.ixmevel.callevel.runningGroups.domain

data class RunningGroupsMembersList(
    val numMembers: Int,
    val membersList: List<RunningGroupMember>
)
