/*
 * Converts a create-event response into a CompletableSource: a success result code yields an
 * already-completed Completable, and any other code throws.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateNewEventResponseDTO
import io.reactivex.Completable
import io.reactivex.CompletableSource

internal object CreateEventResultMapper : (RunningGroupsCreateNewEventResponseDTO) -> CompletableSource {

    override fun invoke(result: RunningGroupsCreateNewEventResponseDTO): CompletableSource {
        // Only the result code is read; any other response data is ignored.
        if (result.resultCode != WebServiceResult.Success.resultCode) {
            throw Exception("Received non-success results code of ${result.resultCode} when creating new Running Group Event")
        }
        return Completable.complete()
    }
}
