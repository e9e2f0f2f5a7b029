/*
 * Turns a Gson JSON tree from the available-events service into an
 * AvailableEventRegistrationServiceResponse. deserialize starts with the unknown-error code and an
 * empty list. It then either takes the code from an "error" object, or reads "resultCode" and the
 * "availableEvents" array. Parsing exceptions are logged rather than rethrown, and whatever was
 * gathered up to that point is returned. buildAvailableEventsFromJson maps each object entry
 * through the private extract helpers. An entry that fails on any required field is logged and
 * dropped, and the other events are kept.
 */
package com.ixmevel.callevel.virtualraces.service

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.model.EventType
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

internal class AvailableEventRegistrationServiceResponseDeserializer : JsonDeserializer<AvailableEventRegistrationServiceResponse> {

    companion object {
        /**
         * Distance labels that appear by name in the tags string; every other non-empty distance
         * collapses into a single "other" tag.
         */
        private val eventTags = setOf("1km", "1mi", "5km", "5mi", "10km", "10mi", "21km", "42km")
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AvailableEventRegistrationServiceResponse {
        // Stays at the unknown-error code if the JSON carries neither an error code nor a
        // resultCode, or if parsing fails before either is read.
        var resultCode = WebServiceResult.UnknownError.resultCode
        val events = arrayListOf<AvailableEventRegistration>()

        try {
            val asJsonObject = json?.asJsonObject
            if (asJsonObject != null) {
                // An error object takes precedence: events are not read at all, and the code comes
                // from error.code or stays unknown when that key is absent.
                if (asJsonObject.has("error")) {
                    val errorObject = asJsonObject.getAsJsonObject("error")
                    if (errorObject.has("code")) {
                        resultCode = errorObject["code"].asInt
                    }
                } else {
                    if (asJsonObject.has("resultCode")) resultCode = asJsonObject["resultCode"].asInt

                    if (asJsonObject.has("availableEvents")) {
                        val availableEventsElement = asJsonObject["availableEvents"]
                        if (availableEventsElement.isJsonArray) {
                            val availableEventsJsonArray = availableEventsElement.asJsonArray
                            events.addAll(buildAvailableEventsFromJson(availableEventsJsonArray))
                        } else {
                            // A non-array value leaves the list empty but keeps the resultCode
                            // already read.
                            LogUtil.e("AvailableEventRegistrationServiceResponseDeserializer", "Events json object is not array: $availableEventsElement")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Reached for example when the root is not an object or a code cannot be read as an
            // Int; the response then holds the code set before the failure.
            LogUtil.e("AvailableEventRegistrationServiceResponseDeserializer", "Exception thrown deserializing json", e)
        }

        return AvailableEventRegistrationServiceResponse(events, resultCode)
    }

    private fun buildAvailableEventsFromJson(availableEventsJsonArray: JsonArray): List<AvailableEventRegistration> {
        // Non-object entries such as strings or JSON nulls are skipped without being logged.
        val filteredJsonArray = availableEventsJsonArray.filterIsInstance(JsonObject::class.java)

        return filteredJsonArray.mapNotNull { eventObject ->
            try {
                // A missing required key makes eventObject[key] a Kotlin null, so the accessor
                // throws and the catch below drops this event. Each date is multiplied by 1000 and
                // stays null when absent, e.g. 1600000000 becomes 1600000000000.
                AvailableEventRegistration(
                    uuid = eventObject["externalEventUuid"].asString,
                    name = eventObject["name"].asString,
                    logo = extractOptionalStringFromJson(eventObject, "logo"),
                    primaryColor = eventObject["primaryColor"].asString,
                    registrationUrl = eventObject["registrationUrl"].asString,
                    eventDetailsUrl = eventObject["url"].asString,
                    registrationStartDate = extractOptionalDatesFromJson(eventObject, "registrationStartDate")?.times(1000),
                    registrationEndDate = extractOptionalDatesFromJson(eventObject, "registrationEndDate")?.times(1000),
                    eventStartDate = extractOptionalDatesFromJson(eventObject, "dateStart")?.times(1000),
                    eventEndDate = extractOptionalDatesFromJson(eventObject, "dateEnd")?.times(1000),
                    eventType = extractEventTypeFromJson(eventObject),
                    isFeatured = eventObject["featureInApp"].asBoolean,
                    location = extractLocationFromJson(eventObject),
                    country = extractOptionalStringFromJson(eventObject, "countryISO"),
                    province = extractProvinceFromJson(eventObject),
                    city = extractOptionalStringFromJson(eventObject, "city"),
                    tags = extractEventRegistrationTags(eventObject),
                    searchTerms = extractOptionalStringFromJson(eventObject, "searchTerm")
                )
            } catch (e: Exception) {
                LogUtil.e("AvailableEventRegistrationServiceResponseDeserializer", "Exception thrown deserializing AvailableEventRegistration $eventObject", e)
                // Returning null lets mapNotNull omit only this entry.
                null
            }
        }
    }

    /**
     * Builds a comma-separated list from subEventDistances: known distances in array order, then
     * one "other" if any unknown non-empty distance was seen. For example,
     * ["5km","3km","10km","7km"] gives "5km,10km,other". Duplicates are kept, and a missing array
     * throws and drops the whole event.
     */
    private fun extractEventRegistrationTags(eventObject: JsonObject): String {
        var eventTypeTag = ""
        var addOtherTag = false

        eventObject["subEventDistances"].asJsonArray.forEach { tagJsonElement ->
            val tag = tagJsonElement.asString
            if (tag.isNotEmpty()) {
                if (eventTags.contains(tagJsonElement.asString)) {
                    // The separator goes only between entries, so the result never starts with a
                    // comma.
                    if (eventTypeTag.isNotEmpty()) eventTypeTag += ","
                    eventTypeTag += tag
                } else addOtherTag = true
            }
        }

        if (addOtherTag) {
            if (eventTypeTag.isNotEmpty()) eventTypeTag += ","
            eventTypeTag += "other"
        }

        return eventTypeTag
    }

    /**
     * Both flags must be present booleans or the call throws and the event is dropped; when both
     * are false, the else branch falls back to VIRTUAL.
     */
    private fun extractEventTypeFromJson(eventObject: JsonObject): EventType {
        return when {
            // Check for mixed events.
            eventObject["hasVirtualRaces"].asBoolean && eventObject["hasInPersonRaces"].asBoolean -> EventType.IN_PERSON_AND_VIRTUAL
            // Check for virtual events.
            eventObject["hasVirtualRaces"].asBoolean && !eventObject["hasInPersonRaces"].asBoolean -> EventType.VIRTUAL
            // Check for in-person events.
            !eventObject["hasVirtualRaces"].asBoolean && eventObject["hasInPersonRaces"].asBoolean -> EventType.IN_PERSON
            else -> EventType.VIRTUAL
        }
    }

    private fun extractLocationFromJson(eventObject: JsonObject): String? {
        // A location is only built when both coordinates are non-null.
        val jsonLatElement = eventObject["lat"]
        val jsonLngElement = eventObject["lng"]

        // A missing key gives a Kotlin null rather than JsonNull, so isJsonNull throws and the
        // event is dropped; only explicit JSON nulls yield no location.
        if (jsonLatElement.isJsonNull || jsonLngElement.isJsonNull) return null

        // Joins the raw values as "lat,lng", e.g. 43.65 and -79.38 give "43.65,-79.38".
        return "${jsonLatElement.asString},${jsonLngElement.asString}"
    }

    /**
     * Unlike the required fields, a missing key and a JSON null both give null here; a value that
     * cannot be read as a Long still throws and drops the event.
     */
    private fun extractOptionalDatesFromJson(eventObject: JsonObject, key: String): Long? {
        if (!eventObject.has(key)) return null

        val element = eventObject[key]
        if (element.isJsonNull) return null

        return element.asLong
    }

    /**
     * Same absent and null handling as the date helper; numbers and booleans come back in their
     * text form.
     */
    private fun extractOptionalStringFromJson(eventObject: JsonObject, key: String): String? {
        if (!eventObject.has(key)) return null

        val element = eventObject[key]
        if (element.isJsonNull) return null

        return element.asString
    }

    private fun extractProvinceFromJson(eventObject: JsonObject): String? {
        val provinceName = extractOptionalStringFromJson(eventObject, "provinceName")
        val provinceAbbreviation = extractOptionalStringFromJson(eventObject, "provinceAbbreviation")

        // Empty strings count as absent. When both are present the result is "name,abbreviation",
        // e.g. "Ontario,ON"; otherwise it is whichever one is non-empty, or null.
        return when {
            provinceName.isNullOrEmpty().not() && provinceAbbreviation.isNullOrEmpty().not() -> "$provinceName,$provinceAbbreviation"
            provinceName.isNullOrEmpty().not() -> provinceName
            provinceAbbreviation.isNullOrEmpty().not() -> provinceAbbreviation
            else -> null
        }
    }
}
