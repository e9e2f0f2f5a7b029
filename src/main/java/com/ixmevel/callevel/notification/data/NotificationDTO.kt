/*
 * Turns a raw notification record, made of shared header fields plus a set of optional nested
 * payload objects, into one variant of a sealed hierarchy. The companion's dto function is the
 * entry point. It parses the type string, then walks an ordered when whose branches test both the
 * parsed type and whether that type's payloads are present. It returns the first variant that
 * matches, or null. Each variant carries the five header fields plus only the payloads its type
 * needs, so consumers can branch on the subclass instead of re-checking nulls.
 */
package com.ixmevel.callevel.notification.data

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.data.isProgressAchievement

/**
 * Every variant overrides the same five header fields. Because the class is sealed, a when over
 * NotificationDTO can cover all eight subclasses exhaustively.
 */
sealed class NotificationDTO {
    abstract val notificationId: String
    abstract val notificationType: String
    abstract val postTime: Long
    /**
     * Nullable, and dto copies it through unchanged, so a null here reaches every variant as null.
     */
    abstract val viewedTime: Long?
    abstract val status: String

    /**
     * Header only, with no payload. dto builds it only for the shoe-limit type and the two RX
     * workout types.
     */
    data class Basic(
        override val notificationId: String,
        override val notificationType: String,
        override val postTime: Long,
        override val viewedTime: Long?,
        override val status: String
    ): NotificationDTO()

    /**
     * Needs both likes and trip. If either one is null in the record, dto does not build this
     * variant.
     */
    data class Like(
        override val notificationId: String,
        override val notificationType: String,
        override val postTime: Long,
        override val viewedTime: Long?,
        override val status: String,
        val likes: LikeDTO,
        val trip: TripDTO
    ): NotificationDTO()

    /**
     * Built only for CHALLENGE_INVITATION, and only when both user and challenge are non-null.
     */
    data class Challenge(
        override val notificationId: String,
        override val notificationType: String,
        override val postTime: Long,
        override val viewedTime: Long?,
        override val status: String,
        val user: UserDTO,
        val challenge: ChallengeDTO
    ): NotificationDTO()

    /**
     * Built only for INFO_PAGE, with a non-null infoPage.
     */
    data class InfoPage(
        override val notificationId: String,
        override val notificationType: String,
        override val postTime: Long,
        override val viewedTime: Long?,
        override val status: String,
        val infoPage: InfoPageDTO
    ): NotificationDTO()

    /**
     * Like Like, this needs two payloads: comments and trip.
     */
    data class Comment(
        override val notificationId: String,
        override val notificationType: String,
        override val postTime: Long,
        override val viewedTime: Long?,
        override val status: String,
        val comments: CommentDTO,
        val trip: TripDTO
    ): NotificationDTO()

    /**
     * Shared by FOLLOWED_BY, FOLLOW_ACCEPTED and FOLLOW_REQUEST. The exact kind survives only in
     * the notificationType string.
     */
    data class UserInteraction(
        override val notificationId: String,
        override val notificationType: String,
        override val postTime: Long,
        override val viewedTime: Long?,
        override val status: String,
        val user: UserDTO
    ): NotificationDTO()

    /**
     * Shared by RUNNING_GROUPS_NEW_EVENT and RUNNING_GROUPS_ANNOUNCEMENT.
     */
    data class RunningGroup(
        override val notificationId: String,
        override val notificationType: String,
        override val postTime: Long,
        override val viewedTime: Long?,
        override val status: String,
        val runningGroup: RunningGroupDTO,
    ) : NotificationDTO()

    // Progress Achievement Notifications
    data class ProgressAchievement(
        override val notificationId: String,
        override val notificationType: String,
        override val postTime: Long,
        override val viewedTime: Long?,
        override val status: String,
        val internalName: String
    ): NotificationDTO()

