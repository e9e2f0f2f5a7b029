/*
 * Sends like and unlike requests through RKWebService and turns each response into a Completable
 * that completes only when its resultCode equals the WebServiceResult.Success code. A like payload
 * is first converted to its DTO by the injected mapper, which defaults to
 * LikePayloadDomainToDTOMapper. Both operations log failures with logE, but only like rewrites
 * errors, so callers of unlike get the original exception.
 */
package com.ixmevel.callevel.like.data

import android.annotation.SuppressLint
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.api.responses.UnauthorizedUserError
import com.ixmevel.callevel.api.responses.errorDetails
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.like.mapper.LikePayloadDomainToDTOMapper
import com.ixmevel.callevel.like.network.LikePayload
import com.ixmevel.callevel.like.network.LikePayloadDTO
import com.ixmevel.callevel.logging.log.logE
import io.reactivex.Completable
import retrofit2.HttpException

class LikeDataSourceImpl(
        private val rkWebService: RKWebService,
        private val likeMapper: Mapper<LikePayload, LikePayloadDTO, Unit> = LikePayloadDomainToDTOMapper()
) : LikeDataSource {
    @SuppressLint("CheckResult")
    override fun like(objectUuid: String, like: LikePayload): Completable {
        // The payload is mapped as soon as like() is called, not when the returned Completable is
        // subscribed.
        return rkWebService.like(objectUuid, likeMapper.mapItem(like, Unit))
            .flatMapCompletable {
                if (it.resultCode != WebServiceResult.Success.resultCode) {
                    // Because onErrorResumeNext comes after this step, this non-success error is
                    // also logged there and passed on unchanged.
                    Completable.error(Exception("Received non-success results code of ${it.resultCode} when liking something"))
                } else {
                    Completable.complete()
                }
            }
            .onErrorResumeNext {
                logE(this, "Error when liking something", it)

                // An HTTP error carrying the "not authorized" result code is surfaced as UnauthorizedUserError
                if (it is HttpException && it.errorDetails().resultCode == WebServiceResult.UserIsNotAuthorizedForThisAction.resultCode) {
                    Completable.error(UnauthorizedUserError.INSTANCE)
                } else {
                    Completable.error(it)
                }
            }
    }

    /**
     * No unauthorized mapping here: HTTP and non-success errors reach the caller as they are,
     * after being logged.
     */
    override fun unlike(objectUuid: String): Completable {
        return rkWebService.unlike(objectUuid)
            .flatMapCompletable {
                if (it.resultCode != WebServiceResult.Success.resultCode) {
                    Completable.error(Exception("Received non-success results code of ${it.resultCode} when unliking something"))
                } else {
                    Completable.complete()
                }
            }
            .doOnError { e ->
                logE(this, "Error when unliking something", e)
            }
    }
}
