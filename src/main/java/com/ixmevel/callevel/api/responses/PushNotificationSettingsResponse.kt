/*
 * Holds the fifteen push-notification flags of a server response and copies them into an immutable
 * PushNotifsDTO. Gson parses this type through the adapter named in @JsonAdapter rather than field
 * by field, and the public setters give that code write access to the private fields. Every flag
 * defaults to false, so a setting the parser never sets is reported as disabled. createDTO takes a
 * snapshot, so it belongs after parsing is done; setters called afterwards affect only DTOs built
 * later.
 */
package com.ixmevel.callevel.api.responses

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.api.serialization.PushNotificationDeserializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@JsonAdapter(PushNotificationDeserializer::class)
open class PushNotificationSettingsResponse : WebServiceResponse() {
    @SerializedName("commentEnabled") private var commentEnabled = false
    @SerializedName("friendActivitiesEnabled") private var friendActivitiesEnabled = false
    @SerializedName("friendFirstActivityEnabled") private var friendFirstActivityEnabled = false
    @SerializedName("friendRequestAcceptedEnabled") private var friendRequestAcceptedEnabled = false
    @SerializedName("friendRequestInviteEnabled") private var friendRequestInviteEnabled = false
    @SerializedName("goalProgressEnabled") private var goalProgressEnabled = false
    @SerializedName("likeEnabled") private var likeEnabled = false
    @SerializedName("motivationEnabled") private var motivationEnabled = false
    @SerializedName("newChallengeEnabled") private var newChallengeEnabled = false
    @SerializedName("racePushEnabled") private var racePushEnabled = false
    @SerializedName("runningGroupEnabled") private var runningGroupEnabled = false
    @SerializedName("shoeProgressPushEnabled") private var shoeProgressPushEnabled = false
    @SerializedName("trainingTipsEnabled") private var trainingTipsEnabled = false
    @SerializedName("updateFromASICSEnabled") private var updateFromASICSEnabled = false
    @SerializedName("workoutRemindersEnabled") private var workoutRemindersEnabled = false

    /**
     * Passes the flags by position in PushNotifsDTO's order: likeEnabled and commentEnabled first,
     * shoeProgressPushEnabled fifteenth. Every parameter is Boolean, so two swapped arguments
     * compile without error and silently exchange two settings; any change to the DTO's parameter
     * list has to be mirrored here.
     */
    fun createDTO() = PushNotifsDTO(
            likeEnabled,
            commentEnabled,
            workoutRemindersEnabled,
            runningGroupEnabled,
            friendRequestInviteEnabled,
            friendRequestAcceptedEnabled,
            friendActivitiesEnabled,
            friendFirstActivityEnabled,
            goalProgressEnabled,
            trainingTipsEnabled,
            newChallengeEnabled,
            motivationEnabled,
            updateFromASICSEnabled,
            racePushEnabled,
            shoeProgressPushEnabled
    )

    /**
     * Each setter only assigns its field, with no validation or notification; repeated calls
     * overwrite, so the last value written before createDTO is the one the DTO carries.
     */
    fun setCommentEnabled(commentEnabled: Boolean) {
        this.commentEnabled = commentEnabled
    }

    fun setFriendActivitiesEnabled(friendActivitiesEnabled: Boolean) {
        this.friendActivitiesEnabled = friendActivitiesEnabled
    }

    fun setFriendFirstActivityEnabled(friendFirstActivityEnabled: Boolean) {
        this.friendFirstActivityEnabled = friendFirstActivityEnabled
    }

    fun setFriendRequestAcceptedEnabled(friendRequestAcceptedEnabled: Boolean) {
        this.friendRequestAcceptedEnabled = friendRequestAcceptedEnabled
    }

    fun setFriendRequestInviteEnabled(friendRequestInviteEnabled: Boolean) {
        this.friendRequestInviteEnabled = friendRequestInviteEnabled
    }

    fun setGoalProgressEnabled(goalProgressEnabled: Boolean) {
        this.goalProgressEnabled = goalProgressEnabled
    }

    fun setLikeEnabled(likeEnabled: Boolean) {
        this.likeEnabled = likeEnabled
    }

    fun setMotivationEnabled(motivationEnabled: Boolean) {
        this.motivationEnabled = motivationEnabled
    }

    fun setNewChallengeEnabled(newChallengeEnabled: Boolean) {
        this.newChallengeEnabled = newChallengeEnabled
    }

    fun setRacePushEnabled(racePushEnabled: Boolean) {
        this.racePushEnabled = racePushEnabled
    }

    fun setRunningGroupEnabled(runningGroupEnabled: Boolean) {
        this.runningGroupEnabled = runningGroupEnabled
    }

    fun setShoeProgressPushEnabled(shoeProgressPushEnabled: Boolean) {
        this.shoeProgressPushEnabled = shoeProgressPushEnabled
    }

    fun setTrainingTipsEnabled(trainingTipsEnabled: Boolean) {
        this.trainingTipsEnabled = trainingTipsEnabled
    }

    fun setUpdateFromASICSEnabled(updateFromASICSEnabled: Boolean) {
        this.updateFromASICSEnabled = updateFromASICSEnabled
    }

    fun setWorkoutRemindersEnabled(workoutRemindersEnabled: Boolean) {
        this.workoutRemindersEnabled = workoutRemindersEnabled
    }
}
