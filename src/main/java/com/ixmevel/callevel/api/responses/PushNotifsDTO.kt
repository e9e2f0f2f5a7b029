/*
 * Immutable snapshot of the fifteen push-notification flags, filled by
 * PushNotificationSettingsResponse.createDTO; as a data class it gets value-based equals,
 * hashCode, copy and toString.
 */
package com.ixmevel.callevel.api.responses

/**
 * Parameters are positional and all Boolean, so reordering them changes the meaning for every
 * positional caller without a compile error.
 */
data class PushNotifsDTO(val likeEnabled: Boolean,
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
                         val shoeProgressPushEnabled: Boolean)
