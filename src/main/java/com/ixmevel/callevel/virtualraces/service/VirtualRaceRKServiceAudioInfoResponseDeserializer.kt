/*
 * Converts a race audio-info JSON response into a VirtualRaceRKServiceAudioInfoResponse for Gson.
 * deserialize either reads the code from an error object, or splits the data array into an
 * optional segment entry and a required race entry. Each entry becomes a RemoteAudioInfo built
 * from its file zipUrl and the trigger configs of its meta array. A missing or malformed field
 * throws inside the helpers, and deserialize catches it and returns an UnknownError response with
 * a message instead of passing the exception on.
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
 * Holds the race UUID given at construction, because the race entry in the data array is never
 * read for an id of its own.
 */
class VirtualRaceRKServiceAudioInfoResponseDeserializer(
    private val raceUUID: String
) : JsonDeserializer<VirtualRaceRKServiceAudioInfoResponse> {
    companion object {
        private val TAG = VirtualRaceRKServiceAudioInfoResponseDeserializer::class.simpleName
    }

    override fun deserialize(
        jsonElement: JsonElement?,
        type: Type?,
        jsonDeserializationContext: JsonDeserializationContext?,
    ): VirtualRaceRKServiceAudioInfoResponse {
        try {
            LogUtil.d(TAG, "Received audio info json: $jsonElement")
            // A null element throws here; a non-object element makes asJsonObject throw, and both
            // are caught below.
            val jsonObject: JsonObject = jsonElement?.asJsonObject ?: throw Exception("Json received couldn't be parsed as json object: $jsonElement")

            // An "error" key takes priority, so a response carrying both error and data is handled
            // as an error.
            if (!jsonObject.has("error")) {
                if (!jsonObject.has("data")) return VirtualRaceRKServiceAudioInfoResponse(null, WebServiceResult.UnknownError.resultCode.toInt(), "json object didn't have any data: $jsonObject")

                // If resultCode is absent, get returns null and asInt throws, so the catch turns
                // this into an UnknownError response.
                val resultCode = jsonObject.get("resultCode").asInt
                val dataJsonElement = jsonObject.get("data")
                if (dataJsonElement.isJsonArray) {
                    val originalJsonString = jsonElement.toString()
                    val dataArray: JsonArray = dataJsonElement.asJsonArray
                    val audioInfo = buildAudioInfoFromDataArray(dataArray, originalJsonString)

                    // The service's own resultCode is passed through unchanged on success.
                    return VirtualRaceRKServiceAudioInfoResponse(audioInfo, resultCode)
                } else {
                    return VirtualRaceRKServiceAudioInfoResponse(null, WebServiceResult.UnknownError.resultCode.toInt(), "data json object isn't an array: $dataJsonElement")
                }

            } else {
                // If "error" is not an object, getAsJsonObject throws and the catch handles it.
                val errorJsonObject = jsonObject.getAsJsonObject("error")

                // An error object without a code falls through to the generic "Unknown error"
                // return at the end.
                if (errorJsonObject.has("code")) {
                    val resultCode = errorJsonObject.get("code").asInt
                    return VirtualRaceRKServiceAudioInfoResponse(null, resultCode, "Received non-success error code from service")
                }
            }
        } catch (e: Exception) {
            // Every Exception from the helpers ends here, so callers get a response object with a
            // message rather than a failure.
            LogUtil.e(TAG, "Exception deserializing audio info json", e)
            return VirtualRaceRKServiceAudioInfoResponse(null, WebServiceResult.UnknownError.resultCode.toInt(), "Error deserializing json: ${e.message}")
        }

        // Reached only for an error object that has no code.
        return VirtualRaceRKServiceAudioInfoResponse(null, WebServiceResult.UnknownError.resultCode.toInt(), "Unknown error")
    }

    private fun buildAudioInfoFromDataArray(dataArray: JsonArray, originalJson: String): RemoteRaceAudioInfo {
        // Array items that are not objects are dropped silently before any checks.
        val dataArrayJsonObjects = dataArray.mapNotNull { it as? JsonObject }

        if (dataArrayJsonObjects.isEmpty()) throw Exception("Data array doesn't have anything in it: $dataArrayJsonObjects")

        // Extra entries are only logged; at most one segment entry and one race entry are used.
        if (dataArrayJsonObjects.size > 2) LogUtil.w(TAG, "Data array has more than 2 objects: $dataArrayJsonObjects")

        // If several entries have a segmentUuid, only the first is used.
        val segmentDataJson = dataArrayJsonObjects.firstOrNull { dataJson -> isDataJsonForSegment(dataJson) }

        val segmentAudioInfo = segmentDataJson?.let {
            buildSegmentAudioInfo(segmentDataJson)
        }

        // first throws when every entry is a segment entry. For example, [{"segmentUuid":"s",...}]
        // alone fails, while [{"segmentUuid":"s",...},{"segmentUuid":null,...}] uses the second
        // entry as the race.
        val raceDataJson = dataArrayJsonObjects.first { dataJson -> !isDataJsonForSegment(dataJson) }
        val raceAudioInfo = buildRaceAudioInfo(raceDataJson, segmentAudioInfo, originalJson)

        return raceAudioInfo
    }

    /**
     * A segmentUuid key whose value is JSON null counts as a race entry, not a segment entry.
     */
    private fun isDataJsonForSegment(dataJson: JsonObject) = dataJson.has("segmentUuid") && !dataJson.get("segmentUuid").isJsonNull

    /**
     * Reads the required file.zipUrl and throws if file or zipUrl is missing. Race and segment
     * entries share this helper.
     */
    private fun getZipUrl(dataJson: JsonObject): String {
        if (!dataJson.has("file")) throw Exception("Segment json doesn't have file: $dataJson")
        val file: JsonObject = dataJson.getAsJsonObject("file")

        if (!file.has("zipUrl")) throw Exception("File json doesn't have zipUrl: $file")
        return file.get("zipUrl").asString
    }

    /**
     * Throws unless meta is present and is an array.
     */
    private fun getMetaArray(dataJson: JsonObject): JsonArray {
        if (!dataJson.has("meta")) throw Exception("Segment json doesn't have meta: $dataJson")
        if (!dataJson.get("meta").isJsonArray) throw Exception("Meta json isn't array: $dataJson")
        return dataJson.getAsJsonArray("meta")
    }

    private fun buildSegmentAudioInfo(dataJson: JsonObject): RemoteAudioInfo {
        // Only reached for entries that isDataJsonForSegment accepted, so the key is present and
        // not null here.
        if (!dataJson.has("segmentUuid")) throw Exception("Segment json doesn't have uuid: $dataJson")
        val uuid = dataJson.get("segmentUuid").asString
        val zipUrl = getZipUrl(dataJson)
        val metaArray = getMetaArray(dataJson)

        return RemoteAudioInfo(zipUrl, buildTriggers(metaArray), uuid)
    }

    private fun buildRaceAudioInfo(dataJson: JsonObject, segmentAudioInfo: RemoteAudioInfo?, originalJson: String): RemoteRaceAudioInfo {
        val zipUrl = getZipUrl(dataJson)
        val metaArray = getMetaArray(dataJson)

        // The race audio info takes the constructor's raceUUID, while the segment info takes its
        // uuid from the JSON.
        val raceAudioInfo = RemoteAudioInfo(zipUrl, buildTriggers(metaArray), raceUUID)
        return RemoteRaceAudioInfo(raceAudioInfo, segmentAudioInfo)
    }

    private fun buildTriggers(metaArray: JsonArray): List<RemoteTriggerConfig> {
        val metaJsonObjects = metaArray.mapNotNull { it as? JsonObject }

        // An empty meta array fails the whole response. A non-empty array whose triggers are all
        // unsupported still yields an empty list without error.
        if (metaJsonObjects.isEmpty()) throw Exception("meta array doesn't have anything in it: $metaJsonObjects")

        return metaJsonObjects.mapNotNull { triggerJsonObject ->
            buildTrigger(triggerJsonObject)
        }
    }

    private fun buildTrigger(metaJsonObject: JsonObject): RemoteTriggerConfig? {
        // configuration, file, path and type are required before the type is looked at, so even an
        // unsupported trigger aborts the parse when one of them is missing.
        if (!metaJsonObject.has("configuration")) throw Exception("Trigger json doesn't have a configuration object: $metaJsonObject")
        val configurationJsonObject: JsonObject =
            metaJsonObject.getAsJsonObject("configuration")

        if (!metaJsonObject.has("file")) throw Exception("Trigger json doesn't have a file object: $metaJsonObject")
        val fileJsonObject: JsonObject = metaJsonObject.getAsJsonObject("file")

        if (!fileJsonObject.has("path")) throw Exception("File json doesn't have a path: $fileJsonObject")
        val filePath = fileJsonObject.get("path").asString

        if (!metaJsonObject.has("type")) throw Exception("Trigger json doesn't have a type: $metaJsonObject")
        val triggerType = metaJsonObject.get("type").asString

        // If the configuration has both time and trigger, time wins and an interval trigger is
        // built.
        return if ("time" == triggerType) {
            if (configurationJsonObject.has("time") && !configurationJsonObject.get("time").isJsonNull) {
                val timeInterval = configurationJsonObject.get("time").asLong

                RemoteTimeConfig(timeInterval, filePath)
            } else if (configurationJsonObject.has("trigger") && !configurationJsonObject.get("trigger").isJsonNull) {
                val introOutroTrigger = configurationJsonObject.get("trigger").asString

                // Only activity_start and activity_end map to intro and outro configs; any other
                // value returns null and is dropped.
                when (introOutroTrigger) {
                    "activity_start" -> RemoteIntroConfig(filePath)
                    "activity_end" -> RemoteOutroConfig(filePath)
                    else -> {
                        LogUtil.w(TAG, "Unsupported configuration $introOutroTrigger. Ignoring this")
                        null
                    }
                }
            } else {
                throw Exception("trigger type is time but configuration doesn't have time or intro/outro triggers: $configurationJsonObject")
            }
        } else if ("distance" == triggerType) {
            if (configurationJsonObject.has("distance") && !configurationJsonObject.get("distance").isJsonNull) {
                val distanceValue = configurationJsonObject.get("distance").asDouble
                // When unit is absent, the value is taken as meters.
                val unitInput = configurationJsonObject.getOrNull("unit")?.asString ?: "m"

                // Lowercasing with Locale.US makes "KM" match "km". An unrecognised unit such as
                // "yd" silently falls back to METERS.
                val distanceUnit = when (unitInput.lowercase(Locale.US)) {
                    "m" -> Distance.DistanceUnits.METERS
                    "km" -> Distance.DistanceUnits.KILOMETERS
                    "ft" -> Distance.DistanceUnits.FEET
                    "mi" -> Distance.DistanceUnits.MILES
                    else -> Distance.DistanceUnits.METERS
                }

                val triggerField = configurationJsonObject.getOrNull("trigger")?.asString ?: "after_start"
                // midPoint is true only for "before_end". The default "after_start" and any other
                // string give false.
                val midPoint = "before_end" == triggerField

                RemoteDistanceConfig(Distance(distanceValue, distanceUnit), filePath, midPoint)
            } else {
                throw Exception("trigger type is distance but configuration doesn't have distance: $configurationJsonObject")
            }
        } else {
            // Returning null lets buildTriggers drop this entry through mapNotNull.
            LogUtil.w(TAG, "Unsupported trigger type: $triggerType. Ignoring this config")
            null
        }

    }
}
