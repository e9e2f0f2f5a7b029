/*
 * Turns the registered-events service JSON into a RegisteredEventServiceResponse holding a result
 * code and a list of events. deserialize takes the code from an error object if there is one, and
 * otherwise from resultCode and the events array. Each event's races are built first. A race
 * becomes a relay when it has a non-empty segments array and is individual otherwise. The event
 * becomes a relay only when it has a segment, a team name and exactly one relay race. Exceptions
 * are caught and logged per event and per race, so one malformed entry is dropped without failing
 * the rest, and epoch-second times are scaled to milliseconds.
 */
package com.ixmevel.callevel.races.data.remote

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.util.extensions.getOrNull
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.EventType
import com.ixmevel.callevel.races.model.IndividualRegisteredEvent
import com.ixmevel.callevel.races.model.IndividualVirtualRace
import com.ixmevel.callevel.races.model.RaceModeAudioStatus
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.RelayRegisteredEvent
import com.ixmevel.callevel.races.model.RelayVirtualRace
import com.ixmevel.callevel.races.model.VirtualRace
import com.ixmevel.callevel.races.model.VirtualRaceSegment
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import java.util.Locale

/**
 * Holds no state between calls; every intermediate result lives in locals of deserialize and the
 * helper methods.
 */
internal class RegisteredEventServiceResponseDeserializer : JsonDeserializer<RegisteredEventServiceResponse> {
    companion object {
        private const val TAG = "RegisteredEventServiceResponseDeserializer"
        /**
         * Date and audio timestamps are multiplied by this to get milliseconds, e.g. 1700000000
         * becomes 1700000000000; times on a Long yields a Long.
         */
        private const val MILLISECONDS_IN_SECOND = 1000

        private const val KEY_ERROR = "error"
        private const val KEY_CODE = "code"
        private const val KEY_RESULT_CODE = "resultCode"
        private const val KEY_EVENTS = "events"
        private const val KEY_RACES = "races"
        private const val KEY_SEGMENTS = "segments"
        private const val KEY_EVENT_UUID = "eventUuid"
        private const val KEY_EXTERNAL_EVENT_UUID = "externalEventUuid"
        private const val KEY_RACE_UUID = "raceUuid"
        private const val KEY_SEGMENT_UUID = "segmentUuid"
        private const val KEY_NAME = "name"
        private const val KEY_LOGO = "logo"
        private const val KEY_STATUS = "status"
        private const val KEY_TYPE = "type"
        private const val KEY_FULL_NAME = "fullName"
        private const val KEY_IS_TEAM_CAPTAIN = "isTeamCaptain"
        private const val KEY_POSITION = "position"
        private const val KEY_START_DATE = "startDate"
        private const val KEY_DISTANCE_METERS = "distanceMeters"
        private const val KEY_END_DATE = "endDate"
        private const val KEY_COMPLETED_DATE_EPOCH = "completedDateEpoch"
        private const val KEY_SUB_EVENT_NAME = "subEventName"
        private const val KEY_TEAM_NAME = "teamName"
        private const val KEY_RESULTS_URL = "resultsUrl"
        private const val KEY_PRIMARY_COLOR = "primaryColor"
        private const val KEY_REGISTRATION_URL = "registrationUrl"
        private const val KEY_MANAGE_TEAM_URL = "manageTeamUrl"
        private const val KEY_TEAM_JOIN_URL = "teamJoinUrl"
        private const val KEY_USER_ID = "userId"
        private const val KEY_TRIP_UUID = "tripUuid"
        private const val KEY_EVENT_TYPE = "eventType"
        /**
         * The event details link is read from the plain "url" key.
         */
        private const val KEY_EVENT_DETAILS_URL = "url"
        /**
         * These two strings are matched exactly and case-sensitively in extractEventTypeFromJson;
         * any other value or a missing key maps to VIRTUAL.
         */
        private const val VALUE_EVENT_TYPE_VIRTUAL = "VIRTUAL"
        private const val VALUE_EVENT_TYPE_IN_PERSON = "IN_PERSON"
        private const val KEY_PARTICIPANT_URL = "participantUrl"
        private const val KEY_AUDIO_CUES_AVAILABLE = "audioCuesAvailable"
        private const val KEY_AUDIO_CUE_LAST_UPDATED_EPOCH = "audioCueLastUpdatedEpoch"
        private const val KEY_AUDIO_CUE_LOCALES = "audioCueLocales"
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RegisteredEventServiceResponse {
        // Stays UnknownError unless the JSON supplies a code, so a null body, a body with neither
        // error.code nor resultCode, or an exception before the code is read all report
        // UnknownError.
        var resultCode: Number = WebServiceResult.UnknownError.resultCode
        // Declared outside the try so a response can still be built, with no events, when parsing
        // fails before events are added.
        val events: MutableList<RegisteredEvent> = mutableListOf()

        try {
            LogUtil.d(TAG, "Received virtual events response from service: $json")

            // A null json skips all parsing; a non-object element makes asJsonObject throw, which
            // the outer catch logs, leaving UnknownError and no events.
            json?.asJsonObject?.run {
                // An error object takes precedence, so resultCode and events are ignored even when
                // present; an error without a code leaves UnknownError.
                if (has(KEY_ERROR)) {
                    val errorJson = getAsJsonObject(KEY_ERROR)
                    if (errorJson.has(KEY_CODE)) {
                        resultCode = errorJson[KEY_CODE].asInt
                    }
                } else {
                    // A non-numeric resultCode makes asInt throw before events are read, so the
                    // response then carries no events.
                    if (has(KEY_RESULT_CODE)) {
                        resultCode = get(KEY_RESULT_CODE).asInt
                    }

                    if (has(KEY_EVENTS)) {
                        val eventJsonArray = get(KEY_EVENTS)

                        // A non-array events value is logged and gives an empty list while keeping
                        // the result code already read.
                        if (eventJsonArray.isJsonArray) {
                            events += buildEventsFromJson(eventJsonArray.asJsonArray)
                        } else {
                            LogUtil.e(TAG, "Events json object is not array: $eventJsonArray")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Logs instead of rethrowing; whatever resultCode was set before the failure is still
            // returned.
            LogUtil.e(TAG, "Exception deserializing json", e)
        }

        return RegisteredEventServiceResponse(
            events = events,
            resultCode = resultCode.toInt()
        )
    }

    /**
     * A bad event object is dropped on its own, including one that lacks a races array or
     * eventUuid.
     */
    private fun buildEventsFromJson(jsonEvents: JsonArray): List<RegisteredEvent> {
        // Non-object array entries are skipped silently by filterIsInstance; surviving events keep
        // their array order.
        return jsonEvents
            .filterIsInstance<JsonObject>()
            .mapNotNull { eventJson ->
                try {
                    val raceJsonArray = eventJson.get(KEY_RACES).asJsonArray
                    // The uuid is read once here and passed down so every race and segment carries
                    // its parent event's uuid.
                    val eventUuid = eventJson[KEY_EVENT_UUID].asString

                    buildEventFromJson(json = eventJson, races = buildRacesFromJson(raceJsonArray, eventUuid))
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Exception reading races from $eventJson", e)
                    null
                }
            }
    }

    private fun buildEventFromJson(json: JsonObject, races: List<VirtualRace>): RegisteredEvent? {
        return try {
            val segmentUuid = json.getOrNull(KEY_SEGMENT_UUID)?.asString
            val teamName = json.getOrNull(KEY_TEAM_NAME)?.asString
            // Optional; an absent key or explicit JSON null gives null, otherwise e.g. 1700000000
            // seconds becomes 1700000000000 ms.
            val completedDate = extractOptionalDatesFromJson(json, KEY_COMPLETED_DATE_EPOCH)?.times(
                MILLISECONDS_IN_SECOND)

            // A relay registration carries the user's segment and team and exactly one relay race
            if (segmentUuid != null && teamName != null && races.size == 1 && races[0] is RelayVirtualRace) {
                // Fields read with [] are required: if eventUuid, externalEventUuid, name, status,
                // subEventName or primaryColor is absent, the access throws and the catch drops
                // the event.
                val eventUuid = json[KEY_EVENT_UUID].asString
                val externalEventUuid = json[KEY_EXTERNAL_EVENT_UUID].asString
                val name = json[KEY_NAME].asString
                val logo = json.getOrNull(KEY_LOGO)?.asString
                // When fromString returns null for an unrecognised status the event defaults to
                // JOINED; a missing status key still throws.
                val status = EventRegistrationStatus.fromString(json[KEY_STATUS].asString) ?: EventRegistrationStatus.JOINED
                val subEventName = json[KEY_SUB_EVENT_NAME].asString
                // Cannot fail, because the condition above already checked the single race is a
                // RelayVirtualRace.
                val race = races[0] as RelayVirtualRace
                val primaryColor = json[KEY_PRIMARY_COLOR].asString
                val registrationUrl = json.getOrNull(KEY_REGISTRATION_URL)?.asString
                val manageTeamUrl = json.getOrNull(KEY_MANAGE_TEAM_URL)?.asString
                val teamJoinUrl = json.getOrNull(KEY_TEAM_JOIN_URL)?.asString
                val eventType = extractEventTypeFromJson(json)
                val participantUrl = json.getOrNull(KEY_PARTICIPANT_URL)?.asString
                val detailsUrl = json.getOrNull(KEY_EVENT_DETAILS_URL)?.asString

                RelayRegisteredEvent(
                    eventUuid = eventUuid,
                    externalEventUuid = externalEventUuid,
                    name = name,
                    logoUrl = logo,
                    registrationStatus = status,
                    subEventName = subEventName,
                    race = race,
                    primaryColor = primaryColor,
                    registrationUrl = registrationUrl,
                    manageTeamUrl = manageTeamUrl,
                    teamJoinUrl = teamJoinUrl,
                    segmentUuid = segmentUuid,
                    teamName = teamName,
                    completedDate = completedDate,
                    eventType = eventType,
                    participantUrl = participantUrl,
                    detailsUrl = detailsUrl
                )
            } else {
                val eventUuid = json[KEY_EVENT_UUID].asString
                val externalEventUuid = json[KEY_EXTERNAL_EVENT_UUID].asString
                val name = json[KEY_NAME].asString
                val logo = json.getOrNull(KEY_LOGO)?.asString
                val status = EventRegistrationStatus.fromString(json[KEY_STATUS].asString) ?: EventRegistrationStatus.JOINED
                val subEventName = json[KEY_SUB_EVENT_NAME].asString
                // Relay races are discarded here, so an event with a relay race but no segmentUuid
                // or teamName, or with two races, keeps only its individual races.
                val iRaces = races.mapNotNull { it as? IndividualVirtualRace }
                val primaryColor = json[KEY_PRIMARY_COLOR].asString
                val registrationUrl = json.getOrNull(KEY_REGISTRATION_URL)?.asString
                val eventType = extractEventTypeFromJson(json)
                val participantUrl = json.getOrNull(KEY_PARTICIPANT_URL)?.asString
                val detailsUrl = json.getOrNull(KEY_EVENT_DETAILS_URL)?.asString

                IndividualRegisteredEvent(
                    eventUuid = eventUuid,
                    externalEventUuid = externalEventUuid,
                    name = name,
                    logoUrl = logo,
                    registrationStatus = status,
                    subEventName = subEventName,
                    races = iRaces,
                    primaryColor = primaryColor,
                    registrationUrl = registrationUrl,
                    completedDate = completedDate,
                    eventType = eventType,
                    participantUrl = participantUrl,
                    detailsUrl = detailsUrl
                )
            }
        } catch (e: Exception) {
            // Only this event is dropped; the caller's mapNotNull skips the null.
            LogUtil.e(TAG, "Exception creating RegisteredEvent from $json", e)
            null
        }
    }

    /**
     * A race that fails to parse returns null and is dropped, so an event whose races all fail is
     * still built with an empty list, which always takes the individual branch.
     */
    private fun buildRacesFromJson(jsonRaces: JsonArray, eventUuid: String): List<VirtualRace> {
        return jsonRaces
            .filterIsInstance<JsonObject>()
            .mapNotNull { raceJson ->
                buildRaceFromJson(json = raceJson, eventUuid = eventUuid)
            }
    }

    private fun buildRaceFromJson(json: JsonObject, eventUuid: String): VirtualRace? {
        return try {
            val raceUuid = json[KEY_RACE_UUID].asString
            // A segments value that is not an array makes asJsonArray throw, dropping this race.
            val segmentsJsonArray = json.getOrNull(KEY_SEGMENTS)?.asJsonArray
            // buildSegmentsFromJson has no per-segment catch, so one bad segment throws out of it
            // and drops the whole race.
            val segments = segmentsJsonArray?.let { buildSegmentsFromJson(it, eventUuid, raceUuid) }
            val resultsUrl = json.getOrNull(KEY_RESULTS_URL)?.asString
            // Computed for both race kinds; a malformed audio timestamp throws here and drops the
            // race.
            val raceAudioStatus = buildRaceModeAudioStatusFromJson(json)

            // Relay versus individual depends only on having at least one segment; an empty or
            // absent segments array gives an IndividualVirtualRace.
            if (segments != null && segments.isNotEmpty()) {
                RelayVirtualRace(
                    raceUuid = raceUuid,
                    eventUuid = eventUuid,
                    name = json[KEY_NAME].asString,
                    startDate = extractOptionalDatesFromJson(
                        json = json,
                        key = KEY_START_DATE
                    )?.times(MILLISECONDS_IN_SECOND),
                    endDate = extractOptionalDatesFromJson(
                        json = json,
                        key = KEY_END_DATE
                    )?.times(MILLISECONDS_IN_SECOND),
                    distanceMeters = json[KEY_DISTANCE_METERS].asLong,
                    segments = segments,
                    resultsUrl = resultsUrl,
                    raceAudioStatus = raceAudioStatus
                )
            } else {
                // name and distanceMeters are required in both branches; startDate and endDate may
                // be null.
                IndividualVirtualRace(
                    raceUuid = raceUuid,
                    eventUuid = eventUuid,
                    name = json[KEY_NAME].asString,
                    startDate = extractOptionalDatesFromJson(
                        json = json,
                        key = KEY_START_DATE
                    )?.times(MILLISECONDS_IN_SECOND),
                    endDate = extractOptionalDatesFromJson(
                        json = json,
                        key = KEY_END_DATE
                    )?.times(MILLISECONDS_IN_SECOND),
                    distanceMeters = json[KEY_DISTANCE_METERS].asLong,
                    resultsUrl = resultsUrl,
                    raceAudioStatus = raceAudioStatus
                )
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Exception creating VirtualRace from $json", e)
            null
        }
    }

    private fun buildSegmentsFromJson(
        segmentsJsonArray: JsonArray,
        eventUuid: String,
        raceUuid: String
    ): List<VirtualRaceSegment> {
        // Non-object entries are skipped, but any other failure propagates to buildRaceFromJson.
        return segmentsJsonArray
            .filterIsInstance<JsonObject>()
            .map { segmentJson ->
                val segmentUuid = segmentJson[KEY_SEGMENT_UUID].asString
                val fullName = segmentJson[KEY_FULL_NAME].asString
                val type = segmentJson[KEY_TYPE].asString
                // An unrecognised status, where fromString returns null, defaults to OPEN.
                val status = VirtualRaceSegmentStatus.fromString(segmentJson[KEY_STATUS].asString) ?: VirtualRaceSegmentStatus.OPEN
                val position = segmentJson[KEY_POSITION].asInt
                val distanceMeters = segmentJson[KEY_DISTANCE_METERS].asLong
                // userId and tripUuid are optional; every other segment field is required and
                // throws when absent.
                val userId = segmentJson.getOrNull(KEY_USER_ID)?.asInt
                val tripUuid = segmentJson.getOrNull(KEY_TRIP_UUID)?.asString
                val isTeamCaptain = segmentJson[KEY_IS_TEAM_CAPTAIN].asBoolean

                VirtualRaceSegment(
                    segmentUuid = segmentUuid,
                    eventUuid = eventUuid,
                    raceUuid = raceUuid,
                    fullName = fullName,
                    type = type,
                    status = status,
                    position = position,
                    distanceMeters = distanceMeters,
                    userId = userId,
                    tripUuid = tripUuid,
                    isTeamCaptain = isTeamCaptain
                )
            }
    }

    /**
     * e.g. "IN_PERSON" gives IN_PERSON, while "in_person", an absent key or any other string gives
     * VIRTUAL.
     */
    private fun extractEventTypeFromJson(json: JsonObject): EventType {
        val eventType = json.getOrNull(KEY_EVENT_TYPE)?.asString

        return when (eventType) {
            VALUE_EVENT_TYPE_VIRTUAL -> EventType.VIRTUAL
            VALUE_EVENT_TYPE_IN_PERSON -> EventType.IN_PERSON
            else -> EventType.VIRTUAL
        }
    }

    private fun extractOptionalDatesFromJson(json: JsonObject, key: String): Long? {
        // Returns null for an absent key or explicit JSON null; a present non-numeric value makes
        // asLong throw into the caller's catch, dropping the race or event.
        return if (json.has(key) && !json.get(key).isJsonNull) {
            json.get(key).asLong
        } else {
            null
        }
    }

    private fun buildRaceModeAudioStatusFromJson(json: JsonObject): RaceModeAudioStatus {
        // Supported only when audioCuesAvailable reads as true; a false value or a missing key
        // gives Unsupported.
        return if (json.getOrNull(KEY_AUDIO_CUES_AVAILABLE)?.asBoolean == true) {
            RaceModeAudioStatus.Supported(
                lastUpdatedTimeMillis = extractOptionalDatesFromJson(
                    json = json,
                    key = KEY_AUDIO_CUE_LAST_UPDATED_EPOCH
                )?.times(MILLISECONDS_IN_SECOND) ?: 0,
                locales = json.getOrNull(KEY_AUDIO_CUE_LOCALES)?.asJsonArray?.mapNotNull {
                    it.asString
                }?.map {
                    // Each tag is trimmed and split on hyphens.
                    it.trim().split("-")
                }?.mapNotNull { tokens ->
                    if (tokens.size == 1) {
                        // One token is a language only, e.g. "en".
                        Locale(tokens[0])
                    } else if (tokens.size == 2) {
                        // Two tokens are language and country, e.g. "en-US".
                        Locale(tokens[0], tokens[1])
                    } else if (tokens.size > 2) {
                        // Three or more tokens fill language, country and variant, e.g. "a-b-c-d"
                        // uses "a", "b", "c" and ignores "d".
                        Locale(tokens[0], tokens[1], tokens[2])
                    } else {
                        null
                    }
                } ?: emptyList()
            )
        } else {
            RaceModeAudioStatus.Unsupported
        }
    }
}