    companion object {
        private const val TAG = "NotificationDTO"

        // All payload parameters are nullable, because a record fills only those that suit its
        // type. The result is null on two paths, so a caller cannot tell an unknown type from
        // missing data by the return value alone.
        fun dto(
            notificationId: String,
            notificationType: String,
            postTime: Long,
            viewedTime: Long?,
            status: String,
            comments: CommentDTO?,
            likes: LikeDTO?,
            challenge: ChallengeDTO?,
            user: UserDTO?,
            infoPage: InfoPageDTO?,
            trip: TripDTO?,
            achievementDTO: ProgressAchievementDTO?,
            runningGroup: RunningGroupDTO?
        ): NotificationDTO? {
            // An unrecognised type string returns null here before any branch is tried, and
            // nothing is logged.
            val type = NotificationType.fromApiProperty(notificationType)
            if (type == null) {
                return null
            }
            var dto: NotificationDTO? = null
            // Branches are tested top to bottom and the first match wins. When a type's required
            // payload is missing, the record does not fall back to Basic. For example, a COMMENT
            // record with comments set but trip null fails the first branch. Unless a later branch
            // also accepts COMMENT, it ends in else, and the result is null.
            when {
                type == NotificationType.COMMENT && comments != null && trip != null -> {
                    dto = Comment(
                        notificationId = notificationId,
                        notificationType = notificationType,
                        postTime = postTime,
                        viewedTime = viewedTime,
                        status = status,
                        comments = comments,
                        trip = trip
                    )
                }
                type == NotificationType.LIKE && likes != null && trip != null -> {
                    dto = Like(
                        notificationId = notificationId,
                        notificationType = notificationType,
                        postTime = postTime,
                        viewedTime = viewedTime,
                        status = status,
                        likes = likes,
                        trip = trip
                    )
                }
                type == NotificationType.CHALLENGE_INVITATION && challenge != null && user != null -> {
                    dto = Challenge(
                        notificationId = notificationId,
                        notificationType = notificationType,
                        postTime = postTime,
                        viewedTime = viewedTime,
                        status = status,
                        challenge = challenge,
                        user = user
                    )
                }
                (type == NotificationType.FOLLOWED_BY || type == NotificationType.FOLLOW_ACCEPTED || type == NotificationType.FOLLOW_REQUEST) && user != null -> {
                    dto = UserInteraction(
                        notificationId = notificationId,
                        notificationType = notificationType,
                        postTime = postTime,
                        viewedTime = viewedTime,
                        status = status,
                        user = user
                    )
                }
                type == NotificationType.INFO_PAGE && infoPage != null -> {
                    dto = InfoPage(
                        notificationId = notificationId,
                        notificationType = notificationType,
                        postTime = postTime,
                        viewedTime = viewedTime,
                        status = status,
                        infoPage = infoPage
                    )
                }
                // isProgressAchievement can accept several types. From achievementDTO, only
                // internalName is copied into the result.
                type.isProgressAchievement && achievementDTO != null -> {
                    dto = ProgressAchievement(
                        notificationId = notificationId,
                        notificationType = notificationType,
                        postTime = postTime,
                        viewedTime = viewedTime,
                        status = status,
                        internalName = achievementDTO.internalName
                    )
                }
                (type == NotificationType.RUNNING_GROUPS_NEW_EVENT || type == NotificationType.RUNNING_GROUPS_ANNOUNCEMENT) && runningGroup != null -> {
                    dto = RunningGroup(
                        notificationId = notificationId,
                        notificationType = notificationType,
                        postTime = postTime,
                        viewedTime = viewedTime,
                        status = status,
                        runningGroup = runningGroup
                    )
                }
                // This branch checks no payload at all. So these three types produce a Basic
                // whenever their type parses, even if payload arguments are passed.
                type == NotificationType.SHOE_TRACKER_SHOE_LIMIT || type == NotificationType.RX_WORKOUTS_WEEKLY_UPDATE || type == NotificationType.RX_WORKOUT_REMINDER -> {
                    dto = Basic(
                        notificationId = notificationId,
                        notificationType = notificationType,
                        postTime = postTime,
                        viewedTime = viewedTime,
                        status = status
                    )
                }
                else -> {
                    // Reached for a parsed type that no branch handles, or for a handled type
                    // whose payload is null. dto stays null.
                    LogUtil.e(TAG, "Notification type is unsupported or data is missing $notificationType")
                }
            }
            return dto
        }
    }
}
