package com.ixmevel.callevel.ui.notifications

interface NotificationChannelManagerType {
    /**
     *  Create notification channels with our newly translated strings
     */
    fun onLocaleUpdated()
    /**
     * Can be called again. Existing channel IDs are updated, not duplicated.
     */
    fun createNotificationChannels()
    /**
     * @return true if User has blocked all notifications for all channels
     */
    fun hasUserBlockedAllChannels(): Boolean
    /**
     * channelId should be one of the IDs registered by createNotificationChannels.
     */
    fun hasUserBlockedChannel(channelId: String): Boolean
}
