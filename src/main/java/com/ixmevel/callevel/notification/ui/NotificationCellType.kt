package com.ixmevel.callevel.notification.ui

/**
 * Represents all possible types of cells to be shown in Notification [RecyclerView]
 *
 * @param value The integer value that identifies each cell type
 */
enum class NotificationCellType(val value: Int) {
    /**
     * Each value identifies one cell type, so values must stay distinct.
     */
    HEADER_TEXT(0), CELL_TEXT(1)
}
