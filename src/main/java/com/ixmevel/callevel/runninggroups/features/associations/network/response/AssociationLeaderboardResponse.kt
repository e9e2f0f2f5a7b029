/*
 * Models a leaderboard reply as a result code plus a payload of the current user's entry and three
 * entry lists.
 */
package com.ixmevel.callevel.runninggroups.features.associations.network.response

import com.ixmevel.callevel.runninggroups.features.associations.domain.LeaderboardEntry
import com.ixmevel.callevel.runninggroups.features.associations.network.deserializer.AssociationLeaderboardResponseDeserializer
import com.google.gson.annotations.JsonAdapter

/**
 * Gson hands parsing of this type to the named deserializer instead of mapping fields by
 * reflection.
 */
@JsonAdapter(AssociationLeaderboardResponseDeserializer::class)
data class AssociationLeaderboardResponse(
    val data: Data,
    val resultCode: Int
) {
    data class Data(
        val currentUser: LeaderboardEntry,
        val leaderboard: List<LeaderboardEntry>,
        val leadingUsers: List<LeaderboardEntry>,
        val laggingUsers: List<LeaderboardEntry>
    )
}
