/*
 * Contract for reading and writing the user's push notification preferences as RxJava streams.
 * getPushNotifSettings emits them as a PushNotifsDTO, and setPushNotifSettings takes one flag per
 * notification kind and returns a Completable for the write.
 */
package com.ixmevel.callevel.database.managers

import com.ixmevel.callevel.api.responses.PushNotifsDTO
import io.reactivex.Completable
import io.reactivex.Observable

interface PushNotificationManagerInterface {
    /**
     * Failures arrive through onError, not as thrown exceptions.
     */
    fun getPushNotifSettings(): Observable<PushNotifsDTO>

    /**
     * Every flag is required, so callers send the full set of preferences.
     */
    fun setPushNotifSettings(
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
    ): Completable
}
