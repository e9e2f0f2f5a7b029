/*
 * Wraps the remote web service for virtual race calls and turns each RxJava response into either
 * its payload or an error. Registration and event fetches succeed only when the result code equals
 * the success code from WebServiceResult. Registered events from the server are then merged with
 * the debug individual and relay event streams into one list. Race-mode audio cue responses are
 * parsed with a dedicated deserializer, and token registration reports success as a boolean. Trip
 * validation sends the trip points as JSON text.
 */
package com.ixmevel.callevel.virtualraces.service

import android.content.Context
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.debug.DebugRegisteredEventStore
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.model.IndividualRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.racemode.RemoteRaceAudioInfo
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement

import io.reactivex.Observable
import io.reactivex.Single

import java.util.Locale

/**
 * An implementation of [VirtualRaceService].
 */
class VirtualRaceServiceImpl(
    private val context: Context,
    private val rkWebService: RKWebService,
    private val debugIndividualEvents: Observable<IndividualRegisteredEvent>,
    private val debugRelayEvents: Observable<RelayRegisteredEvent>
) : VirtualRaceService {

    companion object {

        /**
         * @param context The Android context.
         * @return A new [VirtualRaceService] instance.
         */
        fun newInstance(context: Context): VirtualRaceService {
            val debugEventStore = DebugRegisteredEventStore.getInstance(context)
            // Both the stored context and the web service are built from the application context,
            // so the instance never keeps the caller's context, which may be an activity.
            return VirtualRaceServiceImpl(
                context.applicationContext,
                WebServiceFactory.getRKWebService(context.applicationContext),
                debugEventStore.individualEvents,
                debugEventStore.relayEvents
            )
        }
    }

    /**
     * See [VirtualRaceService.fetchAvailableEventRegistrations]
     */
    override fun fetchAvailableEventRegistrations(
        countryCode: String,
        lat: Double?,
        lng: Double?
    ): Single<List<AvailableEventRegistration>> {
        return rkWebService.getAvailableEventRegistrations(countryCode, lat, lng)
            .flatMap {
                // A non-success code becomes an error Single carrying the code, so subscribers get
                // onError rather than an empty or partial list.
                if (it.resultCode == WebServiceResult.Success.resultCode) {
                    Single.just(it.availableEventRegistrations)
                } else {
                    val errorMsg = "Received non-success results code of ${it.resultCode} " +
                        "when fetching available event registrations"
                    Single.error(Exception(errorMsg))
                }
            }
    }

    /**
     * See [VirtualRaceService.fetchRegisteredEvents]
     */
    override fun fetchRegisteredEvents(): Single<List<RegisteredEvent>> {
        // The server list is flattened into single items so it can be merged with the two debug
        // streams. toList emits only after the server source and both debug observables complete,
        // so a debug stream that never completes keeps this Single from emitting. A server error
        // ends the whole result with that error.
        return rkWebService.getRegisteredEvents()
            .flatMap {
                if (it.resultCode == WebServiceResult.Success.resultCode) {
                    Single.just(it.events)
                } else {
                    val errorMsg = "Received non-success result code of ${it.resultCode} " +
                        "when fetching registered events"
                    Single.error(Exception(errorMsg))
                }
            }.toObservable()
            .flatMapIterable { it }
            .mergeWith(debugIndividualEvents)
            .mergeWith(debugRelayEvents)
            .toList()
    }

    /**
     * See [VirtualRaceService.getRaceModeAudioInfo]
     */
    override fun getRaceModeAudioInfo(
        raceUUID: String,
        segmentUUID: String?,
        locale: Locale
    ): Single<RemoteRaceAudioInfo> {
        val service = WebServiceFactory.getRKWebService(context)
        // The raw response is turned into a string and parsed again into a JsonElement, so the
        // custom deserializer can read it outside Gson's normal adapter path.
        return service.getVirtualRaceAudioCue(
            raceUUID,
            segmentUUID,
            getLocaleStringForRaceModeAudioInfo(locale)
        )
            .map { jsonObject ->
                val json = Gson().fromJson(jsonObject.toString(), JsonElement::class.java)
                // The deserializer is given the race UUID. Its type and context arguments are
                // passed as null because it is called directly rather than through Gson.
                VirtualRaceRKServiceAudioInfoResponseDeserializer(raceUUID).deserialize(
                    json,
                    null,
                    null
                )
            }
            .flatMap { response ->
                if (response.audioInfo != null) {
                    // Success here depends on audioInfo being present, not on the result code. A
                    // response with no audio info becomes an error holding the code and message.
                    Single.just(response.audioInfo)
                } else {
                    val message = "Result code: ${response.resultCode}. Message: " +
                        response.message.toString()
                    Single.error(Exception(message))
                }
            }
    }

    // Builds a "language-COUNTRY" tag, e.g. "en-US"
    private fun getLocaleStringForRaceModeAudioInfo(locale: Locale): String {
        // An empty country gives a trailing hyphen, for example Locale("fr") yields "fr-".
        return locale.language + "-" + locale.country
    }

    /**
     * See [VirtualRaceService.registerVirtualRaceToken]
     */
    override fun registerVirtualRaceToken(token: String): Single<Boolean> {
        // A non-success code maps to false instead of an error, while a failed call still reaches
        // the subscriber as onError. The log line runs only when a response arrives.
        return rkWebService.registerVirtualRaceToken(token)
            .doOnSuccess { LogUtil.d("VirtualRaceServiceImpl", "Register call received a result code of ${it.resultCode}") }
            .map { response -> response.resultCode == WebServiceResult.Success.resultCode }
    }

    /**
     * The point array is sent as its JSON string form, and the response is passed on unchanged
     * with no result-code check.
     */
    override fun validateTripForRace(
        eventUUID: String,
        raceUUID: String,
        iso8601StartTime: String,
        distance: Long,
        tripUUID: String,
        tripPoints: JsonArray
    ): Single<RaceTripValidationResponse> =
        rkWebService.validateTripForRace(
            eventUUID,
            raceUUID,
            iso8601StartTime,
            distance,
            tripUUID,
            tripPoints.toString()
        )
}
