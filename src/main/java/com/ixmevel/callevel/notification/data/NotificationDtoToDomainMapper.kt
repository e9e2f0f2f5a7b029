/*
 * Converts a parsed NotificationDTO into the domain Notification that matches its subtype. mapItem
 * first converts the fields every subtype shares: id, type, viewed and post times, and status. It
 * then branches on the DTO subtype and moves the subtype's own parts, such as trip, likers,
 * commenters, challenge, user, info page or running group, into the matching Notification class.
 * Strings become UUIDs, enum constants and Dates along the way, so malformed values surface as
 * exceptions from those conversions instead of being defaulted.
 */
package com.ixmevel.callevel.notification.data

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.notification.repository.Notification
import com.ixmevel.callevel.notifications.domain.NotificationStatus
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.trips.model.ActivityType
import java.util.Date
import java.util.UUID

class NotificationDtoToDomainMapper : Mapper<NotificationDTO, Notification, Unit> {

    /**
     * Throws instead of returning null. UUID.fromString and each enum valueOf raise
     * IllegalArgumentException on text they cannot parse, and nothing here catches it.
     */
    override fun mapItem(item: NotificationDTO, extras: Unit): Notification {

        val notificationUuid = UUID.fromString(item.notificationId)
        // valueOf needs the exact constant name, while the deserializer tested the same string
        // with fromApiProperty. Both must accept it for a notification to reach the domain.
        val type = NotificationType.valueOf(item.notificationType)
        // Times are taken as epoch milliseconds; for example, 1000 becomes one second after the
        // epoch. A null viewedTime stays null.
        val viewedTime = item.viewedTime?.let { Date(it) }
        val status = NotificationStatus.valueOf(item.status)
        val postTime = Date(item.postTime)

        // This when is used as an expression with no else branch, so the compiler requires every
        // NotificationDTO subtype to be handled. Adding a subtype forces a new branch here.
        return when (item) {
            is NotificationDTO.Like -> {
                val likes = item.likes
                // The trip's uuid must be a valid UUID and its activityType an exact ActivityType
                // constant name, or mapping fails.
                val tripUuid = UUID.fromString(item.trip.tripUuid)
                val activityType = ActivityType.valueOf(item.trip.activityType)
                val distance = item.trip.distanceMeters
                // Only the first two likers are kept, plus the first one's image. Names [A, B, C]
                // give A, B and A's image; [A] gives A and null; an empty list gives nulls
                // throughout. The count is passed on as sent and need not match the list size.
                val firstLikerName = likes.names.firstOrNull()?.name
                val secondLikerName = likes.names.getOrNull(1)?.name
                val firstImage = likes.names.firstOrNull()?.imageUri
                val likeCount = likes.numberOfLikes

                Notification.Likes(
                    notificationUuid,
                    type,
                    viewedTime,
                    status,
                    postTime,
                    tripUuid,
                    activityType,
                    distance,
                    firstLikerName,
                    secondLikerName,
                    firstImage,
                    likeCount
                )
            }

            is NotificationDTO.Comment -> {
                val comments = item.comments
                val tripUuid = UUID.fromString(item.trip.tripUuid)
                val activityType = ActivityType.valueOf(item.trip.activityType)
                val distance = item.trip.distanceMeters
                // Same selection as for likes, applied to commenters.
                val firstCommenterName = comments.names.firstOrNull()?.name
                val secondCommenterName = comments.names.getOrNull(1)?.name
                val firstImage = comments.names.firstOrNull()?.imageUri
                val uniqueCommenterCount = comments.uniqueCommenters

                Notification.Comments(
                    notificationUuid,
                    type,
                    viewedTime,
                    status,
                    postTime,
                    tripUuid,
                    activityType,
                    distance,
                    firstCommenterName,
                    secondCommenterName,
                    firstImage,
                    uniqueCommenterCount
                )
            }

            is NotificationDTO.Challenge -> {
                val challengeDto = item.challenge
                val challengeName = challengeDto.challengeName
                // The challenge's creator comes from the notification's user section, not from the
                // challenge object.
                val creatorName = item.user.name
                val imageUri = item.user.imageUri
                val challengeId = challengeDto.challengeId

                Notification.Challenge(
                    notificationUuid,
                    type,
                    viewedTime,
                    status,
                    postTime,
                    challengeName,
                    creatorName,
                    imageUri,
                    challengeId
                )
            }

            is NotificationDTO.UserInteraction -> {
                val user = item.user
                // Parses notificationId again, which gives the same value as notificationUuid.
                val id = UUID.fromString(item.notificationId)
                val name = user.name
                val imageUri = user.imageUri
                // May be 0 when the deserializer defaulted a missing userId.
                val userId = user.userId

                Notification.UserInteraction(
                    id,
                    type,
                    viewedTime,
                    status,
                    postTime,
                    name,
                    imageUri,
                    userId
                )
            }

            is NotificationDTO.ProgressAchievement -> {
                val id = UUID.fromString(item.notificationId)
                val trophyInternalName = item.internalName
                Notification.ProgressAchievement(
                    uuid = id,
                    type = type,
                    viewed = viewedTime,
                    status = status,
                    time = postTime,
                    internalName = trophyInternalName
                )
            }

            is NotificationDTO.InfoPage -> {

                val infoPageDto = item.infoPage
                val id = UUID.fromString(item.notificationId)
                val infoPageName = infoPageDto.internalName
                // The icon URL and text arrive as "" when the server omitted them or sent null, so
                // they are never null here.
                val iconUrl = infoPageDto.notificationIconUrl
                val notificationText = infoPageDto.notificationText

                Notification.InfoPage(
                    uuid = id,
                    type = type,
                    viewed = viewedTime,
                    status = status,
                    time = postTime,
                    internalName = infoPageName,
                    iconUrl = iconUrl,
                    text = notificationText
                )
            }

            is NotificationDTO.RunningGroup -> {
                val runningGroup = item.runningGroup
                val id = UUID.fromString(item.notificationId)
                // The groupUuid must be a valid UUID, or IllegalArgumentException is thrown;
                // groupIcon may be null.
                val groupUuid = UUID.fromString(runningGroup.groupUuid)
                val groupName = runningGroup.groupName
                val groupIcon = runningGroup.groupIcon

                Notification.RunningGroup(
                    uuid = id,
                    type = type,
                    viewed = viewedTime,
                    status = status,
                    time = postTime,
                    groupUuid = groupUuid,
                    groupName = groupName,
                    groupIcon = groupIcon
                )
            }

            is NotificationDTO.Basic -> {
                val id = UUID.fromString(item.notificationId)
                // Recomputes the same Date as postTime. Basic carries only the shared fields.
                val time = Date(item.postTime)
                Notification.Basic(id, type, viewedTime, status, time)
            }
        }
    }
}
