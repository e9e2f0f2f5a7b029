/*
 * Reads the user's push preferences with a blocking request wrapped in a Single, and writes them
 * with one web service call whose reply is dropped. pushNotifSettings calls fetchPushNotifSettings
 * for the network round trip. It then rejects a bad result code and copies the response's DTO
 * field by field. setPushNotifSettings forwards its flags by position to the web service, so the
 * order of its arguments matters as much as their values.
 */
package com.ixmevel.callevel.marketing.messaging.notification

import com.ixmevel.callevel.api.responses.PushNotificationSettingsResponse
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.marketing.api.data.PushNotifsDTO
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Reads and writes the user's push notification preferences on the web service. The weekly recap
 * flag is kept on the device (the callers take it from the recap scheduler), so it is read as false
 * here and never sent; friendFirstActivityEnabled, which this DTO does not carry, is left out of the
 * request (Retrofit omits a null field).
 */
class PushNotificationManager(private val rkWebService: RKWebService) : PushNotificationManagerInterface {

    /**
     * execute() runs the request synchronously on the calling thread. When the response has no
     * body, as Retrofit leaves it for a non-2xx HTTP status, this throws, and fromCallable turns
     * that into an error of the Single.
     */
    private fun fetchPushNotifSettings(): PushNotificationSettingsResponse {
        return rkWebService.getUserPushNotifPreferences()
            .execute()
            .body() ?: throw Exception("Received null PushNotificationSettingsResponse")
    }

    /**
     * Single.fromCallable sends nothing until subscription, and each subscription sends a new
     * request on whatever scheduler the subscriber chooses.
     */
    override val pushNotifSettings: Single<PushNotifsDTO>
        get() = Single.fromCallable {
            val response = fetchPushNotifSettings()
            // resultCode is the code carried in the response body. For example, 200 passes, while
            // 300 or 404 fails the Single with this exception.
            if (response.resultCode >= 300) {
                throw Exception("Bad result code when fetching Push Notification Prefs")
            }
            // The fields are copied by name, so reordering the parameters of either class does not
            // swap flags.
            response.createDTO().let {
                PushNotifsDTO(
                    likeEnabled = it.likeEnabled,
                    commentEnabled = it.commentEnabled,
                    workoutRemindersEnabled = it.workoutRemindersEnabled,
                    runningGroupEnabled = it.runningGroupEnabled,
                    friendRequestInviteEnabled = it.friendRequestInviteEnabled,
                    friendRequestAcceptedEnabled = it.friendRequestAcceptedEnabled,
                    friendActivitiesEnabled = it.friendActivitiesEnabled,
                    goalProgressEnabled = it.goalProgressEnabled,
                    trainingTipsEnabled = it.trainingTipsEnabled,
                    newChallengeEnabled = it.newChallengeEnabled,
                    motivationEnabled = it.motivationEnabled,
                    updateFromASICSEnabled = it.updateFromASICSEnabled,
                    racePushEnabled = it.racePushEnabled,
                    shoeProgressPushEnabled = it.shoeProgressPushEnabled,
                    weeklyRecapEnabled = false
                )
            }
        }

    override fun setPushNotifSettings(
        likeEnabled: Boolean,
        commentEnabled: Boolean,
        workoutRemindersEnabled: Boolean,
        runningGroupEnabled: Boolean,
        friendRequestInviteEnabled: Boolean,
        friendRequestAcceptedEnabled: Boolean,
        friendActivitiesEnabled: Boolean,
        goalProgressEnabled: Boolean,
        trainingTipsEnabled: Boolean,
        newChallengeEnabled: Boolean,
        motivationEnabled: Boolean,
        updateFromASICSEnabled: Boolean,
        racePushEnabled: Boolean,
        shoeProgressPushEnabled: Boolean
    ): Completable {
        // Arguments go by position, so the null must stay eighth, between friendActivitiesEnabled
        // and goalProgressEnabled. Moving it would shift every later flag into the wrong request
        // field. ignoreElement drops the server's reply, so the returned Completable reports only
        // whether the call succeeded or failed.
        return rkWebService.setUserPushNotifPreferences(
            likeEnabled,
            commentEnabled,
            workoutRemindersEnabled,
            runningGroupEnabled,
            friendRequestInviteEnabled,
            friendRequestAcceptedEnabled,
            friendActivitiesEnabled,
            null,
            goalProgressEnabled,
            trainingTipsEnabled,
            newChallengeEnabled,
            motivationEnabled,
            updateFromASICSEnabled,
            racePushEnabled,
            shoeProgressPushEnabled
        ).ignoreElement()
    }
}
