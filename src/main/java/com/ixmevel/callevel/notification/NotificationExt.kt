/*
 * Decides whether an old_Notification's type is handled, returning true for thirteen listed types
 * and false for every other type.
 */
package com.ixmevel.callevel.notification

import com.ixmevel.callevel.notifications.data.NotificationType

fun old_Notification.isSupported(): Boolean {
    // Any NotificationType not listed here, including ones added later, falls to else and counts
    // as unsupported, so supporting a type means adding a branch.
    return when (notificationType) {
        NotificationType.FRIEND_FIRST_ACTIVITY -> true
        NotificationType.GROUP_CHALLENGE_INVITATION -> true
        NotificationType.COMMENT -> true
        NotificationType.LIKE -> true
        NotificationType.AGGREGATED -> true
        NotificationType.FRIEND_ACTIVITY_COMPLETED -> true
        NotificationType.COMMERCE -> true
        NotificationType.RX_WORKOUT_REMINDER -> true
        NotificationType.RX_WORKOUTS_WEEKLY_UPDATE -> true
        NotificationType.FOLLOW_ACCEPTED -> true
        NotificationType.FOLLOW_REQUEST -> true
        NotificationType.FOLLOWED_BY -> true
        NotificationType.SHOE_TRACKER_SHOE_LIMIT -> true
        else -> false
    }
}
