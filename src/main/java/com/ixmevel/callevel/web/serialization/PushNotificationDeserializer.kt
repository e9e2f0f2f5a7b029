/*
 * Builds a PushNotificationSettingsResponse from a Gson JSON object by copying each recognised
 * boolean key onto a freshly constructed response. The fifteen keys read here are the same set as
 * in the example above, though in a different order, which has no effect because each key is
 * handled independently. A missing key leaves its field at the constructor's value, and unlisted
 * keys are ignored.
 */
package com.ixmevel.callevel.web.serialization

import com.ixmevel.callevel.web.retrofit.PushNotificationSettingsResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * JSON Deserializer for the Push Notification settings e.g.
 * ```json
 * {
 * 	"likeEnabled": false,
 * 	"commentEnabled": true,
 * 	"workoutRemindersEnabled": false,
 * 	"runningGroupEnabled": true,
 * 	"friendRequestInviteEnabled": true,
 * 	"friendRequestAcceptedEnabled": true,
 * 	"friendFirstActivityEnabled": false,
 * 	"goalProgressEnabled": false,
 * 	"trainingTipsEnabled": true,
 * 	"newChallengeEnabled": true,
 * 	"motivationEnabled": true,
 * 	"racePushEnabled": true,
 * 	"friendActivitiesEnabled": true,
 * 	"updateFromASICSEnabled": true,
 * 	"shoeProgressPushEnabled": true
 * }
 * ```
 *
 */
class PushNotificationDeserializer : JsonDeserializer<PushNotificationSettingsResponse> {
    /**
     * Builds a new response on every call, so parses share no state.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PushNotificationSettingsResponse {
        val response = PushNotificationSettingsResponse()

        // Gson throws IllegalStateException if the payload is not a JSON object, ending the parse
        // before any field is set.
        val jsonObject = json.asJsonObject

        // A key present with a JSON null value passes this check, and the asBoolean that follows
        // then throws instead of leaving the default.
        if (jsonObject.has("likeEnabled")) {
            // Gson's asBoolean parses a string value case-insensitively, so "TRUE" gives true and
            // "yes" gives false. A number is read through its text, so 1 gives false.
            response.likeEnabled = jsonObject.get("likeEnabled").asBoolean
        }

        if (jsonObject.has("commentEnabled")) {
            response.commentEnabled = jsonObject.get("commentEnabled").asBoolean
        }

        if (jsonObject.has("workoutRemindersEnabled")) {
            response.workoutRemindersEnabled = jsonObject.get("workoutRemindersEnabled").asBoolean
        }

        if (jsonObject.has("runningGroupEnabled")) {
            response.runningGroupEnabled = jsonObject.get("runningGroupEnabled").asBoolean
        }

        if (jsonObject.has("friendRequestInviteEnabled")) {
            response.friendRequestInviteEnabled = jsonObject.get("friendRequestInviteEnabled").asBoolean
        }

        if (jsonObject.has("friendRequestAcceptedEnabled")) {
            response.friendRequestAcceptedEnabled = jsonObject.get("friendRequestAcceptedEnabled").asBoolean
        }

        if (jsonObject.has("friendActivitiesEnabled")) {
            response.friendActivitiesEnabled = jsonObject.get("friendActivitiesEnabled").asBoolean
        }

        if (jsonObject.has("friendFirstActivityEnabled")) {
            response.friendFirstActivityEnabled = jsonObject.get("friendFirstActivityEnabled").asBoolean
        }

        if (jsonObject.has("goalProgressEnabled")) {
            response.goalProgressEnabled = jsonObject.get("goalProgressEnabled").asBoolean
        }

        if (jsonObject.has("trainingTipsEnabled")) {
            response.trainingTipsEnabled = jsonObject.get("trainingTipsEnabled").asBoolean
        }

        if (jsonObject.has("newChallengeEnabled")) {
            response.newChallengeEnabled = jsonObject.get("newChallengeEnabled").asBoolean
        }

        if (jsonObject.has("motivationEnabled")) {
            response.motivationEnabled = jsonObject.get("motivationEnabled").asBoolean
        }

        // Key matching is exact and case-sensitive, so "updateFromAsicsEnabled" would not match
        // and the field would keep its default.
        if (jsonObject.has("updateFromASICSEnabled")) {
            response.updateFromASICSEnabled = jsonObject.get("updateFromASICSEnabled").asBoolean
        }

        if (jsonObject.has("racePushEnabled")) {
            response.racePushEnabled = jsonObject.get("racePushEnabled").asBoolean
        }

        if (jsonObject.has("shoeProgressPushEnabled")) {
            response.shoeProgressPushEnabled = jsonObject.get("shoeProgressPushEnabled").asBoolean
        }

        // For a payload such as {"likeEnabled": false}, only likeEnabled is set to false and the
        // other fourteen fields keep their defaults.
        return response
    }

}
