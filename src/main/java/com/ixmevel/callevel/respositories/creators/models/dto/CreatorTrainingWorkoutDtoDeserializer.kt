/*
 * Converts workout JSON objects into one of the TrainingWorkoutDto variants and back, for use as a
 * Gson adapter. Deserializing reads the shared fields first, then picks the variant from the
 * "type" field and reads only the fields that variant needs. Serializing writes the object's
 * concrete class by reflection through a separate Gson instance.
 */
package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Locale

/**
 * This class is used to decode and "build" the proper TrainingWorkoutDto type
 */
class CreatorTrainingWorkoutDtoDeserializer :
    JsonDeserializer<TrainingWorkoutDto>, JsonSerializer<TrainingWorkoutDto> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): TrainingWorkoutDto {
        // A JSON object with no "type" key yields TrainingWorkoutDto.None before any other field
        // is read.
        val type = json.asJsonObject["type"]?.asString ?: return TrainingWorkoutDto.None
        // The shared fields are read for every type, so if one is missing, the call on the absent
        // element throws, even when the type would end up as None.
        val uuid = json.asJsonObject["uuid"].asString
        val title = json.asJsonObject["name"].asString
        val subtitle = json.asJsonObject["subtitle"].asString
        val image = json.asJsonObject["imageUrl"].asString
        val description = json.asJsonObject["description"].asString

        // Matching ignores case: "gw" or "Gw" both become "GW" and produce a GuidedWorkout, and
        // any value outside the three cases yields None.
        return when (type.uppercase(Locale.ROOT)) {
            "EXTERNAL" -> {
                val url = json.asJsonObject["url"].asString

                TrainingWorkoutDto.External(
                    uuid = uuid,
                    name = title,
                    subtitle = subtitle,
                    imageUrl = image,
                    description = description,
                    url = url
                )
            }
            "GW" -> {
                val gwPlanName = json.asJsonObject["guidedWorkoutInternalPlanName"].asString
                val gwGuid = json.asJsonObject["guidedWorkoutUuid"].asString

                TrainingWorkoutDto.GuidedWorkout(
                    uuid = uuid,
                    name = title,
                    subtitle = subtitle,
                    imageUrl = image,
                    description = description,
                    guidedWorkoutInternalPlanName = gwPlanName,
                    guidedWorkoutUuid = gwGuid
                )
            }
            "CUSTOM" -> {
                // Custom is the only variant with step fields; repetitions is read as an integer
                // while the other three are read as strings.
                val warmup = json.asJsonObject["warmup"].asString
                val intervals = json.asJsonObject["intervals"].asString
                val repetitions = json.asJsonObject["repetitions"].asInt
                val cooldown = json.asJsonObject["cooldown"].asString

                TrainingWorkoutDto.Custom(
                    uuid = uuid,
                    name = title,
                    subtitle = subtitle,
                    imageUrl = image,
                    description = description,
                    warmup = warmup,
                    intervals = intervals,
                    repetitions = repetitions,
                    cooldown = cooldown
                )
            }
            else -> TrainingWorkoutDto.None
        }
    }

    override fun serialize(
        src: TrainingWorkoutDto,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // The when has no else branch, so each added TrainingWorkoutDto subtype must get its own
        // case here before this compiles.
        val clazz = when (src) {
            is TrainingWorkoutDto.GuidedWorkout -> TrainingWorkoutDto.GuidedWorkout::class.java
            is TrainingWorkoutDto.Custom -> TrainingWorkoutDto.Custom::class.java
            is TrainingWorkoutDto.External -> TrainingWorkoutDto.External::class.java
            is TrainingWorkoutDto.None -> TrainingWorkoutDto.None::class.java
        }

        // A new Gson with no adapters registered writes the fields of the concrete class, so the
        // call never comes back into this serializer.
        return Gson().toJsonTree(src, clazz)
    }
}
