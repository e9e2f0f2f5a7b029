/*
 * Module-internal response pairing leaderboard data with an integer result code.
 */
package com.ixmevel.callevel.runningGroups.domain.association.data

import com.google.gson.annotations.JsonAdapter

/**
 * Gson decodes this type through the named deserializer instead of by reflection.
 */
@JsonAdapter(RGAssociationLeaderboardResponseDTODeserializer::class)
internal data class AssociationLeaderboardResponseDTO(
    val data: LeaderBoardResponse,
    val resultCode: Int
)
