/*
 * Tracks in-flight audio cue fetches and publishes the list to observers. Each Completable from
 * requestFetchCues adds its request when subscribed and removes it when it finishes, fails or is
 * disposed. Each change pushes a copy of the list. When the list becomes empty, the update stream
 * completes, which the service treats as its signal to stop.
 */
package com.ixmevel.callevel.virtualraces.racemode

import android.content.Context
import android.os.Bundle
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueFetcherServiceStateHolder.FetchCueRequest
import java.util.Locale

class RaceModeAudioCueFetcherServiceController(
    private val fetcher: RaceModeAudioCueFetcher
): RaceModeAudioCueFetcherServiceStateHolder {
    /**
     * Kept in insertion order, so getActiveRequest returns the oldest fetch still running.
     */
    private val requestList = ArrayList<FetchCueRequest>()
    private val requestListSubject = BehaviorSubject.createDefault<List<FetchCueRequest>>(emptyList())
    override val requestCueUpdates: Observable<List<FetchCueRequest>> = requestListSubject

    private fun addToRequests(raceUUID: String, segmentUUID: String?, locale: Locale, notificationIntentExtras: Bundle?) {
        val fetchCueRequest = FetchCueRequest(raceUUID, segmentUUID, locale, notificationIntentExtras)
        requestList.add(fetchCueRequest)
    }

    private fun notifyRequestListUpdate() {
        // Emits a copy so later edits to requestList cannot change lists already delivered.
        requestListSubject.onNext(ArrayList(requestList))
    }

    private fun removeFromRequests(raceUUID: String, segmentUUID: String?, locale: Locale) {
        // Drops every entry matching all three keys, so two identical requests both vanish when
        // the first one finishes.
        requestList.removeIf { it.raceUUID == raceUUID && it.segmentUUID == segmentUUID && it.locale == locale }
    }

     override fun activelyFetchingRaceCues(raceUUID: String, segmentUUID: String?): Boolean {
        // Locale is ignored here, so a fetch of this race and segment in any locale counts.
        return requestList.any { it.raceUUID == raceUUID && it.segmentUUID == segmentUUID }
    }

    fun getActiveRequest(): FetchCueRequest? {
        return requestList.firstOrNull()
    }

    val activelyFetchingCues: Boolean
        get() = requestList.isNotEmpty()

    @Synchronized
    override fun requestFetchCues(raceUUID: String, segmentUUID: String?, locale: Locale, notificationIntentExtras: Bundle?): Completable {
        // Cold: nothing is tracked until subscription, and each subscription adds its own entry.
        return fetcher.fetchAudioCues(raceUUID, segmentUUID, locale)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                addToRequests(raceUUID, segmentUUID, locale, notificationIntentExtras)
                notifyRequestListUpdate()
            }
            .doFinally {
                removeFromRequests(raceUUID, segmentUUID, locale)
                notifyRequestListUpdate()

                // A completed subject emits nothing further, so observers read completion as the
                // end of all fetching.
                if (!activelyFetchingCues) {
                    requestListSubject.onComplete()
                }
            }
    }

    companion object {
        fun newInstance(context: Context): RaceModeAudioCueFetcherServiceController {
            return RaceModeAudioCueFetcherServiceController(RaceModeAudioCueStateManager.newInstance(context))
        }
    }
}
