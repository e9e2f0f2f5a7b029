package com.ixmevel.callevel.notification.ui

/**
 * Represents all possible types of cells to be shown in Notification [RecyclerView]
 *
 * @param value The integer value that identifies each cell type
 */
enum class NotificationFollowRequestCellType(val value: Int) {
    /**
     * These values are separate from NotificationCellType. CELL_TEXT is 2 here but 1 there.
     */
    HEADER_ACCEPT_DENY(0), CELL_ACCEPT_DENY(1), CELL_TEXT(2), HEADER_UPDATES(3)
}
