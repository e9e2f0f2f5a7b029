package com.ixmevel.callevel.runninggroups.features.groups.domain

import com.ixmevel.callevel.trips.model.ActivityType
import java.util.Locale
import java.util.UUID

/**
 * An object that represents all relevant data for a RunningGroup.
 */
data class RunningGroupInfo(
    val uuid: UUID,
    val name: String,
    val location: RGLocationInfo,
    val locale: Locale,
    val email: String?,
    val privacy: RGPrivacyInfo,
    val description: String,
    val iconImgUrl: String?,
    val headerImgUrl: String?,
    val infoBlockImage: String? = null,
    val accessLevel: RGAccessLevel,
    val activityType: ActivityType,
    val difficultyLevel: RGDifficultyLevel?,
    val numMembers: Int,
    val recentMembersImgUrls: List<String> = listOf(),
    val membersCanPost: Boolean? = null
)
