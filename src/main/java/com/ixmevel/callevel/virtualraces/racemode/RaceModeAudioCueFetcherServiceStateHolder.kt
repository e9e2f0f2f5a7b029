/*
 * Declares the contract for queuing audio cue fetches for a race, with an optional segment and a
 * locale, for observing the list of requested fetches as a stream, and for checking whether one
 * race and segment pair is being fetched.
 */
package com.ixmevel.callevel.virtualraces.racemode

import android.os.Bundle

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.Locale

interface RaceModeAudioCueFetcherServiceStateHolder {

    data class FetchCueRequest(
        val raceUUID: String,
        val segmentUUID: String?,
        val locale: Locale,
        val notificationIntentExtras: Bundle?
    )

    val requestCueUpdates: Observable<List<FetchCueRequest>>

    fun requestFetchCues(
        raceUUID: String,
        segmentUUID: String?,
        locale: Locale,
        notificationIntentExtras: Bundle?
    ): Completable

    fun activelyFetchingRaceCues(
        raceUUID: String,
        segmentUUID: String?
    ): Boolean
}
