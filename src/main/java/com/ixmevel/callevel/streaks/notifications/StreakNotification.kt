/*
 * Carries a streak event notification together with the id and type of its streak; copying with a
 * new viewed date keeps every other field.
 */
package com.ixmevel.callevel.streaks.notifications

import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.domain.Notification
import com.ixmevel.callevel.notifications.domain.NotificationStatus
import com.ixmevel.callevel.streaks.data.StreakType
import java.util.Date
import java.util.UUID

/**
 * A [Notification] for streak events.
 */
data class StreakNotification(
    override val uuid: UUID,
    override val type: NotificationType,
    override val viewed: Date?,
    override val status: NotificationStatus,
    override val time: Date,
    val streakUuid: UUID,
    val streakType: StreakType
) : Notification {
    /**
     * Delegates to the generated data-class copy, so only viewed changes.
     */
    override fun copy(newViewed: Date): StreakNotification = this.copy(viewed = newViewed)
}
