/*
 * Declares the private NOTIFICATIONS constant as its only view type; createHandler builds a new
 * DeepLinkNotificationsHandler on every call.
 */
package com.ixmevel.callevel.notification

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkNotificationsHandlerCreator : DeepLinkHandlerCreator {

    override val viewTypes = listOf(NOTIFICATIONS)

    override fun createHandler(): DeepLinkHandler = DeepLinkNotificationsHandler()

    companion object {
        private const val NOTIFICATIONS = "notif"
    }
}
