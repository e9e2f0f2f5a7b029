package com.ixmevel.callevel.notification.ui


import com.ixmevel.callevel.notifications.domain.DisplayableNotification
/**
 * Represents all possible cells to be shown in Notification [RecyclerView]
 *
 * @param type The [NotificationCellType] that identifies what ViewHolder to show for this cell
 */
sealed class NotificationCell {
    /**
     * A Header holds no notification. Its type alone selects the ViewHolder.
     */
    data class Header(val type: NotificationCellType) : NotificationCell()
    data class Notification(
        val type: NotificationCellType,
        val notification: DisplayableNotification
    ) : NotificationCell()
}
