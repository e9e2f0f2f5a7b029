/*
 * Holds a read-only, value-compared copy of every push-notification flag, built by
 * PushNotificationSettingsResponse.createDTO.
 */
package com.ixmevel.callevel.web.retrofit

/**
 * Equality and copy() compare all fifteen flags.
 */
data class PushNotifsDTO(
    val likeEnabled: Boolean,
    val commentEnabled: Boolean,
    val workoutRemindersEnabled: Boolean,
    val runningGroupEnabled: Boolean,
    val friendRequestInviteEnabled: Boolean,
    val friendRequestAcceptedEnabled: Boolean,
    val friendActivitiesEnabled: Boolean,
    val friendFirstActivityEnabled: Boolean,
    val goalProgressEnabled: Boolean,
    val trainingTipsEnabled: Boolean,
    val newChallengeEnabled: Boolean,
    val motivationEnabled: Boolean,
    val updateFromASICSEnabled: Boolean,
    val racePushEnabled: Boolean,
    val shoeProgressPushEnabled: Boolean
)
