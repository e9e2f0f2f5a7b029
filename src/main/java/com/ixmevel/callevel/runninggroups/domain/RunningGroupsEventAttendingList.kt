/*
 * Pairs a member count with the members listed as attending an event.
 */
package com.ixmevel.callevel.runningGroups.domain

data class RunningGroupsEventAttendingList(val numMembers: Int, val attendingList: List<RunningGroupMember>)
