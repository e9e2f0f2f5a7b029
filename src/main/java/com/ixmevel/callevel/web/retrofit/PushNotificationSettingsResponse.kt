/*
 * Maps the server's push-notification settings JSON onto mutable Boolean flags and copies them
 * into an immutable PushNotifsDTO. Gson fills the fields through their SerializedName keys, which
 * match the property names exactly. WebServiceResponse supplies the shared response base.
 * createDTO should be called only after deserialization has finished, because the DTO is a
 * snapshot and later changes to the response do not reach it.
 */
package com.ixmevel.callevel.web.retrofit

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.google.gson.annotations.SerializedName

/**
 * The class is open so it can be subclassed. Every property has a default, which gives it a
 * no-argument constructor, so a JSON key that is absent leaves that flag false instead of unset.
 */
open class PushNotificationSettingsResponse : WebServiceResponse() {

    @SerializedName("commentEnabled")
    var commentEnabled: Boolean = false

    @SerializedName("friendActivitiesEnabled")
    var friendActivitiesEnabled: Boolean = false

    @SerializedName("friendFirstActivityEnabled")
    var friendFirstActivityEnabled: Boolean = false

    @SerializedName("friendRequestAcceptedEnabled")
    var friendRequestAcceptedEnabled: Boolean = false

    @SerializedName("friendRequestInviteEnabled")
    var friendRequestInviteEnabled: Boolean = false

    @SerializedName("goalProgressEnabled")
    var goalProgressEnabled: Boolean = false

    @SerializedName("likeEnabled")
    var likeEnabled: Boolean = false

    @SerializedName("motivationEnabled")
    var motivationEnabled: Boolean = false

    @SerializedName("newChallengeEnabled")
    var newChallengeEnabled: Boolean = false

    @SerializedName("racePushEnabled")
    var racePushEnabled: Boolean = false

    @SerializedName("runningGroupEnabled")
    var runningGroupEnabled: Boolean = false

    @SerializedName("shoeProgressPushEnabled")
    var shoeProgressPushEnabled: Boolean = false

    @SerializedName("trainingTipsEnabled")
    var trainingTipsEnabled: Boolean = false

    /**
     * The key keeps its exact casing, and any change to it stops Gson from matching the server
     * field.
     */
    @SerializedName("updateFromASICSEnabled")
    var updateFromASICSEnabled: Boolean = false

    @SerializedName("workoutRemindersEnabled")
    var workoutRemindersEnabled: Boolean = false

    /**
     * Named arguments copy each of the fifteen flags one to one, so the listing order here does
     * not need to match the DTO's parameter order. A flag added above also has to be added to both
     * the DTO and this call.
     */
    fun createDTO(): PushNotifsDTO = PushNotifsDTO(
        likeEnabled = likeEnabled,
        commentEnabled = commentEnabled,
        workoutRemindersEnabled = workoutRemindersEnabled,
        runningGroupEnabled = runningGroupEnabled,
        friendRequestInviteEnabled = friendRequestInviteEnabled,
        friendRequestAcceptedEnabled = friendRequestAcceptedEnabled,
        friendActivitiesEnabled = friendActivitiesEnabled,
        friendFirstActivityEnabled = friendFirstActivityEnabled,
        goalProgressEnabled = goalProgressEnabled,
        trainingTipsEnabled = trainingTipsEnabled,
        newChallengeEnabled = newChallengeEnabled,
        motivationEnabled = motivationEnabled,
        updateFromASICSEnabled = updateFromASICSEnabled,
        racePushEnabled = racePushEnabled,
        shoeProgressPushEnabled = shoeProgressPushEnabled
    )
}
