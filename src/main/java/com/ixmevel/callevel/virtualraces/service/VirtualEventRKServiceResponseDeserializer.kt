/*
 * Turns a virtual events service reply into a VirtualEventRKServiceResponse that holds a result
 * code and a list of events, for use as a Gson deserializer. deserialize reads the top-level
 * "error", "resultCode" and "events" keys, then hands the events array to buildEventsFromJson.
 * That method builds each event's races first through buildRacesFromJson and buildRaceFromJson,
 * which attach segments and audio status, and then picks the event type in buildEventFromJson. A
 * race or event whose required fields fail to read is logged and dropped, so one bad entry does
 * not discard its siblings. Every date value read here is multiplied by 1000 before it is stored.
 */
package com.ixmevel.callevel.virtualraces.service

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.util.extensions.getOrNull
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.IndividualVirtualEvent
import com.ixmevel.callevel.virtualraces.model.IndividualVirtualRace
import com.ixmevel.callevel.virtualraces.model.RaceModeAudioStatus
import com.ixmevel.callevel.virtualraces.RelayVirtualEvent
import com.ixmevel.callevel.virtualraces.model.RelayVirtualRace
import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.VirtualEventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegment
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type
import java.util.Locale

class VirtualEventRKServiceResponseDeserializer : JsonDeserializer<VirtualEventRKServiceResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): VirtualEventRKServiceResponse {
        // Stays at the unknown-error code when the reply carries neither an error code nor
        // "resultCode", or when reading fails before either is set.
        var resultCode: Number = WebServiceResult.UnknownError.resultCode
        val virtualEvents = mutableListOf<VirtualEvent>()
        val logTag = "VirtualEventRKServiceResponseDeserializer"

