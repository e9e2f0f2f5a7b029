/*
 * Turns a virtual race audio-info JSON reply into a VirtualRaceServiceAudioInfoResponse for Gson.
 * deserialize checks the top-level error and data shape, then hands the data array to builders
 * that split it into one race entry and an optional segment entry. Each entry yields a zip URL and
 * a list of trigger configs parsed from its meta array. Any structural problem in the builders is
 * thrown as an exception, and deserialize catches it and turns it into a response with no audio
 * info and the UnknownError result code.
 */
package com.ixmevel.callevel.virtualraces.service

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.extensions.getOrNull
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.audiocue.trigger.RemoteTriggerConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteAudioInfo
import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteDistanceConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteIntroConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteOutroConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteTimeConfig
import com.ixmevel.callevel.virtualraces.racemode.RemoteRaceAudioInfo
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import java.util.Locale

/**
 * raceUUID is the only instance state; it labels the race-level RemoteAudioInfo, so an instance is
 * tied to one race.
 */
class VirtualRaceServiceAudioInfoResponseDeserializer(private val raceUUID: String) :
    JsonDeserializer<VirtualRaceServiceAudioInfoResponse> {

    /**
     * JSON key names and literal values shared by the builders; TIME and DISTANCE serve both as
     * trigger type values and as configuration keys.
     */
    companion object {
        private val TAG = VirtualRaceServiceAudioInfoResponseDeserializer::class.simpleName

        protected const val SEGMENT_UUID = "segmentUuid"
        protected const val META = "meta"
        protected const val TYPE = "type"
        protected const val CONFIG = "configuration"
        protected const val FILE = "file"
        protected const val PATH = "path"

        protected const val TRIGGER = "trigger"
        protected const val TIME = "time"
        protected const val DISTANCE = "distance"

        protected const val M = "m"

        protected const val FT = "ft"

        protected const val AFTER_START = "after_start"
        protected const val BEFORE_END = "before_end"

        protected const val UNIT = "unit"
        protected const val ZIP_URL = "zipUrl"

    }

    override fun deserialize(
        jsonElement: JsonElement?,
        type: Type?,
        jsonDeserializationContext: JsonDeserializationContext?
    ): VirtualRaceServiceAudioInfoResponse {
        // Every exception thrown below lands in the catch and becomes an UnknownError response,
        // including those from Gson accessors on missing or wrongly typed members.
        try {
            LogUtil.d(TAG, "Received audio info json: $jsonElement")
            val jsonObject =
                jsonElement?.asJsonObject ?: throw Exception("Json received couldn't be parsed as json object: $jsonElement")
            // An "error" member wins over "data"; when both keys are present, the error branch
            // runs.
            if (!jsonObject.has("error")) {
                if (jsonObject.has("data")) {
                    // resultCode must sit alongside data; if it is absent, calling asInt on the
                    // null member throws, and the catch reports UnknownError.
                    val resultCode = jsonObject["resultCode"].asInt
                    val dataElement = jsonObject["data"]
                    if (dataElement.isJsonArray) {
                        // The raw string captures the whole envelope, not just the data array.
                        val rawAudioInfo = jsonObject.toString()
                        val dataArray = dataElement.asJsonArray
                        val remoteRaceAudioInfo = buildAudioInfoFromDataArray(dataArray, rawAudioInfo)
                        return VirtualRaceServiceAudioInfoResponse(remoteRaceAudioInfo, resultCode)
                    } else {
                        return VirtualRaceServiceAudioInfoResponse(
                            null,
                            WebServiceResult.UnknownError.resultCode.toInt(),
                            "data json object isn't an array: $dataElement"
                        )
                    }
                } else {
                    return VirtualRaceServiceAudioInfoResponse(
                        null,
                        WebServiceResult.UnknownError.resultCode.toInt(),
                        "json object didn't have any data: $jsonObject"
                    )
                }
            } else {
                // getAsJsonObject throws if "error" is not an object, and the catch below handles
                // that.
                val errorObject = jsonObject.getAsJsonObject("error")
                // An error object without "code" skips this return and falls through to the
                // "Unknown error" response at the end.
                if (errorObject.has("code")) {
                    val errorCode = errorObject["code"].asInt
                    return VirtualRaceServiceAudioInfoResponse(
                        null,
                        errorCode,
                        "Received non-success error code from service"
                    )
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Exception deserializing audio info json", e)
            return VirtualRaceServiceAudioInfoResponse(
                null,
                WebServiceResult.UnknownError.resultCode.toInt(),
                "Error deserializing json: ${e.message}"
            )
        }
        // Reached only when "error" exists but has no "code" member.
        return VirtualRaceServiceAudioInfoResponse(
            null,
            WebServiceResult.UnknownError.resultCode.toInt(),
            "Unknown error"
        )
    }


    private fun buildAudioInfoFromDataArray(dataArray: JsonArray, rawAudioInfo: String): RemoteRaceAudioInfo {
        // Non-object entries are dropped silently before any other check.
        val dataJsons = dataArray
            .filter { element ->
                element is JsonObject
            }.map { element -> element.asJsonObject }
        if (dataJsons.isEmpty()) {
            throw Exception("Data array doesn't have anything in it: $dataJsons")
        }

        // Extra entries are tolerated, but only the first segment entry and the first race entry
        // are used.
        if (dataJsons.count() > 2) {
            LogUtil.w(TAG, "Data array has more than 2 objects: $dataJsons")
        }
        // find returns the first entry with a non-null segmentUuid; with no match, the result
        // carries no segment audio.
        val segmentJson = dataJsons.find { json ->
            isDataJsonForSegment(json)
        }
        val segmentAudioInfo = if (segmentJson != null) {
            buildSegmentAudioInfo(segmentJson)
        } else null

        // first throws NoSuchElementException when every entry is a segment, so a race entry is
        // required; for data [segment, race], the race comes from index 1 and the segment from
        // index 0.
        val raceJson = dataJsons.first { json -> !isDataJsonForSegment(json) }
        return buildRaceAudioInfo(raceJson, segmentAudioInfo, rawAudioInfo)
    }

    private fun buildSegmentAudioInfo(segmentJson: JsonObject): RemoteAudioInfo {
        if (!segmentJson.has(SEGMENT_UUID)) {
            throw Exception("Segment json doesn't have uuid: $segmentJson")
        }

        // Known to be non-null here, because isDataJsonForSegment selected this entry.
        val segmentUuid = segmentJson[SEGMENT_UUID].asString
        val zipUrl = getZipUrl(segmentJson)

        val metaArray = getMetaArray(segmentJson)
        val triggerConfigs = buildTriggers(metaArray)
        return RemoteAudioInfo(zipUrl, triggerConfigs, segmentUuid)
    }

    private fun buildRaceAudioInfo(
        raceJson: JsonObject,
        segmentAudioInfo: RemoteAudioInfo?,
        rawAudioInfo: String
    ): RemoteRaceAudioInfo {
        val zipUrl = getZipUrl(raceJson)

        val metaArray = getMetaArray(raceJson)
        val triggerConfigs = buildTriggers(metaArray)
        // Race info is labeled with the constructor's raceUUID rather than with any value from the
        // JSON.
        val remoteAudioInfo = RemoteAudioInfo(zipUrl, triggerConfigs, raceUUID)
        return RemoteRaceAudioInfo(remoteAudioInfo, segmentAudioInfo)
    }

    private fun buildTriggers(metaArray: JsonArray): List<RemoteTriggerConfig> {
        // Non-object meta entries are discarded, as in the data array.
        val metaJsons = metaArray.filter { element ->
            element is JsonObject
        }.map { element -> element.asJsonObject }
        // An empty or object-free meta array aborts the whole parse, whereas a meta array whose
        // triggers are all unsupported yields an empty list.
        if (metaJsons.isEmpty()) {
            throw Exception("meta array doesn't have anything in it: $metaJsons")
        }

        // Unsupported types and unknown intro/outro values return null and are dropped, so the
        // list can be shorter than metaJsons.
        return metaJsons.mapNotNull { json -> buildTrigger(json) }
    }

    private fun buildTrigger(triggerJson: JsonObject): RemoteTriggerConfig? {
        // Required members are checked in this order: configuration, file, file.path, type; the
        // first missing one throws with the offending JSON in the message.
        if (!triggerJson.has(CONFIG)) {
            throw Exception("Trigger json doesn't have a configuration object: $triggerJson")
        }

        // configuration must be a JSON object; a null or primitive value makes getAsJsonObject
        // throw, and file behaves the same way below.
        val configJson = triggerJson.getAsJsonObject(CONFIG)

        if (!triggerJson.has(FILE)) {
            throw Exception("Trigger json doesn't have a file object: $triggerJson")
        }

        val fileJson = triggerJson.getAsJsonObject(FILE)
        if (!fileJson.has(PATH)) {
            throw Exception("File json doesn't have a path: $fileJson")
        }

        val audioPath = fileJson[PATH].asString
        if (!triggerJson.has(TYPE)) {
            throw Exception("Trigger json doesn't have a type: $triggerJson")
        }

        val type = triggerJson[TYPE].asString
        return if (TIME == type) {
            // An explicit time value takes precedence over the trigger field; for example,
            // {"time":30,"trigger":"activity_start"} becomes RemoteTimeConfig(30, path), not an
            // intro.
            if (configJson.has(TIME) && !configJson[TIME].isJsonNull) {
                val triggerTimeInSeconds = configJson[TIME].asLong
                RemoteTimeConfig(triggerTimeInSeconds, audioPath)
            } else if (configJson.has(TRIGGER) && !configJson[TRIGGER].isJsonNull) {
                // intro/outro triggers are time triggers without a time value
                val triggerTime = configJson[TRIGGER].asString
                // Only these two exact strings are recognised; any other value is logged and the
                // trigger is skipped.
                if (triggerTime == "activity_start") {
                    RemoteIntroConfig(audioPath)
                } else if (triggerTime == "activity_end") {
                    RemoteOutroConfig(audioPath)
                } else {
                    LogUtil.w(TAG, "Unsupported configuration $triggerTime. Ignoring this")
                    null
                }
            } else {
                // A time trigger with neither a usable time nor a trigger value fails the whole
                // parse rather than being skipped.
                throw Exception("trigger type is time but configuration doesn't have time or intro/outro triggers: $configJson")
            }
        } else if (DISTANCE == type) {
            if (configJson.has(DISTANCE) && !configJson[DISTANCE].isJsonNull) {
                val distance = configJson[DISTANCE].asDouble
                // A missing unit member means meters.
                val unit = configJson.getOrNull(UNIT)?.asString ?: M

                // unit matching is case-insensitive; unknown units fall back to meters
                val distanceUnit = when (unit.lowercase(Locale.US)) {
                    FT -> {
                        Distance.DistanceUnits.FEET
                    }
                    M -> {
                        Distance.DistanceUnits.METERS
                    }
                    "km" -> {
                        Distance.DistanceUnits.KILOMETERS
                    }
                    "mi" -> {
                        Distance.DistanceUnits.MILES
                    }
                    else -> {
                        Distance.DistanceUnits.METERS
                    }
                }

                // A missing trigger means the distance counts from the start; the boolean passed
                // below is true only for the exact string "before_end", so "BEFORE_END" or any
                // other value counts as after start.
                val triggerValue = configJson.getOrNull(TRIGGER)?.asString ?: AFTER_START

                RemoteDistanceConfig(Distance(distance, distanceUnit), audioPath, triggerValue == BEFORE_END)
            } else {
                // As with time, a distance trigger without a usable distance aborts the parse
                // instead of being dropped.
                throw Exception("trigger type is distance but configuration doesn't have distance: $configJson")
            }
        } else {
            // Unknown trigger types are logged and skipped instead of failing the parse.
            LogUtil.w(TAG, "Unsupported trigger type: $type. Ignoring this config")
            null
        }

    }

    /**
     * Serves both race and segment entries, despite the "Segment" wording in its messages; meta
     * must exist and be an array.
     */
    private fun getMetaArray(json: JsonObject): JsonArray {
        if (!json.has(META)) {
            throw Exception("Segment json doesn't have meta: $json")
        }

        if (!json[META].isJsonArray) {
            throw Exception("Meta json isn't array: $json")
        }
        return json.getAsJsonArray(META)
    }

    /**
     * Reads file.zipUrl for both race and segment entries; file must be an object, or
     * getAsJsonObject throws.
     */
    private fun getZipUrl(json: JsonObject): String {
        if (!json.has(FILE)) {
            throw Exception("Segment json doesn't have file: $json")
        }
        val fileJson = json.getAsJsonObject(FILE)
        if (!fileJson.has(ZIP_URL)) {
            throw Exception("File json doesn't have zipUrl: $fileJson")
        }
        return fileJson[ZIP_URL].asString
    }

    /**
     * A segmentUuid of JSON null counts as a race entry, not a segment.
     */
    private fun isDataJsonForSegment(json: JsonObject): Boolean {
        return json.has(SEGMENT_UUID) && !json[SEGMENT_UUID].isJsonNull
    }

}
