/*
 * Gson deserializer that builds an EmailSettingsResponse from a JSON object by copying nine known
 * boolean flags one by one. Each flag is set only if its key is present, so a missing key keeps
 * the response's own default, and unknown keys are ignored.
 */
package com.ixmevel.callevel.api.serialization

import com.ixmevel.callevel.api.responses.EmailSettingsResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class EmailNotificationDeserializer : JsonDeserializer<EmailSettingsResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): EmailSettingsResponse {
        val response = EmailSettingsResponse()
        // asJsonObject throws IllegalStateException for a non-object element, such as an array, so
        // that input fails instead of giving an empty response.
        val jsonObject = json.asJsonObject

        // has() is also true for an explicit JSON null, and asBoolean then throws. A string is
        // parsed, so with {"promotionsEnabled": "true", "goalsEnabled": "yes"} promotions becomes
        // true, goals becomes false, and the other seven flags are left untouched.
        if (jsonObject.has("promotionsEnabled")) {
            response.setPromotionsEnabled(jsonObject.get("promotionsEnabled").asBoolean)
        }
        if (jsonObject.has("activitiesEnabled")) {
            response.setActivitiesEnabled(jsonObject.get("activitiesEnabled").asBoolean)
        }
        if (jsonObject.has("goalsEnabled")) {
            response.setGoalsEnabled(jsonObject.get("goalsEnabled").asBoolean)
        }
        if (jsonObject.has("trainingEnabled")) {
            response.setTrainingEnabled(jsonObject.get("trainingEnabled").asBoolean)
        }
        if (jsonObject.has("generalEnabled")) {
            response.setGeneralEnabled(jsonObject.get("generalEnabled").asBoolean)
        }
        if (jsonObject.has("socialEnabled")) {
            response.setSocialEnabled(jsonObject.get("socialEnabled").asBoolean)
        }
        if (jsonObject.has("healthEnabled")) {
            response.setHealthEnabled(jsonObject.get("healthEnabled").asBoolean)
        }
        if (jsonObject.has("locationEnabled")) {
            response.setLocationEnabled(jsonObject.get("locationEnabled").asBoolean)
        }
        if (jsonObject.has("shoeProgressEmailEnabled")) {
            response.setShoeProgressEmailEnabled(jsonObject.get("shoeProgressEmailEnabled").asBoolean)
        }

        return response
    }
}
