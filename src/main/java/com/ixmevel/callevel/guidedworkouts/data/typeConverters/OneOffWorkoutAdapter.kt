/*
 * Turns a one-off workout JSON object into a GuidedWorkoutsOneOffWorkoutDTO by streaming it with
 * Gson's JsonReader, in the reading direction only. read walks the top-level object into local
 * defaults and builds one AudioCuesDTO per element of the audioCues array. Cue fields pass through
 * checkStringValue and checkDoubleValue, which log under tagLog when a value is missing. Unknown
 * keys are skipped at both levels, so extra JSON fields do not stop parsing.
 */
package com.ixmevel.callevel.guidedworkouts.data.typeConverters

import com.ixmevel.callevel.guidedworkouts.data.dto.AudioCuesDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsOneOffWorkoutDTO
import com.ixmevel.callevel.logging.log.LogUtil
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class OneOffWorkoutAdapter : TypeAdapter<GuidedWorkoutsOneOffWorkoutDTO?>() {

    /**
     * Fully qualified class name, used as the log tag by both check helpers.
     */
    private val tagLog = OneOffWorkoutAdapter::class.java.name

    /**
     * Treats -1.0 as the marker for a missing cue value. It logs the key and returns 0.0; any
     * other value is returned unchanged. For example, a cue without "value" keeps -1.0 and ends up
     * as 0.0.
     */
    private fun checkDoubleValue(value : Double, key: String): Double {
        var localvalue = value
        if (value == -1.0) {
            LogUtil.e(tagLog, "Error while parsing oneOffWorkout json value $key")
            localvalue = 0.0
        }
        return localvalue
    }

    /**
     * Logs the key when the value is empty. The result always equals the input, so only the log
     * line differs.
     */
    private fun checkStringValue(value : String, key: String): String {
        var localvalue = ""
        if (value == "") {
            LogUtil.e(tagLog, "Error while parsing oneOffWorkout json value $key")
            localvalue = ""
        } else {
            localvalue = value
        }

        return localvalue
    }

    override fun write(out: JsonWriter?, value: GuidedWorkoutsOneOffWorkoutDTO?) {
        TODO("Not yet implemented")
    }

    /**
     * Returns null when the reader is null or the next token is a JSON null; nextNull consumes
     * that token so the enclosing read can continue.
     */
    override fun read(reader: JsonReader?): GuidedWorkoutsOneOffWorkoutDTO? {
        var guidedWorkoutsOneOffWorkoutDTO: GuidedWorkoutsOneOffWorkoutDTO? = null

        if (reader != null) {

            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else {

                //Defaults used when a value is missing from the json
                var uuid = ""
                var plan = ""
                var coach = ""
                var length: Long = 0
                var audioUrl = ""
                var requiresGo = false
                var activityType = ""
                var audioCues = mutableListOf<AudioCuesDTO>()

                // Any token other than an object here makes Gson throw, and the exception
                // propagates out of read.
                reader.beginObject()
                while (reader.hasNext()) {

                    when (reader.nextName()) {
                        "uuid" ->
                            uuid = reader.nextString()
                        "plan" ->
                            plan = reader.nextString()
                        "coach" ->
                            coach = reader.nextString()
                        "length" ->
                            length = reader.nextLong()
                        "audioUrl" ->
                            audioUrl = reader.nextString()
                        "audioCues" -> {

                            // Each array element must be an object. The cue defaults are reset on
                            // every iteration so that one cue's fields never carry into the next.
                            reader.beginArray()

                            while (reader.hasNext()) {

                                //Defaults used when a value is missing from the json
                                var cueUrl = ""
                                var cueUuid = ""
                                var cueType = ""
                                // This default must match the sentinel that checkDoubleValue tests
                                // for.
                                var cueValue: Double = -1.0
                                var cueUnit = ""

                                reader.beginObject()
                                while (reader.hasNext()) {

                                    when (reader.nextName()) {
                                        "cueUrl" ->
                                            cueUrl = reader.nextString()
                                        "uuid" ->
                                            cueUuid = checkStringValue(reader.nextString(),"uuid")
                                        "type" ->
                                            cueType = reader.nextString()
                                        "value" ->
                                            cueValue = reader.nextDouble()
                                        "unit" ->
                                            cueUnit = reader.nextString()
                                        else -> {
                                            println("I don't know anything about it")
                                            // skipValue consumes a whole nested object or array,
                                            // leaving the reader on the next name.
                                            reader.skipValue()
                                        }
                                    }
                                }

                                //Instancing data class
                                var auCuesJson = AudioCuesDTO(
                                    cueUuid,
                                    checkStringValue(cueUrl,"cueUrl"),
                                    checkStringValue(cueType,"type"),
                                    checkDoubleValue(cueValue,"value"),
                                    checkStringValue(cueUnit,"unit")
                                )

                                audioCues.add(auCuesJson)

                                reader.endObject()
                            }
                            reader.endArray()
                        }
                        "requiresGo" ->
                            requiresGo = reader.nextBoolean()
                        "activityType" ->
                            activityType = reader.nextString()
                        else -> {
                            println("I don't know anything about it")
                            reader.skipValue()
                        }
                    }
                }

                // Top-level fields are never checked. A missing field keeps its default; for
                // example, length stays 0 and audioCues stays empty.
                reader.endObject()

                // Create the real object
                guidedWorkoutsOneOffWorkoutDTO = GuidedWorkoutsOneOffWorkoutDTO(
                    uuid,
                    plan,
                    coach,
                    length,
                    audioUrl,
                    audioCues,
                    requiresGo,
                    activityType
                )
            }
        }
        return guidedWorkoutsOneOffWorkoutDTO
    }
}
