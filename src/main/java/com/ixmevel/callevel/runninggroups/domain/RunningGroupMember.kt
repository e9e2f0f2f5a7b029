/*
 * Holds one member's identity, join date, access level and an optional total distance.
 */
package com.ixmevel.callevel.runningGroups.domain

import java.util.Date

data class RunningGroupMember(
    val id: Int,
    val name: String?,
    val profilePicture: String?,
    val joinDate: Date,
    val accessLevel: RunningGroupsAccessLevel,
    val totalDistance: Int?,
)
