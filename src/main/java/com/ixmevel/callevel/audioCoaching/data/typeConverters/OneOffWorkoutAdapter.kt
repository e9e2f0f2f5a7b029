/*
 * Gson adapter that reads an AudioCoachingOneOffWorkoutDTO from JSON by hand. read returns null
 * for a null reader or a JSON null. Otherwise it walks the object's keys, collects the seven known
 * fields in locals, and builds the DTO only after endObject has consumed the closing brace.
 */
package com.ixmevel.callevel.audioCoaching.data.typeConverters

import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingOneOffWorkoutDTO
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class OneOffWorkoutAdapter : TypeAdapter<AudioCoachingOneOffWorkoutDTO>() {
    override fun write(out: JsonWriter?, value: AudioCoachingOneOffWorkoutDTO?) {
        TODO("Not yet implemented")
    }

    override fun read(reader: JsonReader?): AudioCoachingOneOffWorkoutDTO? {
        if (reader == null) return null
        // Fields missing from the JSON keep these defaults, so an empty object {} gives empty
        // strings, length 0 and requiresGo false.
        var wasNull = false
        var length = 0L
        var coach = ""
        var plan = ""
        var uuid = ""
        var audioUrl = ""
        var requiresGo = false
        var activityType = ""

        // A JSON null must be consumed with nextNull so the stream moves past it before null is
        // returned.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            wasNull = true
        } else {
            reader.beginObject()
            while (reader.hasNext() == true) {
                // Keys may come in any order, and a repeated key overwrites the value read
                // earlier.
                when (reader.nextName()) {
                    "length" -> {
                        length = reader.nextLong()
                    }
                    "plan" -> {
                        plan = reader.nextString()
                    }
                    "uuid" -> {
                        uuid = reader.nextString()
                    }
                    "coach" -> {
                        coach = reader.nextString()
                    }
                    "requiresGo" -> {
                        requiresGo = reader.nextBoolean()
                    }
                    "audioUrl" -> {
                        audioUrl = reader.nextString()
                    }
                    "activityType" -> {
                        // activityType stays the raw JSON string and is not mapped to an enum
                        // here.
                        activityType = reader.nextString()
                    }
                    else -> {
                        // unknown key: report it and skip its value
                        println("I don't know anything about it")
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
        }

        return if (wasNull) null
        else AudioCoachingOneOffWorkoutDTO(
            uuid = uuid,
            plan = plan,
            coach = coach,
            length = length,
            audioUrl = audioUrl,
            requiresGo = requiresGo,
            activityType = activityType
            )
    }
}
