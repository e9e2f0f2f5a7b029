/*
 * One group member for display, with nullable name, picture and distance.
 */
package com.ixmevel.callevel.runninggroups.features.groups.domain

import java.util.Date

data class RGMember(
        val id: Int,
        val name: String?,
        val profilePicture: String?,
        val joinDate: Date,
        val accessLevel: RGAccessLevel,
        val totalDistance: Int?
)
