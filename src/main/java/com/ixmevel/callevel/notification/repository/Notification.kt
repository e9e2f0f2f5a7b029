/*
 * Immutable notification records as a sealed hierarchy. Each variant carries the common fields
 * required by the domain Notification interface, plus its own payload. Callers branch on the
 * concrete subclass to reach that payload. Marking one as viewed goes through copy(newViewed),
 * which returns a new instance and leaves the receiver unchanged.
 */
package com.ixmevel.callevel.notification.repository


import com.ixmevel.callevel.notifications.domain.NotificationStatus
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.trips.model.ActivityType
import java.util.Date
import java.util.UUID

/**
 * The parent interface is fully qualified because its simple name is the same as this class's
 * name. Since the class is sealed, a when over its subclasses can be exhaustive without an else
 * branch.
 */
sealed class Notification : com.ixmevel.callevel.notifications.domain.Notification {

    abstract override val uuid: UUID
    abstract override val type: NotificationType
    /**
     * Nullable, so a record can exist with no viewed date. copy(newViewed) only ever sets a
     * non-null value.
     */
    abstract override val viewed: Date?
    abstract override val status: NotificationStatus
    abstract override val time: Date

    /**
     * The return type is this sealed type, so the result can still be matched against the variants
     * below.
     */
    abstract override fun copy(newViewed: Date): Notification

    data class InfoPage(
        override val uuid: UUID,
        override val type: NotificationType,
        override val viewed: Date?,
        override val status: NotificationStatus,
        override val time: Date,
        val internalName: String,
        val iconUrl: String,
        val text: String
    ): Notification() {
        /**
         * The named argument makes this call resolve to the generated data-class copy, not to
         * itself, so there is no recursion. Every other field is carried over unchanged.
         */
        override fun copy(newViewed: Date) = copy(viewed = newViewed)

        /**
         * This compares the last five characters with the suffix, which works like endsWith. For
         * example, "summer_ecom" gives true. A name shorter than the suffix, such as "ecom", comes
         * back whole from takeLast and gives false.
         */
        fun isEcom() = internalName.takeLast(ECOM_SUFFIX.length) == ECOM_SUFFIX

        companion object {
            private const val ECOM_SUFFIX = "_ecom"
        }
    }

    data class UserInteraction(
        override val uuid: UUID,
        override val type: NotificationType,
        override val viewed: Date?,
        override val status: NotificationStatus,
        override val time: Date,
        val invitingUserName: String?,
        val avatar: String?,
        val userId: Long
    ) : Notification() {
        override fun copy(newViewed: Date) = copy(viewed = newViewed)
    }

    data class ProgressAchievement(
        override val uuid: UUID,
        override val type: NotificationType,
        override val viewed: Date?,
        override val status: NotificationStatus,
        override val time: Date,
        val internalName: String
    ) : Notification() {
        override fun copy(newViewed: Date) = copy(viewed = newViewed)
    }

    /**
     * Same trip fields as Likes, but the count field here is uniqueCommenters instead of likes.
     */
    data class Comments(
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
        val uniqueCommenters: Int
    ) : Notification() {
        override fun copy(newViewed: Date) = copy(viewed = newViewed)
    }

    data class Likes(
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
    ) : Notification() {
        override fun copy(newViewed: Date) = copy(viewed = newViewed)
    }

    data class RunningGroup(
        override val uuid: UUID,
        override val type: NotificationType,
        override val viewed: Date?,
        override val status: NotificationStatus,
        override val time: Date,
        val groupUuid: UUID,
        val groupName: String,
        val groupIcon: String?
    ) : Notification() {
        override fun copy(newViewed: Date) = copy(viewed = newViewed)
    }

    /**
     * Unlike the group and trip UUIDs in other variants, challengeId is a plain String.
     */
    data class Challenge(
        override val uuid: UUID,
        override val type: NotificationType,
        override val viewed: Date?,
        override val status: NotificationStatus,
        override val time: Date,
        val challengeName: String,
        val invitingUserName: String?,
        val avatar: String?,
        val challengeId: String
    ): Notification() {
        override fun copy(newViewed: Date) = copy(viewed = newViewed)
    }

    /**
     * Only the common fields, for notifications that need no extra payload.
     */
    data class Basic(
        override val uuid: UUID,
        override val type: NotificationType,
        override val viewed: Date?,
        override val status: NotificationStatus,
        override val time: Date
    ) : Notification() {

        override fun copy(newViewed: Date) = copy(viewed = newViewed)

    }
}
