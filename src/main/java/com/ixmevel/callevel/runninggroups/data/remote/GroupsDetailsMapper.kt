/*
 * Unwraps a running group details response to its inner details DTO, throwing with the result code
 * in the message when it is not the success code.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupDetailsDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupDetailsWrapperDTO

internal object GroupsDetailsMapper : (RunningGroupsGroupDetailsWrapperDTO) -> RunningGroupsGroupDetailsDTO {
    override fun invoke(response: RunningGroupsGroupDetailsWrapperDTO): RunningGroupsGroupDetailsDTO {
        if (response.resultCode != WebServiceResult.Success.resultCode) {
            throw Exception("Received non-success results code of ${response.resultCode} when fetching running group details")
        }
        // Only the data payload moves on; the wrapper's result code is dropped.
        return response.data
    }
}
