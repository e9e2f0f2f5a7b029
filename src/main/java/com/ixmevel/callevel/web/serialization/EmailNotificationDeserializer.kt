/*
 * Builds an EmailSettingsResponse from a Gson JSON object by copying each recognised boolean key
 * onto a freshly constructed response. Nine keys are read, not only the three in the example; any
 * key that is absent leaves its field at the value the response's constructor gave it, and keys
 * not listed here are ignored.
 */
package com.ixmevel.callevel.web.serialization

import com.ixmevel.callevel.web.retrofit.EmailSettingsResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * JSON Deserializer for the Email notification settings e.g.
 * ```json
 * {
 * 	"promotionsEnabled": true,
 * 	"locationEnabled": true,
 * 	"shoeProgressEmailEnabled": true
 * }
 * ```
 *
 */
class EmailNotificationDeserializer : JsonDeserializer<EmailSettingsResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EmailSettingsResponse {
        // A new instance on every call, so nothing carries over between parses; each field not
        // overwritten below keeps its constructor value.
        val response = EmailSettingsResponse()

        // Gson throws IllegalStateException here when the payload is an array or a bare primitive,
        // which aborts the whole parse.
        val jsonObject = json.asJsonObject

        // has() is also true when the key's value is JSON null, and asBoolean on that null throws
        // rather than keeping the default.
        if (jsonObject.has("promotionsEnabled")) {
            response.promotionsEnabled = jsonObject.get("promotionsEnabled").asBoolean
        }

        // Each check stands alone, so the order of these blocks, or of keys in the payload, has no
        // effect on the result.
        if (jsonObject.has("activitiesEnabled")) {
            response.activitiesEnabled = jsonObject.get("activitiesEnabled").asBoolean
        }

        if (jsonObject.has("goalsEnabled")) {
            response.goalsEnabled = jsonObject.get("goalsEnabled").asBoolean
        }

        if (jsonObject.has("trainingEnabled")) {
            response.trainingEnabled = jsonObject.get("trainingEnabled").asBoolean
        }

        if (jsonObject.has("generalEnabled")) {
            response.generalEnabled = jsonObject.get("generalEnabled").asBoolean
        }

        if (jsonObject.has("socialEnabled")) {
            response.socialEnabled = jsonObject.get("socialEnabled").asBoolean
        }

        if (jsonObject.has("healthEnabled")) {
            response.healthEnabled = jsonObject.get("healthEnabled").asBoolean
        }

        if (jsonObject.has("locationEnabled")) {
            response.locationEnabled = jsonObject.get("locationEnabled").asBoolean
        }

        if (jsonObject.has("shoeProgressEmailEnabled")) {
            response.shoeProgressEmailEnabled = jsonObject.get("shoeProgressEmailEnabled").asBoolean
        }

        // For an empty object {} no branch runs and every field holds its default.
        return response
    }

}
