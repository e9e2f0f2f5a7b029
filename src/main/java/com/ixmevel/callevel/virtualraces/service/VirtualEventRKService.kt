/*
 * Implements VirtualEventService on top of RKWebService, returning Singles that either emit the
 * payload or error. The event and available-event fetches fail when the result code is not
 * Success. The event fetch also flattens the server events, merges in the debug individual and
 * relay streams, and collects one list. Token registration maps the result code to a Boolean
 * instead of failing. Audio info goes through a web service taken from WebServiceFactory on each
 * call, is re-parsed by a race-specific deserializer, and errors when no audio info comes back.
 */
package com.ixmevel.callevel.virtualraces.service

import android.content.Context
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.AvailableVirtualEvent
import com.ixmevel.callevel.virtualraces.IndividualVirtualEvent
import com.ixmevel.callevel.virtualraces.RelayVirtualEvent
import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.debug.DebugVirtualEventStore
import com.ixmevel.callevel.virtualraces.racemode.RemoteRaceAudioInfo
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Locale

class VirtualEventRKService (
    private val context: Context,
    private val rkWebService: RKWebService,
    private val debugIndividualEvents: Observable<IndividualVirtualEvent>,
    private val debugRelayEvents: Observable<RelayVirtualEvent>
) : VirtualEventService {
    override fun fetchVirtualEvents(): Single<List<VirtualEvent>> {
        // takeIf keeps the response only when it has the success code; otherwise the elvis throws,
        // and the Single errors with that code in its message. Because toList waits for
        // completion, the result emits only after the server list and both debug streams have
        // completed.
        return rkWebService.virtualEvents
            .map { it.takeIf { response -> response.resultCode == WebServiceResult.Success.resultCode }
            ?.events ?: throw Exception("Received non-success result code of ${it.resultCode} when fetching events")  }
            .toObservable()
            .flatMapIterable { it }
            .mergeWith(debugIndividualEvents)
            .mergeWith(debugRelayEvents)
            .toList()
    }

    override fun fetchAvailableVirtualEvents(): Single<List<AvailableVirtualEvent>> {
        // This uses the same success check as fetchVirtualEvents, but without merging any debug
        // events.
        return rkWebService.availableVirtualEvents
            .map { it.takeIf { response -> response.resultCode == WebServiceResult.Success.resultCode }
                    ?.availableEvents ?: throw Exception("Received non-success results code of ${it.resultCode} when fetching available events")  }
    }

    override fun registerVirtualRaceToken(token: String): Single<Boolean> {
        // Any non-success code is logged at debug level and becomes false rather than an error;
        // failures of the call itself still error the Single.
        return rkWebService.registerVirtualRaceToken(token)
            .doOnSuccess { LogUtil.d(TAG, "Register call received a result code of ${it.resultCode}") }
            .map { it.resultCode == WebServiceResult.Success.resultCode  }
    }

    override fun validateTripForRace(
        virtualEventUUID: String,
        virtualRaceUUID: String,
        iso8601StartTime: String,
        distance: Long,
        tripUUID: String,
        tripPoints: JsonArray
    ): Single<RaceTripValidationResponse> {
        // The trip points are sent as their JSON text, produced by toString.
        return rkWebService.validateTripForRace(
            virtualEventUUID,
            virtualRaceUUID,
            iso8601StartTime,
            distance,
            tripUUID,
            tripPoints.toString());
    }

    override fun getRaceModeAudioInfo(raceUUID: String, segmentUUID: String?, locale: Locale): Single<RemoteRaceAudioInfo> {
        return WebServiceFactory.getRKWebService(context)
            .getVirtualRaceAudioCue(raceUUID, segmentUUID, getLocaleStringForRaceModeAudioInfo(locale))
            .map {
                // The reply is converted with toString and parsed back into a JsonElement, so the
                // deserializer can be called directly with the race UUID, passing null type and
                // context.
                val jsonElement = Gson().fromJson(it.toString(), JsonElement::class.java)
                VirtualRaceRKServiceAudioInfoResponseDeserializer(raceUUID).deserialize(jsonElement, null, null)
            }
            .map {
                // A response without audio info becomes an error carrying its result code and
                // message.
                if (it.audioInfo != null) {
                    it.audioInfo
                } else {
                    val errorMessage = "Result code: ${it.resultCode}. Message: ${it.message}"
                    throw Exception(errorMessage)
                }
            }
    }

    private fun getLocaleStringForRaceModeAudioInfo(locale: Locale): String {
        // For example, language "en" and country "US" give "en-US"; a locale with an empty country
        // gives "en-".
        return "${locale.language}-${locale.country}"
    }

    companion object {
        private const val TAG = "VirtualEventRKService"

        /**
         * The service keeps only the application context. The debug store supplies the two streams
         * merged into fetchVirtualEvents.
         */
        fun newInstance(context: Context): VirtualEventService = DebugVirtualEventStore.getInstance(context).let {
            VirtualEventRKService(
                context = context.applicationContext,
                rkWebService = WebServiceFactory.getRKWebService(context.applicationContext),
                debugIndividualEvents = it.individualEvents,
                debugRelayEvents = it.relayEvents)
        }

    }
}
