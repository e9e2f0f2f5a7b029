/*
 * Unwraps an association leaderboard response to its data payload, throwing when the result code
 * is not the success code.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.runningGroups.domain.association.data.AssociationLeaderboardResponseDTO
import com.ixmevel.callevel.runningGroups.domain.association.data.LeaderBoardResponse

internal object FetchRGAssociationLeaderboardMapper : (AssociationLeaderboardResponseDTO) -> LeaderBoardResponse {
    override fun invoke(response: AssociationLeaderboardResponseDTO): LeaderBoardResponse {
        if (response.resultCode != WebServiceResult.Success.resultCode) {
            throw Exception("Received non-success result code of ${response.resultCode}")
        }
        // The payload is returned as the same object the response holds, with no fields reshaped.
        return response.data
    }
}
