/*
 * Wraps the web service's push-notification preference calls in RxJava types. Reads fetch the
 * settings synchronously inside an Observable and convert them to a PushNotifsDTO. Writes pass
 * fifteen flags straight through and report only completion or error.
 */
package com.ixmevel.callevel.database.managers

import com.ixmevel.callevel.api.responses.PushNotificationSettingsResponse
import com.ixmevel.callevel.api.responses.PushNotifsDTO
import com.ixmevel.callevel.api.retrofit.RKWebService

import io.reactivex.Completable
import io.reactivex.Observable

class PushNotificationManager(private val rkWebService: RKWebService) : PushNotificationManagerInterface {

    /**
     * Blocks on the Retrofit call on whichever thread runs it, and turns a null body into an
     * exception instead of a null result.
     */
    private fun fetchPushNotifSettings(): PushNotificationSettingsResponse {
        return rkWebService.getUserPushNotifPreferences()
            .execute()
            .body() ?: throw Exception("Received null PushNotificationSettingsResponse")
    }

    /**
     * Nothing runs until subscription. A result code such as 200 is converted with createDTO. Any
     * thrown exception reaches subscribers as onError, including a result code of 300 or more (for
     * example 404).
     */
    override fun getPushNotifSettings(): Observable<PushNotifsDTO> {
        return Observable.fromCallable {
            fetchPushNotifSettings()
                .let { it ->
                    if (it.resultCode >= 300) {
                        throw Exception("Bad result code when fetching Push Notification Prefs")
                    } else {
                        it.createDTO()
                    }
                }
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
        friendFirstActivityEnabled: Boolean,
        goalProgressEnabled: Boolean,
        trainingTipsEnabled: Boolean,
        newChallengeEnabled: Boolean,
        motivationEnabled: Boolean,
        updateFromASICSEnabled: Boolean,
        racePush: Boolean,
        shoeProgressPushNotification: Boolean
    ): Completable {
        // Arguments are forwarded in their declared order, so reordering either list would swap
        // settings. ignoreElement drops the response value, leaving only success or error.
        return rkWebService.setUserPushNotifPreferences(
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
            racePush,
            shoeProgressPushNotification
        ).ignoreElement()
    }
}
