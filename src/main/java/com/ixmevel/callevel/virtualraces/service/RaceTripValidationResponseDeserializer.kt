/*
 * Converts a race-trip validation reply into a RaceTripValidationResponse, or throws. An error
 * object, a missing resultCode, any code other than Success, or a null root each throw an
 * Exception whose message carries the code or the JSON. Callers therefore get either a complete
 * result or an exception.
 */
package com.ixmevel.callevel.virtualraces.service

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.util.extensions.getOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

internal class RaceTripValidationResponseDeserializer : JsonDeserializer<RaceTripValidationResponse> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): RaceTripValidationResponse {
        // A root that is not an object already throws here, so the final else is reached only for
        // null json.
        val asJsonObject = json?.asJsonObject

        if (asJsonObject != null) {
            return if (asJsonObject.has("error")) {
                val errorObject = asJsonObject.getAsJsonObject("error")
                // Falls back to the unknown-error code when getOrNull yields null.
                val responseErrorCode = errorObject.getOrNull("code")?.asInt ?: WebServiceResult.UnknownError.resultCode
                throw Exception("Received non-success result code of $responseErrorCode")
            } else {
                val resultCode = if (asJsonObject.has("resultCode")) asJsonObject["resultCode"].asInt else throw Exception("Result code not included in response: $asJsonObject")
                return when (resultCode) {
                    WebServiceResult.Success.resultCode -> {
                        extractResponse(asJsonObject)
                    }
                    else -> throw Exception("Received non-success result code of $resultCode")
                }
            }
        } else {
            throw Exception("Json is not json object: $json")
        }
    }

    /**
     * All three keys are required; a missing one throws out of deserialize, since nothing here
     * catches it.
     */
    private fun extractResponse(jsonObject: JsonObject): RaceTripValidationResponse {
        val validationResult = jsonObject["valid"].asBoolean
        val timeSeconds = jsonObject["time"].asDouble
        val pace = jsonObject["pace"].asDouble
        return RaceTripValidationResponse(validationResult, timeSeconds, pace)
    }
}
