/*
 * Gives channel setup code string lookup, a notification manager service and whether channels are
 * supported.
 */
package com.ixmevel.callevel.notification

interface NotificationChannelContextProvider {
    /**
     * Get string from strings.xml
     */
    fun getString(resourceId: Int): String

    val notificationManagerService: NotificationManagerService

    val supportsNotificationChannels: Boolean
}
