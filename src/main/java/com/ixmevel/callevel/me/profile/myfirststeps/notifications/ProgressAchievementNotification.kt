package com.ixmevel.callevel.me.profile.myfirststeps.notifications

import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.domain.Notification
import com.ixmevel.callevel.notifications.domain.NotificationStatus
import java.util.Date
import java.util.UUID

/**
 * A subclass of Notification to represent the Notification received for the PROGRESS_ACHIEVEMENT notification type.
 * Contains the "internalName" which indicates which achievement the progress notification is for.
 * the "internalName" field will be used by the notificationClickHandler and the DisplayableNotificationMapper
 * to redirect the user to the right screen and build the notification as required.
 */
data class ProgressAchievementNotification(
    override val uuid: UUID,
    override val type: NotificationType,
    override val viewed: Date?,
    override val status: NotificationStatus,
    override val time: Date,
    val internalName: String,
) : Notification {
    /**
     * The named argument `viewed` resolves to the generated data-class copy, not this override, so
     * the call does not recurse. Only viewed changes. uuid, type, status, time and internalName
     * are kept.
     */
    override fun copy(newViewed: Date): ProgressAchievementNotification =
        this.copy(viewed = newViewed)
}
