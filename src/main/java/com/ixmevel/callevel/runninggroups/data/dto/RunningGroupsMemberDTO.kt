/*
 * One group member: a numeric user id, a join time as a Long and an access level string; name,
 * picture and total distance may be null.
 */
package com.ixmevel.callevel.runningGroups.data.dto

data class RunningGroupsMemberDTO(
    val userId: Int,
    val name: String?,
    val profilePicture: String?,
    val joinDate: Long,
    val accessLevel: String,
    val totalDistance: Int?
)
