package com.ixmevel.callevel.runningGroups.ui.group.leaderboard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A group challenge's leaderboard as the group page hands it to the leaderboard screens (an intent
 * extra): the group, the challenge association it ranks, and what the challenge card showed.
 */
@Parcelize
data class LeaderboardInfo(
    val groupUuid: String,
    val associationCollectionUuid: String,
    val associationUuid: String,
    val title: String,
    val image: String?,
    val subtitle: String,
    val participantCount: Int,
    val groupName: String
) : Parcelable
