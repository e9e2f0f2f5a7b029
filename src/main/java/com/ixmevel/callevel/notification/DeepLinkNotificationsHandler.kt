package com.ixmevel.callevel.notification

import com.ixmevel.callevel.me.ui.MeNavItem
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

/**
 * Redirects to the Me tab and asks it to open the notifications inbox, as push messages do.
 */
class DeepLinkNotificationsHandler : DeepLinkHandler {

    override fun getResult(isUserLoggedIn: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        return DeepLinkResult.NavItemRedirect(
            navItemName = MeNavItem.internalName,
            navItemLoadExtras = mapOf(MeNavItem.OPEN_NOTIFICATIONS_EXTRA to MeNavItem.OPEN_NOTIFICATIONS_EXTRA)
        )
    }
}
