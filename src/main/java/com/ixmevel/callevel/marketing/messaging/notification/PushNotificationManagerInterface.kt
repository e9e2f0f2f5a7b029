package com.ixmevel.callevel.marketing.messaging.notification

import com.ixmevel.callevel.marketing.api.data.PushNotifsDTO
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The user's push notification preferences on the web service. The flags are passed by position,
 * in the order of PushNotifsDTO (weeklyRecapEnabled, kept on the device, is not sent).
 */
interface PushNotificationManagerInterface {
    val pushNotifSettings: Single<PushNotifsDTO>

    fun setPushNotifSettings(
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
    ): Completable
}
