/*
 * Converts a generic web service response from deleting an association into a CompletableSource,
 * completing on the success result code and throwing on any other.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import io.reactivex.Completable
import io.reactivex.CompletableSource

internal object DeleteRGAssociationResultMapper : (WebServiceResponse) -> CompletableSource {
    override fun invoke(result: WebServiceResponse): CompletableSource {
        if(result.resultCode != WebServiceResult.Success.resultCode) {
            throw Exception("Received non-success results code of ${result.resultCode} when deleting an association")
        }
        // Completion carries no data from the response.
        return Completable.complete()
    }
}
