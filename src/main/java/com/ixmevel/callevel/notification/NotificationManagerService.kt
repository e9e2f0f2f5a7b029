/*
 * Abstracts channel registration and the check for a blocked channel.
 */
package com.ixmevel.callevel.notification

interface NotificationManagerService {
    fun createNotificationChannels(channels: List<NotificationChannelWrapper>)
    fun isChannelBlocked(channelId: String): Boolean
}
