/*
 * Turns the virtual race audio service's JSON reply into a VirtualRaceServiceAudioInfoResponse for
 * Gson. deserialize first looks for an error object, then for a data array. The data array is
 * split into an optional segment object and a race object. Each object is built the same way: its
 * file.zipUrl, then its meta array, then one trigger config per meta entry. Every helper reports
 * bad input by throwing, and deserialize catches the exception and turns it into an UnknownError
 * response, so Gson always gets a response object. The constructor's raceUUID serves as the
 * identifier for the race-level audio.
 */
package com.ixmevel.callevel.races.data.remote

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.util.extensions.getOrNull
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.races.raceaudio.RemoteRaceAudioInfo
import com.ixmevel.callevel.trips.audiocue.trigger.RemoteTriggerConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteAudioInfo
import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteDistanceConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteIntroConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteOutroConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.RemoteTimeConfig
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type
import java.util.Locale

/**
 * Taps in to the Gson deserialization of the VR Service audio info json and builds the
 * RemoteRaceAudioInfo object that is used by consumers
 */
class VirtualRaceServiceAudioInfoResponseDeserializer(
    /**
     * The [raceUUID] that was requested. This is needed since some of the audioInfo
     * objects don't include the UUID and instead rely on it populated to build their
     * audioInfo. This simplifies that since it's magically available in all deserialized
     * results regardless if the json included it.
     */
    private val raceUUID: String
) : JsonDeserializer<VirtualRaceServiceAudioInfoResponse> {

    /**
     * TAG labels every log line written by this deserializer.
     */
    companion object {
        private val TAG = VirtualRaceServiceAudioInfoResponseDeserializer::class.simpleName
    }

    /**
     * The result code and message tell callers what happened. A service error returns that error's
     * code. A successful parse returns the root resultCode with the built audio info. Anything
     * else uses UnknownError with remoteRaceAudioInfo set to null.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): VirtualRaceServiceAudioInfoResponse {
        try {
            LogUtil.d(TAG, "Received audio info json: $json")
            // If json is null, or is not a JSON object, this throws. The exception is caught below
            // and reported as UnknownError.
            val root = json?.asJsonObject
                ?: throw Exception("Json received couldn't be parsed as json object: $json")

            // An error object is checked before data, so a root carrying both is treated as an
            // error. An error object without a code leaves the try block and reaches the final
            // "Unknown error" return.
            if (root.has("error")) {
                val errorRoot = root.getAsJsonObject("error")
                if (errorRoot.has("code")) {
                    // A code that isn't numeric makes asInt throw, which ends in the catch block.
                    val errorCode = errorRoot.get("code").asInt
                    return VirtualRaceServiceAudioInfoResponse(
                        remoteRaceAudioInfo = null,
                        resultCode = errorCode,
                        message = "Received non-success error code from service"
                    )
                }
            } else if (root.has("data")) {
                // resultCode is read only on this branch. If the key is absent, get yields null
                // and asInt throws, so the reply becomes UnknownError even when data is valid.
                val resultCode = root.get("resultCode").asInt
                val data = root.get("data")
                // A data value that is an object or primitive rather than an array is reported
                // here and not parsed.
                if (data.isJsonArray) {
                    val jsonString = json.toString()
                    val jsonArray = data.asJsonArray
                    val vrAudioInfo = buildAudioInfoFromDataArray(
                        jsonArray,
                        jsonString
                    )

                    return VirtualRaceServiceAudioInfoResponse(
                        remoteRaceAudioInfo = vrAudioInfo,
                        resultCode = resultCode
                    )
                } else {
                    return VirtualRaceServiceAudioInfoResponse(
                        remoteRaceAudioInfo = null,
                        resultCode = WebServiceResult.UnknownError.resultCode.toInt(),
                        message = "data json object isn't an array: $data"
                    )
                }
            } else {
                return VirtualRaceServiceAudioInfoResponse(
                    remoteRaceAudioInfo = null,
                    resultCode = WebServiceResult.UnknownError.resultCode.toInt(),
                    message = "json object didn't have any data: $root"
                )
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Exception deserializing audio info json", e)
            return VirtualRaceServiceAudioInfoResponse(
                remoteRaceAudioInfo = null,
                resultCode = WebServiceResult.UnknownError.resultCode.toInt(),
                message = "Error deserializing json: ${e.message}"
            )
        }

        // Error object without a code
        return VirtualRaceServiceAudioInfoResponse(
            remoteRaceAudioInfo = null,
            resultCode = WebServiceResult.UnknownError.resultCode.toInt(),
            message = "Unknown error"
        )
    }

    /**
     * Non-object entries are dropped before the search. Only the first segment object and the
     * first non-segment object are used, and any more objects only cause the warning. For example,
     * [raceObj, segObj] gives raceObj as the race and segObj as the segment. An array holding only
     * segment objects makes first throw NoSuchElementException.
     */
    private fun buildAudioInfoFromDataArray(
        jsonArray: JsonArray,
        jsonString: String
    ): RemoteRaceAudioInfo {
        val dataJsonObjectList = jsonArray.filterIsInstance<JsonObject>()
        if (dataJsonObjectList.isNotEmpty()) {
            if (dataJsonObjectList.size > 2) {
                LogUtil.w(TAG, "Data array has more than 2 objects: $dataJsonObjectList")
            }
            // The segment is optional. When no entry has a non-null segmentUuid, segmentAudioInfo
            // stays null and only race audio is returned.
            val segmentRoot = dataJsonObjectList.firstOrNull { it.isDataJsonForSegment() }
            val segmentAudioInfo = segmentRoot?.let {
                buildSegmentAudioInfo(it)
            }
            val raceRoot = dataJsonObjectList.first { !it.isDataJsonForSegment() }
            return buildRaceAudioInfo(raceRoot, segmentAudioInfo, jsonString)
        } else {
            throw Exception("Data array doesn't have anything in it: $dataJsonObjectList")
        }
    }

    /**
     * An object whose segmentUuid is present but JSON null counts as a race object, not a segment.
     */
    private fun JsonObject.isDataJsonForSegment(): Boolean {
        return this.has("segmentUuid") && !this.get("segmentUuid").isJsonNull
    }

    /**
     * A segment is built like the race entry: file.zipUrl, the meta array, and its triggers. Its
     * identifier comes from its own segmentUuid.
     */
    private fun buildSegmentAudioInfo(
        segmentAudioJson: JsonObject,
    ): RemoteAudioInfo {
        if (segmentAudioJson.has("segmentUuid")) {
            val segmentUuid =
                segmentAudioJson.get("segmentUuid").asString
            val zipUrl =
                getZipUrl(
                    segmentAudioJson
                )
            val metaArray = getMetaArray(segmentAudioJson)
            val triggerConfigs =
                buildTriggers(metaArray)
            return RemoteAudioInfo(zipUrl, triggerConfigs, segmentUuid)
        } else {
            throw Exception("Segment json doesn't have uuid: $segmentAudioJson")
        }
    }

    /**
     * The race entry takes its zip URL and triggers from its JSON. Its identifier is always the
     * constructor's raceUUID, not any UUID in the JSON.
     */
    private fun buildRaceAudioInfo(
        raceAudioJson: JsonObject,
        segmentAudioInfo: RemoteAudioInfo?,
        jsonString: String
    ): RemoteRaceAudioInfo {
        val zipUrl = getZipUrl(raceAudioJson)
        val metaArray = getMetaArray(
            raceAudioJson
        )
        val triggerConfigs =
            buildTriggers(metaArray)
        val vrAudioInfo = RemoteAudioInfo(
            zipUrl,
            triggerConfigs, raceUUID
        )
        return RemoteRaceAudioInfo(
            vrAudioInfo, segmentAudioInfo
        )
    }

    /**
     * An empty meta array, or one with no JSON objects, throws and fails the whole response.
     * Entries that buildTrigger rejects with null are simply left out. So a meta array holding
     * only unsupported triggers yields an empty list, not an error.
     */
    private fun buildTriggers(metaArrayJson: JsonArray): List<RemoteTriggerConfig> {
        val metaJsonObjectList = metaArrayJson.filterIsInstance<JsonObject>()
        return if (metaJsonObjectList.isNotEmpty()) {
            val triggerConfigs =
                mutableListOf<RemoteTriggerConfig>()
            for (it in metaJsonObjectList) {
                val config =
                    buildTrigger(
                        it
                    )
                if (config != null) {
                    triggerConfigs.add(config)
                }
            }
            triggerConfigs
        } else {
            throw Exception("meta array doesn't have anything in it: $metaJsonObjectList")
        }
    }

    /**
     * The configuration object, file object, file.path and type are all required. If any is
     * missing, this throws, and one malformed trigger fails the whole response. A known structure
     * with an unsupported type or time trigger returns null and is skipped by buildTriggers.
     */
    private fun buildTrigger(triggerJson: JsonObject): RemoteTriggerConfig? {
        if (triggerJson.has("configuration")) {
            val configJson = triggerJson.getAsJsonObject("configuration")
            if (triggerJson.has("file")) {
                val fileJson = triggerJson.getAsJsonObject("file")
                if (fileJson.has("path")) {
                    val filePath = fileJson.get("path").asString
                    if (triggerJson.has("type")) {
                        when (val triggerType = triggerJson.get("type").asString) {
                            "time" -> {
                                // A non-null time value takes priority over a trigger value. For
                                // example, {"time": 5000, "trigger": "activity_start"} gives a
                                // RemoteTimeConfig with time 5000, not an intro.
                                if (configJson.has("time") && !configJson["time"].isJsonNull) {
                                    val time = configJson["time"].asLong
                                    return RemoteTimeConfig(
                                        time = time,
                                        audioInfoPath = filePath
                                    )
                                } else if (configJson.has("trigger") && !configJson["trigger"].isJsonNull) {
                                    val configTrigger =
                                        configJson["trigger"].asString
                                    // Time-type entries with no time are matched on exact,
                                    // case-sensitive strings: activity_start gives the intro
                                    // config, and activity_end gives the outro config.
                                    if ("activity_start" == configTrigger) {
                                        return RemoteIntroConfig(
                                            audioInfoPath = filePath
                                        )
                                    } else if ("activity_end" == configTrigger) {
                                        return RemoteOutroConfig(
                                            audioInfoPath = filePath
                                        )
                                    } else {
                                        LogUtil.w(
                                            TAG,
                                            "Unsupported configuration $configTrigger. Ignoring this"
                                        )
                                        return null
                                    }
                                } else {
                                    // A time-type entry with neither a time nor a trigger counts
                                    // as malformed, not unsupported, so it fails the whole
                                    // response instead of being skipped.
                                    throw Exception(
                                        "trigger type is time but configuration doesn't have time or intro/outro triggers: $configJson"
                                    )
                                }
                            }
                            "distance" -> {
                                if (configJson.has("distance") && !configJson["distance"].isJsonNull) {
                                    // asDouble accepts fractional values, so {"distance": 2.5,
                                    // "unit": "km"} becomes Distance(2.5, KILOMETERS).
                                    val distance = configJson["distance"].asDouble
                                    // When getOrNull gives null, the unit defaults to "m".
                                    val distanceUnitValue: String =
                                        configJson.getOrNull("unit")?.asString ?: "m"
                                    // The unit is lowercased with Locale.US, so "KM" and "Km" both
                                    // match km. Units outside m, km, mi and ft, such as "yd", fall
                                    // back to METERS, and the number is kept as is.
                                    val units =
                                        when (distanceUnitValue.lowercase(Locale.US)) {
                                            "m" -> Distance.DistanceUnits.METERS
                                            "km" -> Distance.DistanceUnits.KILOMETERS
                                            "mi" -> Distance.DistanceUnits.MILES
                                            "ft" -> Distance.DistanceUnits.FEET
                                            else -> Distance.DistanceUnits.METERS
                                        }
                                    // The trigger defaults to after_start. Only the exact string
                                    // before_end sets isBeforeEnd, so any other value,
                                    // misspellings included, counts from the start.
                                    val distanceTriggerValue =
                                        configJson.getOrNull("trigger")?.asString ?: "after_start"
                                    val isBeforeEnd = "before_end" == distanceTriggerValue
                                    return RemoteDistanceConfig(
                                        distance = Distance(distance, units),
                                        audioInfoPath = filePath,
                                        isBeforeEnd = isBeforeEnd
                                    )
                                } else {
                                    throw Exception(
                                        "trigger type is distance but configuration doesn't have distance: $configJson"
                                    )
                                }
                            }
                            else -> {
                                // An unknown type is logged and returns null, so the trigger is
                                // skipped.
                                LogUtil.w(
                                    TAG,
                                    "Unsupported trigger type: $triggerType. Ignoring this config"
                                )
                                return null
                            }
                        }
                    } else {
                        throw Exception("Trigger json doesn't have a type: $triggerJson")
                    }
                } else {
                    throw Exception("File json doesn't have a path: $fileJson")
                }
            } else {
                throw Exception("Trigger json doesn't have a file object: $triggerJson")
            }
        } else {
            throw Exception("Trigger json doesn't have a configuration object: $triggerJson")
        }
    }

    /**
     * The meta key must exist and hold an array. A null or object value throws, and the exception
     * is caught in deserialize.
     */
    private fun getMetaArray(audioJson: JsonObject): JsonArray {
        if (audioJson.has("meta")) {
            val metaJson =
                audioJson.get("meta")
            if (metaJson.isJsonArray) {
                return audioJson.getAsJsonArray("meta")
            } else {
                throw Exception("Meta json isn't array: $audioJson")
            }
        } else {
            throw Exception("Segment json doesn't have meta: $audioJson")
        }
    }

    /**
     * Audio roots take their archive location from file.zipUrl, while single triggers use
     * file.path. Both reads go through a nested file object.
     */
    private fun getZipUrl(audioJson: JsonObject): String {
        return if (audioJson.has("file")) {
            val file =
                audioJson.getAsJsonObject("file")
            if (file.has("zipUrl")) {
                // asString throws if zipUrl is a nested object or array. That error also ends in
                // deserialize's catch block.
                file.get("zipUrl").asString
            } else {
                throw Exception("File json doesn't have zipUrl: $file")
            }
        } else {
            throw Exception("Segment json doesn't have file: $audioJson")
        }
    }
}
