/*
 * Choices for the system download notification, mapped to DownloadManager constants by the
 * wrapper.
 */
package com.ixmevel.callevel.util.download

sealed class NotificationVisibility {
    object Visible : NotificationVisibility()
    object VisibleNotifyCompleted : NotificationVisibility()
    object VisibleNotifyOnlyCompleted : NotificationVisibility()
    object Hidden : NotificationVisibility()
}
