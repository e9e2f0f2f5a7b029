/*
 * Holds one running group's details as an immutable value; the info block image, recent member
 * image URLs and posting permission have defaults, so callers that lack them can leave them out.
 */
package com.ixmevel.callevel.runningGroups.domain

import com.ixmevel.callevel.trips.model.ActivityType
import java.util.Locale
import java.util.UUID

/**
 * Unlike RunningGroupEvent, this is not Parcelable.
 */
data class RunningGroupInfo(
    val uuid: UUID,
    val name: String,
    val location: RunningGroupLocationInfo,
    val locale: Locale,
    val email: String?,
    val privacy: RunningGroupPrivacyInfo,
    val description: String,
    val iconImgUrl: String?,
    val headerImgUrl: String?,
    val infoBlockImage: String? = null,
    val accessLevel: RunningGroupsAccessLevel,
    val activityType: ActivityType,
    val difficultyLevel: RunningGroupsDifficultyLevel?,
    val numMembers: Int,
    val recentMembersImgUrls: List<String> = emptyList(),
    val membersCanPost: Boolean? = null
)
