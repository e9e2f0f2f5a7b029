/*
 * Maps the response of an event edit to a CompletableSource, taking the same response type as
 * create-event and applying the same rule: the success code completes and any other code throws.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateNewEventResponseDTO
import io.reactivex.Completable
import io.reactivex.CompletableSource

internal object EditEventResultMapper : (RunningGroupsCreateNewEventResponseDTO) -> CompletableSource {

    override fun invoke(result: RunningGroupsCreateNewEventResponseDTO): CompletableSource {
        if (result.resultCode != WebServiceResult.Success.resultCode) {
            throw Exception("Received non-success results code of ${result.resultCode} when editing an RG Event")
        }
        return Completable.complete()
    }
}
