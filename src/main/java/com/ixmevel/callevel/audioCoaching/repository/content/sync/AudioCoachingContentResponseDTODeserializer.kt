/*
 * Gson deserializer for the audio coaching content response that turns failed or incomplete
 * payloads into an AudioCoachingDeserializationException. It first checks the raw JSON for a
 * backend error or a non-success resultCode. It then parses the JSON with a separate Gson that has
 * the one-off workout adapter. Finally, it checks that the parsed DTO's required fields are
 * present. The raw check comes first so that an error body is reported with its own message
 * instead of failing later as a missing field.
 */
package com.ixmevel.callevel.audioCoaching.repository.content.sync

import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingContentResponseDTO
import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingOneOffWorkoutDTO
import com.ixmevel.callevel.audioCoaching.data.typeConverters.OneOffWorkoutAdapter
import com.ixmevel.callevel.audioCoaching.repository.AudioCoachingDeserializationException
import com.ixmevel.callevel.core.network.WebServiceResult
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class AudioCoachingContentResponseDTODeserializer : JsonDeserializer<AudioCoachingContentResponseDTO> {
    /**
     * This function checks for a backend `error` in the response.
     * If this error key is found, the error object is reported as the failure message.
     * A `resultCode` other than [WebServiceResult.Success] is reported as a failure too.
     */
    private fun verifySuccessfulResponse(element: JsonElement?) {
        // A null root or a root that is not an object, such as an array or primitive, fails here
        // before any key is read.
        val jsonObject = element as? JsonObject ?: throw AudioCoachingDeserializationException("json is not json object")

        if (jsonObject.has("error")) {
            throw AudioCoachingDeserializationException(jsonObject.getAsJsonObject("error").toString())
        }

        // A missing resultCode passes; only a resultCode that is present and differs from the
        // success code fails.
        if (jsonObject.has("resultCode") && jsonObject["resultCode"].asInt !=
            WebServiceResult.Success.resultCode
        ) {
            throw AudioCoachingDeserializationException(
                "Received non-success result code of ${jsonObject["resultCode"].asInt}"
            )
        }
    }

    private fun verifyValidDto(dto: AudioCoachingContentResponseDTO?) {
        if (dto == null) {
            throw AudioCoachingDeserializationException("Parsed dto is null")
        }
        try {
            // Gson fills objects without running Kotlin constructors, so properties typed as
            // non-null can still be null here and must be checked explicitly.
            checkNotNull(dto.coaches) { "Coaches is null" }
            checkNotNull(dto.categories) { "Categories is null" }
            checkNotNull(dto.plans) { "Plans is null" }
            dto.syncTimestamp
        } catch (e: IllegalStateException) {
            // Any IllegalStateException from these checks is rethrown as the deserialization
            // exception, keeping its message.
            throw AudioCoachingDeserializationException(e.message ?: "Expected non-null value was null")
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AudioCoachingContentResponseDTO {
        verifySuccessfulResponse(json)
        // Deserializing the same type through the passed context would route back into this
        // deserializer, so a fresh Gson carrying only the one-off workout adapter is built on each
        // call.
        val gson = GsonBuilder().apply {
            registerTypeAdapter(AudioCoachingOneOffWorkoutDTO::class.java, OneOffWorkoutAdapter())
        }.create()
        // The DTO is returned only after verifyValidDto passes; otherwise the exception propagates
        // to the caller of Gson.
        return gson.fromJson<AudioCoachingContentResponseDTO>(json, AudioCoachingContentResponseDTO::class.java).also {
            verifyValidDto(it)
        }
    }
}
