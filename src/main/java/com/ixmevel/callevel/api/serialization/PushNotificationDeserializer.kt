/*
 * Gson deserializer that fills a PushNotificationSettingsResponse from a JSON object by checking
 * fifteen known boolean keys. Each setter runs only when its key is present, so a partial payload
 * changes only the flags it names and keeps the response's defaults for the rest. Keys not listed
 * here are ignored.
 */
package com.ixmevel.callevel.api.serialization

import com.ixmevel.callevel.api.responses.PushNotificationSettingsResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PushNotificationDeserializer : JsonDeserializer<PushNotificationSettingsResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PushNotificationSettingsResponse {
        val response = PushNotificationSettingsResponse()
        // A non-object element, such as an array or a primitive, makes asJsonObject throw
        // IllegalStateException, so Gson's parse fails instead of returning defaults.
        val jsonObject = json.asJsonObject

        // A key holding JSON null still passes has(), and asBoolean on it throws. A string is read
        // with boolean parsing, so {"likeEnabled": true, "commentEnabled": "on"} sets like to
        // true, comment to false, and leaves the other thirteen flags as they were.
        if (jsonObject.has("likeEnabled")) {
            response.setLikeEnabled(jsonObject.get("likeEnabled").asBoolean)
        }
        if (jsonObject.has("commentEnabled")) {
            response.setCommentEnabled(jsonObject.get("commentEnabled").asBoolean)
        }
        if (jsonObject.has("workoutRemindersEnabled")) {
            response.setWorkoutRemindersEnabled(jsonObject.get("workoutRemindersEnabled").asBoolean)
        }
        if (jsonObject.has("runningGroupEnabled")) {
            response.setRunningGroupEnabled(jsonObject.get("runningGroupEnabled").asBoolean)
        }
        if (jsonObject.has("friendRequestInviteEnabled")) {
            response.setFriendRequestInviteEnabled(jsonObject.get("friendRequestInviteEnabled").asBoolean)
        }
        if (jsonObject.has("friendRequestAcceptedEnabled")) {
            response.setFriendRequestAcceptedEnabled(jsonObject.get("friendRequestAcceptedEnabled").asBoolean)
        }
        if (jsonObject.has("friendActivitiesEnabled")) {
            response.setFriendActivitiesEnabled(jsonObject.get("friendActivitiesEnabled").asBoolean)
        }
        if (jsonObject.has("friendFirstActivityEnabled")) {
            response.setFriendFirstActivityEnabled(jsonObject.get("friendFirstActivityEnabled").asBoolean)
        }
        if (jsonObject.has("goalProgressEnabled")) {
            response.setGoalProgressEnabled(jsonObject.get("goalProgressEnabled").asBoolean)
        }
        if (jsonObject.has("trainingTipsEnabled")) {
            response.setTrainingTipsEnabled(jsonObject.get("trainingTipsEnabled").asBoolean)
        }
        if (jsonObject.has("newChallengeEnabled")) {
            response.setNewChallengeEnabled(jsonObject.get("newChallengeEnabled").asBoolean)
        }
        if (jsonObject.has("motivationEnabled")) {
            response.setMotivationEnabled(jsonObject.get("motivationEnabled").asBoolean)
        }
        if (jsonObject.has("updateFromASICSEnabled")) {
            response.setUpdateFromASICSEnabled(jsonObject.get("updateFromASICSEnabled").asBoolean)
        }

        // Each key writes its own setter, so the order of these checks has no effect on the
        // result.
        if (jsonObject.has("racePushEnabled")) {
            response.setRacePushEnabled(jsonObject.get("racePushEnabled").asBoolean)
        }
        if (jsonObject.has("shoeProgressPushEnabled")) {
            response.setShoeProgressPushEnabled(jsonObject.get("shoeProgressPushEnabled").asBoolean)
        }
        // The same instance is returned whether zero or all fifteen keys were found. An empty
        // object {} therefore yields the response exactly as its constructor left it.
        return response
    }
}
