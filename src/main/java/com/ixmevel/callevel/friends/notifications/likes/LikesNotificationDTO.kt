package com.ixmevel.callevel.friends.notifications.likes

import com.ixmevel.callevel.notifications.data.dto.NotificationDTO
import com.ixmevel.callevel.notifications.domain.Notification

/**
 * Data class that handles a specific type of response from the Api via mapping it, this DTO
 * defines what the response could look like.
 */
data class LikesNotificationDTO(
    override val notificationId: String,
    override val notificationType: String,
    override val postTime: Long,
    override val viewedTime: Long?,
    override val status: String,

    val likes: Like,
    val trip: Trip
) : NotificationDTO {
    /**
     * Conversion to the domain model is delegated. This DTO needs no extras, hence Unit.
     */
    override fun mapToNotification(): Notification {
        return LikesNotificationDtoToDomainMapper().mapItem(this, Unit)
    }

    data class Like(
        val names: List<User>,
        val numberOfLikes: Int
    ) {
        data class User(
            val name: String?,
            val userId: Long,
            val imageUri: String?
        )
    }

    /**
     * Fields are kept as raw strings here, while LikesNotification holds the trip as UUID and
     * ActivityType.
     */
    data class Trip(
        val tripUuid: String,
        val distanceMeters: Double,
        val activityType: String
    )
}
