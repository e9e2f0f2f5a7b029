/*
 * Holds the parsed reply for one running group's details. The top level carries the "data" object
 * and the numeric "resultCode", and the nested Data record holds the group's profile, location,
 * membership state, member count and upcoming events. Only email, the three image fields,
 * creatorUuids and membersCanPost are typed nullable, so only those need null checks.
 */
package com.ixmevel.callevel.runninggroups.features.groups.network.response

import com.ixmevel.callevel.runninggroups.features.events.data.dto.EventDTO
import com.ixmevel.callevel.runninggroups.features.groups.data.dto.RGLocationDTO
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGDifficultyLevel
import com.ixmevel.callevel.trips.model.ActivityType
import com.google.gson.annotations.SerializedName

/**
 * Represents the format of the response from the Running Group Details endpoint
 * The JSON response object is converted into an instance of this class programmatically by Gson
 */
data class RunningGroupDetailsResponse(
    @SerializedName("data")
    val data: Data,
    @SerializedName("resultCode")
    val resultCode: Int
) {
    data class Data(
        val uuid: String,
        val groupName: String,
        val location: RGLocationDTO,
        val locale: String,
        val email: String?,
        val privacyLevel: String,
        val description: String,
        val groupIcon: String?,
        val headerImage: String?,
        val infoBlockImage: String?,
        val accessLevel: RGAccessLevel,
        val joinStatus: String,
        val joinDate: Long,
        val activityType: ActivityType,
        val level: RGDifficultyLevel,
        val numMembers: Int,
        val upcomingEvents: List<EventDTO>,
        val recentMembersProfileImage: List<String>,
        val creatorUuids: List<String>?,
        val membersCanPost: Boolean?
    )
}
