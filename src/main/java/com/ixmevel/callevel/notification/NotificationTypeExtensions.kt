/*
 * Maps notification types to labels for analytics and groups the three achievement-progress types
 * into one check. Both are extension functions on NotificationType.
 */
package com.ixmevel.callevel.notification

import com.ixmevel.callevel.notifications.data.NotificationType

/**
 * Any type not listed here, such as ACHIEVEMENT_STARTED, falls to else and throws
 * IllegalArgumentException instead of returning a label.
 */
fun NotificationType.getAnalyticsString(): String {
    return when (this) {
        NotificationType.LIKE -> "Like"
        NotificationType.COMMENT -> "Comment"
        NotificationType.RX_WORKOUT_REMINDER -> "Workout Reminder"
        NotificationType.RX_WORKOUTS_WEEKLY_UPDATE -> "Workout Reminder Weekly Update"
        NotificationType.SHOE_TRACKER_SHOE_LIMIT -> "Shoe Tracker Shoe Limit"
        NotificationType.CHALLENGE_INVITATION -> "Challenge Invitation"
        NotificationType.FOLLOW_REQUEST -> "Follow Request"
        NotificationType.FOLLOW_ACCEPTED -> "Follow Request Accepted"
        NotificationType.FOLLOWED_BY -> "Followed By"
        NotificationType.INFO_PAGE -> "Info Page"

        else ->
            throw IllegalArgumentException("Unrecognized notification type: $this")
    }
}

/**
 * True only for the STARTED, PROGRESSED and COMPLETED achievement types.
 */
fun NotificationType.isProgressAchievement(): Boolean {
    return this == NotificationType.ACHIEVEMENT_STARTED ||
        this == NotificationType.ACHIEVEMENT_PROGRESSED ||
        this == NotificationType.ACHIEVEMENT_COMPLETED
}
