/*
 * Turns a running-groups service response into a RunningGroupsDTO that holds a result code and a
 * list of group DTOs. deserialize takes the code from an error object if one is present. Otherwise
 * it reads resultCode and passes the data.groups array to buildGroupsFromJson, which builds each
 * group object. That function uses extractLocationFromJson for the nested location and
 * extractJsonValues for fields that may be json null. Optional fields fall back to defaults:
 * ActivityType.RUN, RunningGroupsDifficultyLevel.ALL, a zero join date and an empty creator list.
 * A required field that is absent throws inside the mapping, and deserialize catches it, so one
 * malformed group discards the whole list.
 */
package com.ixmevel.callevel.runningGroups.service

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupLocationDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsGroupDTO
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsDifficultyLevel
import com.ixmevel.callevel.trips.model.ActivityType
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

/**
 * Running groups deserializer for service responses. Parses the returned json into a [RunningGroupsDTO] for GSON.
 */
class RunningGroupsRKServiceDeserializer : JsonDeserializer<RunningGroupsDTO> {
    companion object {
        /**
         * This tag is used for both the debug log of the raw response and the error log in
         * deserialize.
         */
        private val TAG = RunningGroupsRKServiceDeserializer::class.java.simpleName
    }

    /**
     * Creates a list of [RunningGroupsGroupDTO] from the returned JsonObject
     */
    private fun buildGroupsFromJson(array: JsonArray): List<RunningGroupsGroupDTO> = array
        .mapNotNull { it.takeIf { it is JsonObject }as? JsonObject }
        .map { groupObject ->
            RunningGroupsGroupDTO(
                uuid = groupObject["uuid"].asString,
                groupName = groupObject["groupName"].asString,
                location = extractLocationFromJson(groupObject.getAsJsonObject("location")),
                locale = groupObject["locale"].asString,
                email = if (groupObject["email"].isJsonNull) null else groupObject["email"].asString,
                privacyLevel = groupObject["privacyLevel"].asString,
                description = groupObject["description"].asString,
                groupIcon = extractJsonValues("groupIcon", groupObject),
                headerImage = extractJsonValues("headerImage", groupObject),
                accessLevel = RunningGroupsAccessLevel.accessLevelFromName(extractJsonValues("accessLevel", groupObject)),
                activityType = ActivityType.activityTypeFromName(groupObject["activityType"].asString)
                    ?: ActivityType.RUN,
                activityLevel = if (groupObject["level"].isJsonNull)
                    RunningGroupsDifficultyLevel.ALL
                else RunningGroupsDifficultyLevel.activityLevelFromName(groupObject["level"].asString)
                    ?: RunningGroupsDifficultyLevel.ALL,
                joinStatus = groupObject["joinStatus"].asString,
                joinDate = if (groupObject["joinDate"].isJsonNull)
                    0
                else
                    groupObject["joinDate"].asLong,
                numMembers = groupObject["numMembers"].asInt,
                creatorUuids = if (groupObject.has("creatorUuids")) { groupObject["creatorUuids"].asJsonArray.map { it.asString } } else emptyList(),
            )
        }

    /**
     * Returns the string value stored under the key, or an empty string when it is json null
     */
    private fun extractJsonValues(key: String, jsonObject: JsonObject): String {
        // jsonObject[key] is null for an absent key, so an absent key throws here instead of
        // giving an empty string. Only an explicit json null maps to an empty string.
        return (if (!jsonObject[key].isJsonNull)
            jsonObject[key].asString
        else
            "")
    }

    /**
     * Parses a location from the json
     */
    private fun extractLocationFromJson(jsonObject: JsonObject): RunningGroupLocationDTO {
        // Every location field goes through extractJsonValues, so a null address2 becomes an empty
        // string, while an absent postalZip key throws and ends up as UnknownError in deserialize.
        val addressName = extractJsonValues("addressName", jsonObject)
        val address1 = extractJsonValues("address1", jsonObject)
        val address2 = extractJsonValues("address2", jsonObject)
        val city = extractJsonValues("city", jsonObject)
        val state = extractJsonValues("state", jsonObject)
        val country = extractJsonValues("country", jsonObject)
        val postalZip = extractJsonValues("postalZip", jsonObject)
        return RunningGroupLocationDTO(
            addressName = addressName,
            address1 = address1,
            address2 = address2,
            city = city,
            state = state,
            country = country,
            postalZip = postalZip
        )
    }

    /**
     * This never throws. Any parse failure is caught and logged, and the caller gets an empty list
     * with the UnknownError result code.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): RunningGroupsDTO {
        // Starting at UnknownError means a null body, or an error object without a code, still
        // reports UnknownError. A body that is not an object also ends as UnknownError, because
        // asJsonObject throws and the catch resets the code.
        var resultCode: Number = WebServiceResult.UnknownError.resultCode
        // The catch block clears this list, so a failed parse returns an empty list.
        val response: MutableList<RunningGroupsGroupDTO> = mutableListOf()

        try {
            // The whole raw response is logged at debug level before any parsing.
            LogUtil.d(TAG, "Received Running Groups response from service: $json")
            json?.asJsonObject?.let { responseObject ->
                if (responseObject.has("error")) {
                    val error = responseObject.getAsJsonObject("error")
                    if (error.has("code")) {
                        // A code that is not numeric makes asInt throw, which resets the result to
                        // UnknownError.
                        resultCode = error["code"].asInt
                    }
                } else {
                    // The code is read before the groups; if group parsing then fails, the code is
                    // reset to UnknownError.
                    if (responseObject.has("resultCode")) {
                        // If resultCode is absent, the initial UnknownError stays even when the
                        // groups parse successfully.
                        resultCode = responseObject["resultCode"].asInt
                    }
                    if (responseObject.has("data")) {
                        val data = responseObject.getAsJsonObject("data")
                        if (data.has("groups")) {
                            val groups = data["groups"]
                            // A groups value that is not an array is skipped without logging,
                            // which leaves an empty list with whatever resultCode was read.
                            if (groups.isJsonArray) {
                                val array = groups.asJsonArray
                                response.addAll(buildGroupsFromJson(array))
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Exception deserializing json", e)
            resultCode = WebServiceResult.UnknownError.resultCode
            // This discards any groups already collected, so UnknownError from a failure always
            // comes with an empty list.
            response.clear()
        }
        // resultCode is held as a Number and narrowed with toInt only here.
        return RunningGroupsDTO(groupDTOS = response, resultCode = resultCode.toInt())
    }
}
