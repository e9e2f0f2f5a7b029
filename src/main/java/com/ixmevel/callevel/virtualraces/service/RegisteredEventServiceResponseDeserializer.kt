/*
 * Turns a registered-events service reply into a RegisteredEventServiceResponse that holds a list
 * of events and a result code. deserialize reads either an error code or a resultCode plus an
 * "events" array. Each event object then goes through buildEventsFromJson, which builds its races
 * (with their segments and audio status) before buildEventFromJson picks a relay or an individual
 * event. Failures are caught and logged at the event level and at the race level, so a bad entry
 * is dropped rather than spoiling the whole reply. Epoch fields are multiplied by 1000, so 5
 * becomes 5000.
 */
package com.ixmevel.callevel.virtualraces.service

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.util.extensions.getOrNull
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.EventType
import com.ixmevel.callevel.virtualraces.model.IndividualRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.ixmevel.callevel.virtualraces.model.RaceModeAudioStatus
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayVirtualRace
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegment
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Locale

class RegisteredEventServiceResponseDeserializer : JsonDeserializer<RegisteredEventServiceResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RegisteredEventServiceResponse {
        // Stays at the unknown-error code when the body is null, when no code field is present, or
        // when parsing throws before a code is read.
        var resultCode = WebServiceResult.UnknownError.resultCode
        val registeredEvents: MutableList<RegisteredEvent> = ArrayList()
        try {
            LogUtil.d(
                LOG_TAG,
                "Received virtual events response from service: $json"
            )
            // A null body skips this block and returns an empty list. A body that is not an object
            // throws from asJsonObject, and the catch below handles it.
            json?.asJsonObject?.apply {
                // An "error" object takes precedence: its code is used and any "events" in the
                // same body is ignored.
                if (has("error")) {
                    val error = getAsJsonObject("error")
                    if (error.has("code")) {
                        resultCode = error["code"].asInt
                    }
                } else {
                    if (has("resultCode")) {
                        resultCode = get("resultCode").asInt
                    }
                    if (has("events")) {
                        val eventsElement = get("events")
                        // A non-array "events" is only logged, so the reply carries no events but
                        // keeps any resultCode already read.
                        if (eventsElement.isJsonArray) {
                            registeredEvents.addAll(
                                buildEventsFromJson(
                                    eventsElement.asJsonArray
                                )
                            )
                        } else {
                            LogUtil.e(
                                LOG_TAG,
                                "Events json object is not array: $eventsElement"
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Returns with whatever resultCode was set before the throw. Events are added only
            // after the whole array has been built.
            LogUtil.e(LOG_TAG, "Exception deserializing json", e)
        }
        return RegisteredEventServiceResponse(registeredEvents, resultCode)
    }

    /**
     * Required keys are read with get(...).asString, so a missing one throws and is caught below,
     * and the event becomes null and is dropped. An unrecognised status falls back to JOINED
     * whenever fromString yields null.
     */
    private fun buildEventFromJson(eventObject: JsonObject, races: List<VirtualRace>): RegisteredEvent? {
        try {
            val segmentUuid = eventObject.getOrNull("segmentUuid")?.asString
            val teamName = eventObject.getOrNull("teamName")?.asString
            val completedDate = eventObject.extractOptionalDatesFromJson("completedDateEpoch")?.times(1000)

            // A relay event has a segment, a team and exactly one relay race
            return if (segmentUuid != null && teamName != null && races.size == 1 && races[0] is RelayVirtualRace) {
                // The single race is cast here because the condition above has already checked its
                // type.
                RelayRegisteredEvent(
                    uuid = eventObject["eventUuid"].asString,
                    externalEventUuid = eventObject["externalEventUuid"].asString,
                    name = eventObject["name"].asString,
                    logo = eventObject["logo"].asString,
                    status = EventRegistrationStatus.fromString(eventObject["status"].asString)
                        ?: EventRegistrationStatus.JOINED,
                    subEventName = eventObject["subEventName"].asString,
                    race = races[0] as RelayVirtualRace,
                    primaryColor = eventObject["primaryColor"].asString,
                    registrationUrl = eventObject.getOrNull("registrationUrl")?.asString,
                    manageTeamUrl = eventObject.getOrNull("manageTeamUrl")?.asString,
                    teamJoinUrl = eventObject.getOrNull("teamJoinUrl")?.asString,
                    segmentUUID = segmentUuid,
                    teamName = teamName,
                    completionDate = completedDate,
                    eventType = eventObject.extractEventTypeFromJson(),
                    participantUrl = eventObject.getOrNull("participantUrl")?.asString,
                    eventDetailsUrl = eventObject.getOrNull("url")?.asString
                )
            } else {
                // Relay races are filtered out here. For example, an event with one relay race but
                // no teamName becomes an individual event with an empty race list.
                IndividualRegisteredEvent(
                    uuid = eventObject["eventUuid"].asString,
                    externalEventUuid = eventObject["externalEventUuid"].asString,
                    name = eventObject["name"].asString,
                    logo = eventObject["logo"].asString,
                    status = EventRegistrationStatus.fromString(eventObject["status"].asString)
                        ?: EventRegistrationStatus.JOINED,
                    subEventName = eventObject["subEventName"].asString,
                    races = races.mapNotNull { it as? IndividualVirtualRace },
                    primaryColor = eventObject["primaryColor"].asString,
                    registrationUrl = eventObject.getOrNull("registrationUrl")?.asString,
                    completionDate = completedDate,
                    eventType = eventObject.extractEventTypeFromJson(),
                    participantUrl = eventObject.getOrNull("participantUrl")?.asString,
                    eventDetailsUrl = eventObject.getOrNull("url")?.asString
                )
            }

        } catch (e: Exception) {
            LogUtil.e(LOG_TAG, "Exception creating RegisteredEvent from $eventObject", e)
            return null
        }
    }

    /**
     * Non-object array entries are skipped. The remaining events keep their array order.
     */
    private fun buildEventsFromJson(eventsJsonArray: JsonArray): List<RegisteredEvent> {
        val eventJsonObjectList = eventsJsonArray.mapNotNull { it as? JsonObject }

        return eventJsonObjectList
            .mapNotNull {
                // A missing "races" or "eventUuid" drops only this event.
                try {
                    // A "races" value that is not an array also throws here and drops only this
                    // event.
                    val racesJsonArray = it["races"].asJsonArray
                    val eventUuid = it["eventUuid"].asString
                    val races = buildRacesFromJson(racesJsonArray, eventUuid)
                    buildEventFromJson(it, races)
                } catch (e: Exception) {
                    LogUtil.e(LOG_TAG, "Exception reading races from $it", e)
                    null
                }
            }

    }

    /**
     * A race with a non-empty segments array becomes a relay race, and any other race becomes
     * individual. A missing raceUuid, name or distanceMeters, or any segment that fails to build,
     * makes the whole race null, and it is dropped.
     */
    private fun buildRaceFromJson(raceObject: JsonObject, eventUuid: String): VirtualRace? {
        return try {
            val raceUuid = raceObject["raceUuid"].asString
            val segments = raceObject.getOrNull("segments")
                ?.asJsonArray?.let {
                    buildSegmentsFromJson(it, eventUuid, raceUuid)
                }
            val resultsUrl = raceObject.getOrNull("resultsUrl")?.asString
            val raceModeAudioStatus = buildRaceModeAudioStatusFromJson(raceObject)
            // An empty "segments" array counts the same as an absent one and yields an individual
            // race.
            if (segments != null && segments.isNotEmpty()) {
                RelayVirtualRace(
                    uuid = raceUuid,
                    eventUUID = eventUuid,
                    name = raceObject["name"].asString,
                    startDate = raceObject.extractOptionalDatesFromJson("startDate")?.times(1000),
                    endDate = raceObject.extractOptionalDatesFromJson("endDate")?.times(1000),
                    distanceMeters = raceObject["distanceMeters"].asLong,
                    segments = segments,
                    resultsUrl = resultsUrl,
                    raceModeAudioStatus = raceModeAudioStatus
                )
            } else {
                IndividualVirtualRace(
                    uuid = raceUuid,
                    eventUUID = eventUuid,
                    name = raceObject["name"].asString,
                    startDate = raceObject.extractOptionalDatesFromJson("startDate")?.times(1000),
                    endDate = raceObject.extractOptionalDatesFromJson("endDate")?.times(1000),
                    distanceMeters = raceObject["distanceMeters"].asLong,
                    resultsUrl = resultsUrl,
                    raceModeAudioStatus = raceModeAudioStatus
                )

            }
        } catch (e: Exception) {
            LogUtil.e(LOG_TAG, "Exception creating VirtualRace from $raceObject", e)
            null
        }
    }

    /**
     * A missing or false audioCuesAvailable gives Unsupported. When supported, a missing timestamp
     * becomes 0 and missing locales become an empty list.
     */
    private fun buildRaceModeAudioStatusFromJson(raceObject: JsonObject): RaceModeAudioStatus {
        val supported = raceObject.getOrNull("audioCuesAvailable")?.asBoolean ?: false
        return if (supported) {
            val lastUpdatedAt = raceObject.extractOptionalDatesFromJson("audioCueLastUpdatedEpoch")?.times(1000) ?: 0L
            // Locale strings are split on "-" into language, country and variant
            val audioLocales = raceObject.getOrNull("audioCueLocales")
                ?.asJsonArray
                ?.mapNotNull { it.asString }
                ?.map { localeString -> localeString.trim() }
                ?.map { localeString -> localeString.split("-") }
                ?.mapNotNull { localeStringList ->
                    when {
                        // For example, " en-GB " is trimmed and split to ["en","GB"], giving
                        // Locale("en","GB"). "de" gives Locale("de"), and "a-b-c-d" uses only its
                        // first three parts.
                        localeStringList.size == 1 -> Locale(localeStringList[0])
                        localeStringList.size == 2 -> Locale(localeStringList[0], localeStringList[1])
                        localeStringList.size > 2 -> Locale(localeStringList[0], localeStringList[1], localeStringList[2])
                        else -> null
                    }
                } ?: emptyList()

            RaceModeAudioStatus.Supported(lastUpdatedAt, audioLocales)
        } else RaceModeAudioStatus.Unsupported
    }

    /**
     * The event's uuid is passed down so that every race and segment records its parent event.
     * Races that fail to build are left out.
     */
    private fun buildRacesFromJson(racesJsonArray: JsonArray, eventUuid: String): List<VirtualRace> {
        return racesJsonArray.mapNotNull { it as? JsonObject }
            .mapNotNull {
                buildRaceFromJson(it, eventUuid)
            }
    }

    /**
     * There is no catch here: a segment missing segmentUuid, type, status, position,
     * distanceMeters or isTeamCaptain throws up to buildRaceFromJson and drops the race. An
     * unrecognised status becomes OPEN.
     */
    private fun buildSegmentsFromJson(segmentsJsonArray: JsonArray, eventUuid: String, raceUuid: String): List<VirtualRaceSegment> {
        return segmentsJsonArray
            .mapNotNull { it as? JsonObject }
            .map { segmentObject ->
                VirtualRaceSegment(
                    segmentUUID = segmentObject["segmentUuid"].asString,
                    eventUUID = eventUuid,
                    raceUUID = raceUuid,
                    firstName = segmentObject.getOrNull("firstName")?.asString,
                    lastName = segmentObject.getOrNull("lastName")?.asString,
                    type = segmentObject["type"].asString,
                    status = VirtualRaceSegmentStatus.fromString(segmentObject["status"].asString)
                        ?: VirtualRaceSegmentStatus.OPEN,
                    position = segmentObject["position"].asInt,
                    distanceMeters = segmentObject["distanceMeters"].asLong,
                    isTeamCaptain = segmentObject["isTeamCaptain"].asBoolean,
                    userId = segmentObject.getOrNull("userId")?.asInt,
                    tripUUID = segmentObject.getOrNull("tripUuid")?.asString
                )
            }

    }

    /**
     * Returns the raw epoch number, or null when the key is absent or JSON null. A non-numeric
     * value throws from asLong. Callers do the scaling.
     */
    private fun JsonObject.extractOptionalDatesFromJson(
        key: String
    ): Long? {
        return if (has(key) && !get(key).isJsonNull) {
            get(key).asLong
        } else {
            null
        }
    }

    /**
     * A missing or unrecognised eventType defaults to VIRTUAL.
     */
    private fun JsonObject.extractEventTypeFromJson(): EventType {
        return when (this.getOrNull("eventType")?.asString) {
            "VIRTUAL" -> EventType.VIRTUAL
            "IN_PERSON" -> EventType.IN_PERSON
            else -> EventType.VIRTUAL
        }
    }

    companion object {
        private const val LOG_TAG = "RegisteredEventServiceResponseDeserializer"
    }

}
