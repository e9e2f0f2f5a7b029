package com.ixmevel.callevel.notification.ui


import com.ixmevel.callevel.notifications.domain.DisplayableNotification
/**
 * Represents all possible cells to be shown in Follow Request Center [RecyclerView]
 *
 * @param type The [NotificationFollowRequestCellType] that identifies what ViewHolder to show for this cell
 */
sealed class NotificationFollowRequestCell {
    /**
     * Both cells carry a type. A Notification may be tagged CELL_ACCEPT_DENY or CELL_TEXT, so
     * either holder can show it.
     */
    data class Header(val type: NotificationFollowRequestCellType) : NotificationFollowRequestCell()
    data class Notification(
        val type: NotificationFollowRequestCellType,
        val notification: DisplayableNotification
    ) : NotificationFollowRequestCell()
}
