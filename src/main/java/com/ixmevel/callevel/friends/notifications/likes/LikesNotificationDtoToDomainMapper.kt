package com.ixmevel.callevel.friends.notifications.likes

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.domain.NotificationStatus
import com.ixmevel.callevel.trips.model.ActivityType
import java.util.Date
import java.util.UUID

/**
 * Maps a like notification from the server to a LikesNotification. The ids and the type, status
 * and activity type names must be valid (UUID.fromString / valueOf throw otherwise); times are
 * epoch milliseconds.
 */
class LikesNotificationDtoToDomainMapper : Mapper<LikesNotificationDTO, LikesNotification, Unit> {

    override fun mapItem(item: LikesNotificationDTO, extras: Unit): LikesNotification {
        val likers = item.likes.names
        return LikesNotification(
            uuid = UUID.fromString(item.notificationId),
            type = NotificationType.valueOf(item.notificationType),
            viewed = item.viewedTime?.let { Date(it) },
            status = NotificationStatus.valueOf(item.status),
            time = Date(item.postTime),
            tripUuid = UUID.fromString(item.trip.tripUuid),
            tripType = ActivityType.valueOf(item.trip.activityType),
            distanceMeters = item.trip.distanceMeters,
            // Only the first two likers are named; the avatar is the first liker's.
            primaryUserName = likers.firstOrNull()?.name,
            secondaryUserName = likers.getOrNull(1)?.name,
            avatar = likers.firstOrNull()?.imageUri,
            likes = item.likes.numberOfLikes
        )
    }
}
