/*
 * Turns a guided-workouts content sync response into a GuidedWorkoutsContentResponseDTO for Gson.
 * deserialize first runs verifySuccessfulResponse, which rejects input that is not a JSON object,
 * has an "error" member, or has a resultCode other than success. It then reads syncTimestamp, maps
 * the coaches, categories and plans arrays item by item, and passes the built DTO to
 * verifyValidDto. Each rejection raises GuidedWorkoutsDeserializationException.
 */
package com.ixmevel.callevel.guidedWorkouts.repository.content.sync

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsContentResponseDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsPlanCategoryDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsPlanCoachDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsPlanContentDTO
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsDeserializationException
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class GuidedWorkoutsContentResponseDTODeserializer : JsonDeserializer<GuidedWorkoutsContentResponseDTO> {

    /**
     * A null element also fails the as? cast, so it is reported as not a JSON object.
     */
    private fun verifySuccessfulResponse(element: JsonElement?) {
        val jsonObject = element as? JsonObject ?: throw GuidedWorkoutsDeserializationException("json is not json object")

        when {
            // An error member takes precedence even when resultCode is also present, and its JSON
            // text becomes the exception message.
            jsonObject.has("error") -> {
                throw GuidedWorkoutsDeserializationException(jsonObject.getAsJsonObject("error").toString())
            }
            // With neither key present, the response is accepted as successful.
            jsonObject.has("resultCode") -> {
                val resultCode = jsonObject.get("resultCode").asInt
                if (resultCode != WebServiceResult.Success.resultCode) {
                    throw GuidedWorkoutsDeserializationException("Received non-success result code of $resultCode")
                }
            }
        }
    }

    private fun verifyValidDto(dto: GuidedWorkoutsContentResponseDTO?) {
        if (dto == null) {
            throw GuidedWorkoutsDeserializationException("Parsed dto is null")
        }

        try {
            checkNotNull(dto.coaches) { "Coaches is null" }
            checkNotNull(dto.categories) { "Categories is null" }
            checkNotNull(dto.plans) { "Plans is null" }
            dto.syncTimestamp
        } catch (e: IllegalStateException) {
            throw GuidedWorkoutsDeserializationException(e.message ?: "Expected non-null value was null")
        }
    }

    override fun deserialize(element: JsonElement?, type: Type?, context: JsonDeserializationContext?): GuidedWorkoutsContentResponseDTO {
        verifySuccessfulResponse(element)
        // The !! cannot fail here, because verifySuccessfulResponse already threw for null or
        // non-object input.
        val jsonObj = element!!.asJsonObject
        // A plain Gson with no registered adapters parses each nested item, and the passed context
        // is not used.
        val gson = GsonBuilder().create()

        val timestamp = jsonObj["syncTimestamp"].asDouble

        // Each list keeps array order, and an empty array yields an empty list.
        val coaches = mutableListOf<GuidedWorkoutsPlanCoachDTO>()
        jsonObj.getAsJsonArray("coaches").forEach {
            val coach: GuidedWorkoutsPlanCoachDTO = gson.fromJson(it, GuidedWorkoutsPlanCoachDTO::class.java)
            coaches.add(coach)
        }

        val categories = mutableListOf<GuidedWorkoutsPlanCategoryDTO>()
        jsonObj.getAsJsonArray("categories").forEach {
            val category: GuidedWorkoutsPlanCategoryDTO = gson.fromJson(it, GuidedWorkoutsPlanCategoryDTO::class.java)
            categories.add(category)
        }

        val plans = mutableListOf<GuidedWorkoutsPlanContentDTO>()
        jsonObj.getAsJsonArray("plans").forEach {
            val plan: GuidedWorkoutsPlanContentDTO = gson.fromJson(it, GuidedWorkoutsPlanContentDTO::class.java)
            plans.add(plan)
        }

        val resultDTO = GuidedWorkoutsContentResponseDTO(timestamp, coaches, categories, plans)
        verifyValidDto(resultDTO)
        return resultDTO
    }
}
