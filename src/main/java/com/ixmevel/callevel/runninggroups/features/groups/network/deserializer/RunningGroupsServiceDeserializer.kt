/*
 * Parses a running-groups reply into a RunningGroupsResponse and never returns null. deserialize
 * reads the error or result code, then passes the data.groups array to buildGroupsFromJson, which
 * maps each object to a RunningGroupDTO using extractJsonValues and extractLocationFromJson.
 * Nullable JSON fields get defaults, but a missing required key throws. The catch in deserialize
 * then leaves the group list empty while keeping any code already read.
 */
package com.ixmevel.callevel.runninggroups.features.groups.network.deserializer

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.features.groups.data.dto.RGLocationDTO
import com.ixmevel.callevel.runninggroups.features.groups.data.dto.RunningGroupDTO
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGDifficultyLevel
import com.ixmevel.callevel.runninggroups.features.groups.network.response.RunningGroupsResponse
import com.ixmevel.callevel.trips.model.ActivityType
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class RunningGroupsServiceDeserializer : JsonDeserializer<RunningGroupsResponse> {
    private fun buildGroupsFromJson(jsonRunningGroups: JsonArray): List<RunningGroupDTO> {
        val groups = mutableListOf<RunningGroupDTO>()
        // Entries that are not JSON objects are skipped. The list is returned only after every
        // group has parsed, so one bad group loses all of them.
        jsonRunningGroups.filterIsInstance<JsonObject>().forEach {
            with(it) {
                val uuid = get("uuid").asString
                val groupName = get("groupName").asString
                // The location must be present and must be an object; otherwise parsing fails for
                // the whole array.
                val jsonLocationElement = getAsJsonObject("location")
                val location = extractLocationFromJson(jsonLocationElement)
                val locale = get("locale").asString
                val email = if (get("email").isJsonNull) null else get("email").asString
                val privacyLevel = get("privacyLevel").asString
                val description = get("description").asString
                val groupIcon = extractJsonValues(
                    key ="groupIcon",jsonElement =this
                )
                val headerImage = extractJsonValues(
                    key="headerImage",jsonElement=this
                )
                val accessLevelValue = extractJsonValues(
                    key="accessLevel",this
                )
                // A JSON null accessLevel reaches accessLevelFromName as an empty string.
                val accessLevel = RGAccessLevel.accessLevelFromName(accessLevelValue)
                // An activity name that activityTypeFromName does not resolve falls back to RUN.
                val activityType =
                    ActivityType.activityTypeFromName(get("activityType").asString) ?: ActivityType.RUN
                // A JSON null level maps to ALL; any other value goes through
                // activityLevelFromName.
                val level = if (get("level").isJsonNull)
                    RGDifficultyLevel.ALL  else RGDifficultyLevel.activityLevelFromName(get("level").asString)

                val joinStatus = get("joinStatus").asString
                // A JSON null joinDate is stored as 0L.
                val joinDate = if(get("joinDate").isJsonNull) 0L else  get("joinDate").asLong
                val numMembers = get("numMembers").asInt
                // creatorUuids is the only key here checked with has; absence gives an empty list,
                // while every other key must exist even when its value is null.
                val creatorUuids = if (has("creatorUuids")) {
                    get("creatorUuids").asJsonArray.map { it.asString }
                } else emptyList()
                // The arguments are positional, so their order must match the RunningGroupDTO
                // constructor.
                groups.add(
                    RunningGroupDTO(uuid,groupName,location, locale, email,privacyLevel,description,groupIcon,headerImage,accessLevel,activityType,level, joinStatus,joinDate,numMembers,creatorUuids)
                )
            }
        }
        return groups
    }

    /**
     * Maps JSON null to an empty string; a key absent from the object makes get return null and
     * the call throw.
     */
    private fun extractJsonValues(key: String, jsonElement: JsonObject): String {
        return if (jsonElement.get(key).isJsonNull) "" else jsonElement.get(key).asString
    }

    private fun extractLocationFromJson(jsonGroupLocationObject: JsonObject): RGLocationDTO =
        with(jsonGroupLocationObject) {
            RGLocationDTO(
                addressName = extractJsonValues(key = "addressName",jsonElement = this),
                address1  = extractJsonValues(key = "address1",jsonElement = this),
                address2  = extractJsonValues(key = "address2",jsonElement = this),
                city  = extractJsonValues(key = "city",jsonElement = this),
                state  = extractJsonValues(key = "state",jsonElement = this),
                country  = extractJsonValues(key = "country",jsonElement = this),
                postalZip  = extractJsonValues(key = "postalZip",jsonElement = this)
            )
        }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RunningGroupsResponse {
        // The code stays UnknownError unless the reply carries error.code or resultCode.
        var responseCode = WebServiceResult.UnknownError.resultCode
        val runningGroupsList = mutableListOf<RunningGroupDTO>()
        json?.let { jsonElement ->
            try {
                jsonElement.asJsonObject?.let {
                    // An error object takes precedence: its code is used and any data in the same
                    // reply is ignored.
                    if (it.has("error")) {
                        val errorObject = it.getAsJsonObject("error")
                        if (errorObject.has("code")) {
                            responseCode = errorObject.get("code").asInt
                        }
                    } else {
                        if (it.has("resultCode")) {
                            responseCode = it.get("resultCode").asInt
                        }
                        if (it.has("data")) {
                            val data = it.getAsJsonObject("data")
                            if (data.has("groups")) {
                                val groups = data.get("groups")
                                // A groups value that is not an array is ignored, which leaves the
                                // list empty.
                                if (groups.isJsonArray) {
                                    val jsonRunningGroups = groups.asJsonArray
                                    runningGroupsList.addAll(buildGroupsFromJson(jsonRunningGroups))
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Exceptions are swallowed so callers always get a response, so an empty list can
                // mean either no groups or a parse failure.
                logE(this, "Exception deserializing json",e)
            }
        }
        return RunningGroupsResponse(runningGroupsList, responseCode)
    }
}