        // Any exception that escapes the builders below is caught here, so the caller still gets a
        // response. In that case the events list is empty, because addAll only runs after
        // buildEventsFromJson returns, but a resultCode already read is kept.
        try {
            LogUtil.d(logTag, "Received virtual events response from service: $json")
            json?.let { element ->
                element.asJsonObject?.let {
                    // An "error" object takes priority: its code becomes the result and "events"
                    // is not read at all, so the list stays empty.
                    if (it.has("error")) {
                        val error = it.getAsJsonObject("error")
                        if (error.has("code")) {
                            resultCode = error.get("code").asInt
                        }
                    } else {
                        if (it.has("resultCode")) {
                            resultCode = it.get("resultCode").asInt
                        }

                        if (it.has("events")) {
                            val events = it.get("events")
                            if (events.isJsonArray) {
                                val eventsArray = events.asJsonArray
                                // An event missing "races" or "eventUuid" is skipped inside this
                                // call; the other events are still kept.
                                virtualEvents.addAll(buildEventsFromJson(eventsArray))
                            } else {
                                LogUtil.e(logTag, "Events json object is not array: $events")
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(logTag, "Exception deserializing json", e)
        }

        // The code is held as a Number while parsing and is narrowed to Int only here.
        return VirtualEventRKServiceResponse(virtualEvents, resultCode.toInt())
    }

    private fun buildEventsFromJson(eventsArray: JsonArray): List<VirtualEvent> {
        // Array elements that are not JSON objects are skipped without logging.
        val eventObjects = eventsArray.filterIsInstance<JsonObject>()
        val virtualEvents = mutableListOf<VirtualEvent>()

        eventObjects.forEach { eventJson ->
            val racesJson = eventJson.getOrNull("races")?.asJsonArray ?: return@forEach
            val eventUuid = eventJson.getOrNull("eventUuid")?.asString ?: return@forEach
            // Races are built before the event because buildEventFromJson picks the relay or
            // individual event type from the resulting races.
            val races = buildRacesFromJson(racesJson, eventUuid)
            val event = buildEventFromJson(eventJson, races)
            event?.let {
                virtualEvents.add(it)
            }
        }

        return virtualEvents
    }

    /**
     * Returns a relay event only when "segmentUuid" and "teamName" are both present and there is
     * exactly one race, which is a relay race. In every other case it returns an individual event
     * that keeps only the individual races. For example, an event with two races, one of them a
     * relay, becomes an individual event with one race. A missing required key such as "name"
     * makes get return null, and the resulting exception is caught below, so null is returned.
     */
    private fun buildEventFromJson(eventJson: JsonObject, races: List<VirtualRace>): VirtualEvent? {
        try {
            val clubUuid: String? = eventJson.getOrNull("segmentUuid")?.asString
            val partneredClubName: String? = eventJson.getOrNull("teamName")?.asString
            val completedDate: Long? =
                eventJson.extractOptionalDatesFromJson("completedDateEpoch")?.times(1000)

            // The status falls back to JOINED when fromString gives null.
            return if (clubUuid != null && partneredClubName != null && races.size == 1 && races[0] is RelayVirtualRace) {
                RelayVirtualEvent(
                    uuid = eventJson["eventUuid"].asString,
                    externalEventUuid = eventJson["externalEventUuid"].asString,
                    name = eventJson["name"].asString,
                    logo = eventJson["logo"].asString,
                    status = VirtualEventRegistrationStatus.fromString(
                        eventJson["status"].asString,
                    ) ?: VirtualEventRegistrationStatus.JOINED,
                    subEventName = eventJson["subEventName"].asString,
                    race = races[0] as RelayVirtualRace,
                    primaryColor = eventJson["primaryColor"].asString,
                    registrationUrl = eventJson.getOrNull("registrationUrl")?.asString,
                    manageTeamUrl = eventJson.getOrNull("manageTeamUrl")?.asString,
                    teamJoinUrl = eventJson.getOrNull("teamJoinUrl")?.asString,
                    segmentUUID = clubUuid,
                    teamName = partneredClubName,
                    completionDate = completedDate,
                )
            } else {
                IndividualVirtualEvent(
                    uuid = eventJson["eventUuid"].asString,
                    externalEventUuid = eventJson["externalEventUuid"].asString,
                    name = eventJson["name"].asString,
                    logo = eventJson["logo"].asString,
                    status = VirtualEventRegistrationStatus.fromString(
                        eventJson["status"].asString,
                    ) ?: VirtualEventRegistrationStatus.JOINED,
                    subEventName = eventJson["subEventName"].asString,
                    races = races
                        .filterIsInstance<IndividualVirtualRace>()
                        .toMutableList(),
                    primaryColor = eventJson["primaryColor"].asString,
                    registrationUrl = eventJson.getOrNull("registrationUrl")?.asString,
                    completionDate = completedDate,
                )
            }
        } catch (e: Exception) {
            // Returning null lets buildEventsFromJson drop just this event and keep the others.
            LogUtil.e("VirtualEventRKServiceResponseDeserializer", "Exception creating VirtualEvent from $eventJson", e)
            return null
        }
    }

    /**
     * Races that are not objects, or that buildRaceFromJson rejects, are left out, and the rest
     * keep their order in the array.
     */
    private fun buildRacesFromJson(racesArray: JsonArray, eventUuid: String): List<VirtualRace> {
        val raceObjects = racesArray.filterIsInstance<JsonObject>()
        val virtualRaces = mutableListOf<VirtualRace>()

        for (raceJson in raceObjects) {
            val race = buildRaceFromJson(raceJson, eventUuid)
            race?.let {
                virtualRaces.add(it)
            }
        }
        return virtualRaces
    }

    /**
     * A race becomes a RelayVirtualRace only when "segments" yields at least one segment. An
     * absent or empty "segments" array gives an IndividualVirtualRace. A missing required segment
     * field throws inside buildSegmentsFromJson, and the catch below then discards the whole race,
     * not just that segment.
     */
    private fun buildRaceFromJson(raceJson: JsonObject, eventUuid: String): VirtualRace? {
        try {
            val raceUuid = raceJson["raceUuid"].asString
            val segmentJson = raceJson.getOrNull("segments")?.asJsonArray
            val segments = segmentJson?.let {
                buildSegmentsFromJson(it, eventUuid, raceUuid)
            }
            val resultsUrl = raceJson.getOrNull("resultsUrl")?.asString
            val raceModeAudioStatus = buildRaceModeAudioStatusFromJson(raceJson)
            // Start and end dates are optional, and each one present is multiplied by 1000. For
            // example, a startDate of 1700 becomes 1700000.
            return if (!segments.isNullOrEmpty()) {
                RelayVirtualRace(
                    uuid = raceUuid,
                    name = raceJson["name"].asString,
                    eventUUID = eventUuid,
                    startDate = raceJson.extractOptionalDatesFromJson("startDate")?.times(1000),
                    endDate = raceJson.extractOptionalDatesFromJson("endDate")?.times(1000),
                    distanceMeters = raceJson["distanceMeters"].asLong,
                    segments = segments,
                    resultsUrl = resultsUrl,
                    raceModeAudioStatus = raceModeAudioStatus,
                )
            } else {
                IndividualVirtualRace(
                    uuid = raceUuid,
                    eventUUID = eventUuid,
                    name = raceJson["name"].asString,
                    startDate = raceJson.extractOptionalDatesFromJson("startDate")?.times(1000),
                    endDate = raceJson.extractOptionalDatesFromJson("endDate")?.times(1000),
                    distanceMeters = raceJson["distanceMeters"].asLong,
                    resultsUrl = resultsUrl,
                    raceModeAudioStatus = raceModeAudioStatus,
                )
            }
        } catch (e: Exception) {
            // The race is dropped rather than the event, so the event may still be built from its
            // remaining races.
            LogUtil.e(
                "VirtualEventRKServiceResponseDeserializer",
                "Exception creating VirtualRace from $raceJson",
                e
            )
            return null
        }
    }

    /**
     * Returns Unsupported unless "audioCuesAvailable" is true. A missing flag counts as false.
     */
    private fun buildRaceModeAudioStatusFromJson(
        raceJson: JsonObject,
    ): RaceModeAudioStatus {
        val audioCuesAvailable = raceJson.getOrNull("audioCuesAvailable")?.asBoolean ?: false

        return if (audioCuesAvailable) {
            // When no update date is present, lastUpdated becomes 0.
            val lastUpdatedDate = raceJson
                .extractOptionalDatesFromJson("audioCueLastUpdatedEpoch")
                ?.times(1000)
                ?: 0L

            // Locale tags are split on "-" into language, country and variant
            val audioLocales = raceJson
                .getOrNull("audioCueLocales")
                ?.asJsonArray
                ?.mapNotNull { it.asString }
                ?.map { it.trim() }
                ?.map { it.split("-") }
                ?.mapNotNull { localeParts ->
                    when {
                        // For example, "en" gives Locale("en") and "en-US" gives Locale("en",
                        // "US"). A tag like "de-DE-x-y" uses only its first three parts, so the
                        // "y" part is ignored.
                        localeParts.size == 1 -> Locale(localeParts[0])
                        localeParts.size == 2 -> Locale(localeParts[0], localeParts[1])
                        localeParts.size > 2 -> Locale(localeParts[0], localeParts[1], localeParts[2])
                        else -> null
                    }
                }
                ?: emptyList()

            RaceModeAudioStatus.Supported(
                lastUpdated = lastUpdatedDate,
                supportedLocales = audioLocales,
            )
        } else {
            RaceModeAudioStatus.Unsupported
        }
    }

    /**
     * Every listed segment object must carry segmentUuid, type, status, position, distanceMeters
     * and isTeamCaptain, or the get call returns null and the following read throws to
     * buildRaceFromJson. Name, user id and trip uuid are optional. The list is presized to the
     * number of object elements.
     */
    private fun buildSegmentsFromJson(
        segmentsArray: JsonArray,
        eventUuid: String,
        raceUuid: String,
    ): List<VirtualRaceSegment> {
        val segmentObjects = segmentsArray.filterIsInstance<JsonObject>()
        val segments: MutableList<VirtualRaceSegment> = ArrayList<VirtualRaceSegment>(segmentObjects.size)

        for (segmentJson: JsonObject in segmentObjects) {
            val segmentUuid: String = segmentJson["segmentUuid"].asString
            val firstName: String? = segmentJson.getOrNull("firstName")?.asString
            val lastName: String? = segmentJson.getOrNull("lastName")?.asString
            val type: String = segmentJson["type"].asString
            val status: VirtualRaceSegmentStatus =
                VirtualRaceSegmentStatus.fromString(segmentJson["status"].asString) ?: VirtualRaceSegmentStatus.OPEN
            val position: Int = segmentJson["position"].asInt
            val distanceMeters: Long = segmentJson["distanceMeters"].asLong
            val userId: Int? = segmentJson.getOrNull("userId")?.asInt
            val tripUuid: String? = segmentJson.getOrNull("tripUuid")?.asString
            val isTeamCaptain = segmentJson["isTeamCaptain"].asBoolean
            // The event and race uuids come from the callers, not from the segment JSON, so each
            // segment is tied to the race that contains it.
            val segment = VirtualRaceSegment(
                segmentUUID = segmentUuid,
                eventUUID = eventUuid,
                raceUUID = raceUuid,
                firstName = firstName,
                lastName = lastName,
                type = type,
                status = status,
                position = position,
                distanceMeters = distanceMeters,
                isTeamCaptain = isTeamCaptain,
                userId = userId,
                tripUUID = tripUuid,
            )
            segments.add(segment)
        }
        return segments
    }

    /**
     * Gives null both for an absent key and for an explicit JSON null, so callers can treat
     * optional dates uniformly before multiplying them by 1000.
     */
    private fun JsonObject.extractOptionalDatesFromJson(key: String): Long? {
        return if (has(key) && !get(key).isJsonNull) {
            get(key).asLong
        } else {
            null
        }
    }
}
