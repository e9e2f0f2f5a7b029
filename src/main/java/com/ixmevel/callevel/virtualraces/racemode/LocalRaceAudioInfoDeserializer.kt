/*
 * Builds a LocalRaceAudioInfo from JSON in either of two layouts: nested localAudioInfo and
 * segmentAudioInfo objects, or a flat object that is itself the race's info. Each info needs a
 * UUID and a trigger array. Every trigger is classified by which fields it has. Any missing piece
 * throws a plain Exception that escapes through Gson to GsonWrapper.deSerializeFromJsonFile's
 * caller.
 */
package com.ixmevel.callevel.virtualraces.racemode

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.audiocue.trigger.LocalTriggerConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalAudioInfo
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalDistanceConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalIntroConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalOutroConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalTimeConfig
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class LocalRaceAudioInfoDeserializer : JsonDeserializer<LocalRaceAudioInfo> {
    companion object {
        private val TAG = LocalRaceAudioInfoDeserializer::class.java.simpleName
    }
    /**
     * "triggers" wins when it is an array. If it exists but is not an array, "localTriggers" is
     * tried next.
     */
    private fun getTriggerArray(jsonObject: JsonObject): JsonArray {
        if (jsonObject.has("triggers") && jsonObject.get("triggers").isJsonArray) {
            return jsonObject.getAsJsonArray("triggers")
        } else if (jsonObject.has("localTriggers") && jsonObject.get("localTriggers").isJsonArray) {
            return jsonObject.getAsJsonArray("localTriggers")
        } else {
            throw Exception("json object doesn't have triggers: ${jsonObject}")
        }
    }
    /**
     * Checks run in order distanceMeters, valueSeconds, type, so an object with both
     * distanceMeters and valueSeconds becomes a distance trigger. For example,
     * {"audioUri":"a","valueSeconds":60} gives LocalTimeConfig(60, "a"). The type match is
     * case-sensitive, and audioUri must be present and non-null for every kind.
     */
    private fun parseTrigger(jsonObject: JsonObject): LocalTriggerConfig {
        if (jsonObject.has("audioUri") && !jsonObject.get("audioUri").isJsonNull) {
            val audioUri = jsonObject.get("audioUri").asString
            if(jsonObject.has("distanceMeters")){
                return LocalDistanceConfig(jsonObject.get("distanceMeters").asDouble, audioUri)
            }else if(jsonObject.has("valueSeconds")){
                return LocalTimeConfig(jsonObject.get("valueSeconds").asLong, audioUri)
            }else if(jsonObject.has("type")){
                return if (jsonObject.get("type").asString == "intro") {
                    LocalIntroConfig(audioUri)
                } else if (jsonObject.get("type").asString == "outro") {
                    LocalOutroConfig(audioUri)
                }else{
                    throw Exception("trigger json has unsupported type: ${jsonObject.get("type").asString}")
                }
            }else{
                throw Exception("trigger json doesn't have necessary data: ${jsonObject}")
            }
        } else {
            throw Exception("trigger json doesn't have audioUri: ${jsonObject}")
        }

    }
    /**
     * Array elements that are not objects are skipped silently, so [{...}, 5] gives one trigger. A
     * single invalid trigger object aborts the whole parse.
     */
    private fun parseTriggers(array: JsonArray): List<LocalTriggerConfig> {
        val triggers = ArrayList<LocalTriggerConfig>()
        for(jsonObject in array.filterIsInstance<JsonObject>()) {
            triggers.add(parseTrigger(jsonObject))
        }
        return triggers
    }
    /**
     * The UUID comes from the first non-null of activityUUID, segmentUUID, raceUUID. For example,
     * {"segmentUUID":"s","raceUUID":"r"} uses "s". The trigger array is only looked up once a UUID
     * is found.
     */
    private fun parseLocalAudioInfo(jsonObject: JsonObject): LocalAudioInfo {
        val uuid: String? = if (jsonObject.has("activityUUID") && !jsonObject.get("activityUUID").isJsonNull) {
            jsonObject.get("activityUUID").asString
        } else if (jsonObject.has("segmentUUID") && !jsonObject.get("segmentUUID").isJsonNull) {
            jsonObject.get("segmentUUID").asString
        } else if (jsonObject.has("raceUUID") && !jsonObject.get("raceUUID").isJsonNull) {
            jsonObject.get("raceUUID").asString
        } else {
            null
        }
        if (uuid != null) {
            val array: JsonArray = getTriggerArray(jsonObject)
            val list = parseTriggers(array)
            return LocalAudioInfo(list, uuid)
        } else {
            throw Exception("local audio json doesn't have uuid: ${jsonObject}")
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LocalRaceAudioInfo {
        LogUtil.d(TAG, "Request to deserialize ${json}")
        // A null element reaches the else branch below, but a non-object element such as an array
        // makes asJsonObject throw here instead.
        val jsonObject = json?.asJsonObject
        if (jsonObject != null) {
            // If localAudioInfo is absent or not an object, the whole object is read as the race's
            // info; this is the flat layout.
            val localAudioInfo =
                    if(jsonObject.has("localAudioInfo") && jsonObject.get("localAudioInfo").isJsonObject){
                        parseLocalAudioInfo(jsonObject.getAsJsonObject("localAudioInfo"))
                    }else{
                      parseLocalAudioInfo(jsonObject)
                    }
            // A missing or non-object segmentAudioInfo yields null rather than an error.
            val segmentAudioInfo =
                if(jsonObject.has("segmentAudioInfo") && jsonObject.get("segmentAudioInfo").isJsonObject){
                    parseLocalAudioInfo(jsonObject.getAsJsonObject("segmentAudioInfo"))
                }else{
                    null
                }
            return LocalRaceAudioInfo(
                localAudioInfo = localAudioInfo,
                segmentAudioInfo = segmentAudioInfo
            )
        } else {
            throw Exception("Json passed in not a json object: ${json}")
        }
    }
}
