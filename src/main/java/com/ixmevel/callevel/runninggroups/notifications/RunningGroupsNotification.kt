package com.ixmevel.callevel.runninggroups.notifications

import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.domain.Notification
import com.ixmevel.callevel.notifications.domain.NotificationStatus
import java.util.Date
import java.util.UUID

/**
 * A running group notification of the inbox (a new event or announcement of a group); a click
 * opens the group.
 */
data class RunningGroupsNotification(
    override val uuid: UUID,
    override val type: NotificationType,
    override val viewed: Date?,
    override val status: NotificationStatus,
    override val time: Date,
    val groupUuid: UUID
) : Notification {
    override fun copy(newViewed: Date): RunningGroupsNotification = copy(viewed = newViewed)
}
