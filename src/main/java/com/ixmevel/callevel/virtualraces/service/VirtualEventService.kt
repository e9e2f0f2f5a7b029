/*
 * Declares the virtual events operations as RxJava Singles, each emitting one result or an error.
 * They cover fetching joined and available events, registering an event token, validating a trip,
 * and fetching race audio info.
 */
package com.ixmevel.callevel.virtualraces.service

import com.ixmevel.callevel.virtualraces.AvailableVirtualEvent
import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.racemode.RemoteRaceAudioInfo
import com.google.gson.JsonArray

import io.reactivex.Single

import java.util.Locale

interface VirtualEventService {

    fun fetchVirtualEvents(): Single<List<VirtualEvent>>
    fun fetchAvailableVirtualEvents(): Single<List<AvailableVirtualEvent>>
    fun registerVirtualRaceToken(externalEventUuid: String): Single<Boolean>
    /**
     * Checks one trip against a race segment, using its duration, date and composition array.
     */
    fun validateTripForRace(
        segmentUuid: String,
        raceUuid: String,
        tripUuid: String,
        durationSeconds: Long,
        eventDate: String,
        compositionJSONArray: JsonArray
    ): Single<RaceTripValidationResponse>

    fun getRaceModeAudioInfo(
        eventUuid: String,
        raceUuid: String,
        locale: Locale
    ): Single<RemoteRaceAudioInfo>
}
