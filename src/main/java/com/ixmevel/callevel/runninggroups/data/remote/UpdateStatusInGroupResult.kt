/*
 * Checks the reply to a group join status update, turning the success code into a completed
 * Completable.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsStatusUpdateDTO

import io.reactivex.Completable
import io.reactivex.CompletableSource

internal object UpdateStatusInGroupResult: Function1<RunningGroupsStatusUpdateDTO, CompletableSource> {
    override fun invoke(response: RunningGroupsStatusUpdateDTO): CompletableSource =
        if (response.resultCode == WebServiceResult.Success.resultCode) {
            Completable.complete()
        } else {
            // Any other code is thrown rather than returned as Completable.error, so the failure
            // is raised while this function itself runs.
            throw Exception("Received non-success results code of ${response.resultCode} when updating group join status")
        }
}
