/*
 * Carries the fifteen push-notification flags as read-only values. Because this is a data class,
 * two instances with the same flags compare equal, and copy() can produce a variant with single
 * flags changed.
 */
package com.ixmevel.callevel.marketing.api.data

data class PushNotifsDTO(
    val likeEnabled: Boolean,
    val commentEnabled: Boolean,
    val workoutRemindersEnabled: Boolean,
    val runningGroupEnabled: Boolean,
    val friendRequestInviteEnabled: Boolean,
    val friendRequestAcceptedEnabled: Boolean,
    val friendActivitiesEnabled: Boolean,
    val goalProgressEnabled: Boolean,
    val trainingTipsEnabled: Boolean,
    val newChallengeEnabled: Boolean,
    val motivationEnabled: Boolean,
    val updateFromASICSEnabled: Boolean,
    val racePushEnabled: Boolean,
    val shoeProgressPushEnabled: Boolean,
    val weeklyRecapEnabled: Boolean
)
