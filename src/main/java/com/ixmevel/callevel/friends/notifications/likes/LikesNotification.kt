package com.ixmevel.callevel.friends.notifications.likes

import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.domain.Notification
import com.ixmevel.callevel.notifications.domain.NotificationStatus
import com.ixmevel.callevel.trips.model.ActivityType
import java.util.Date
import java.util.UUID

/**
 * Data class that defines what a Like Notification is within the app. Likely more clear
 * after looking at LikesNotificationDTO.
 *
 * Unlike DisplayableNotification (see LikesDisplayableNotificationMapper), this isn't displayed
 * to the user.
 */
data class LikesNotification(
    override val uuid: UUID,
    override val type: NotificationType,
    override val viewed: Date?,
    override val status: NotificationStatus,
    override val time: Date,

    val tripUuid: UUID,
    val tripType: ActivityType,
    val distanceMeters: Double,

    val primaryUserName: String?,
    val secondaryUserName: String?,
    val avatar: String?,
    val likes: Int
) : Notification {
    /**
     * Delegates to the generated data-class copy. The named argument selects that copy rather than
     * this overload, so there is no recursion. Every other field is kept.
     */
    override fun copy(newViewed: Date): LikesNotification {
        return copy(viewed = newViewed)
    }
}
