/*
 * Holds push-notification preference flags read from a web service response and turns them into an
 * immutable PushNotifsDTO. Each flag starts false, so any flag the deserializer leaves unset stays
 * off. Callers may read or change the mutable flags, then call createDTO to take a snapshot.
 */
package com.ixmevel.callevel.marketing.api.data

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * With this annotation on the class, Gson deserializes it through PushNotificationDeserializer
 * instead of plain field-by-field reflection.
 */
@JsonAdapter(PushNotificationDeserializer::class)
open class PushNotificationSettingsResponse : WebServiceResponse() {

    /**
     * Each JSON key matches its property name, so renaming a Kotlin property does not change the
     * key it maps to.
     */
    @SerializedName(value = "likeEnabled")
    var likeEnabled = false

    @SerializedName(value = "commentEnabled")
    var commentEnabled = false

    @SerializedName(value = "workoutRemindersEnabled")
    var workoutRemindersEnabled = false

    @SerializedName(value = "runningGroupEnabled")
    var runningGroupEnabled = false

    @SerializedName(value = "friendRequestInviteEnabled")
    var friendRequestInviteEnabled = false

    @SerializedName(value = "friendRequestAcceptedEnabled")
    var friendRequestAcceptedEnabled = false

    @SerializedName(value = "friendActivitiesEnabled")
    var friendActivitiesEnabled = false

    /**
     * PushNotifsDTO has no field for this flag, so createDTO does not carry it over.
     */
    @SerializedName(value = "friendFirstActivityEnabled")
    var friendFirstActivityEnabled = false

    @SerializedName(value = "goalProgressEnabled")
    var goalProgressEnabled = false

    @SerializedName(value = "trainingTipsEnabled")
    var trainingTipsEnabled = false

    @SerializedName(value = "newChallengeEnabled")
    var newChallengeEnabled = false

    @SerializedName(value = "motivationEnabled")
    var motivationEnabled = false

    @SerializedName(value = "updateFromASICSEnabled")
    var updateFromASICSEnabled = false

    @SerializedName(value = "racePushEnabled")
    var racePushEnabled = false
    
    @SerializedName(value = "shoeProgressPushEnabled")
    var shoeProgressPushEnabled = false

    /**
     * Copies the current flag values into a new DTO, so later changes to this object do not reach
     * a DTO already built. weeklyRecapEnabled has no matching field here and is always false.
     */
    fun createDTO(): PushNotifsDTO {
        return PushNotifsDTO(
            likeEnabled = likeEnabled,
            commentEnabled = commentEnabled,
            workoutRemindersEnabled = false,
            runningGroupEnabled = runningGroupEnabled,
            friendRequestInviteEnabled = friendRequestInviteEnabled,
            friendRequestAcceptedEnabled = friendRequestAcceptedEnabled,
            friendActivitiesEnabled = friendActivitiesEnabled,
            goalProgressEnabled = goalProgressEnabled,
            trainingTipsEnabled = trainingTipsEnabled,
            newChallengeEnabled = newChallengeEnabled,
            motivationEnabled = motivationEnabled,
            updateFromASICSEnabled = updateFromASICSEnabled,
            racePushEnabled = racePushEnabled,
            shoeProgressPushEnabled = shoeProgressPushEnabled,
            weeklyRecapEnabled = false
        )
    }
}
