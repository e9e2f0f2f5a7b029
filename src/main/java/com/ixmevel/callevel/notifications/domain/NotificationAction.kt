package com.ixmevel.callevel.notifications.domain
import java.util.UUID

/**
 * Represents all possible actions that can be taken on a notification
 *
 * @param notificationUuid The uuid of the notification that the action was taken on
 */
sealed class NotificationAction {
    /**
     * Equality depends only on the uuid, so two Accepted actions for one notification are equal.
     */
    data class Accepted(val notificationUuid: UUID) : NotificationAction()
    data class Denied(val notificationUuid: UUID) : NotificationAction()
}
