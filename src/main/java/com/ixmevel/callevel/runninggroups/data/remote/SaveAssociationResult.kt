/*
 * Checks the response to saving an association: the success result code yields an already
 * completed Completable, and any other code throws with that code in the message.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.network.response.WebServiceResponse

import io.reactivex.Completable
import io.reactivex.CompletableSource

internal object SaveAssociationResult: Function1<WebServiceResponse, CompletableSource> {
    override fun invoke(result: WebServiceResponse): CompletableSource =
        if (result.resultCode == WebServiceResult.Success.resultCode) {
            Completable.complete()
        } else {
            throw Exception("Received non-success results code of ${result.resultCode} when saving up an association")
        }
}
