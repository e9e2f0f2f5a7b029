package com.ixmevel.callevel.deepLink.handlers

import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.navigation.NavDrawerItemProvider

/**
 * The start link opens the Start tab; with both an activity type and an outdoor flag it passes
 * them on for the tab to preselect.
 */
class DeepLinkStartActivityHandler : DeepLinkHandler {
    override fun getResult(isUserLoggedIn: Boolean, link: String, deepLinkMap: Map<String, String>): DeepLinkResult {
        val startNavItem = NavDrawerItemProvider.NavDrawerItem.START_NAV_ITEM.name
        val activityType = deepLinkMap[ACTIVITY_TYPE] ?: return DeepLinkResult.NavItemRedirect(startNavItem)
        val isOutdoor = deepLinkMap[IS_OUTDOOR] ?: return DeepLinkResult.NavItemRedirect(startNavItem)
        return DeepLinkResult.NavItemRedirect(startNavItem, mapOf("activity_type" to activityType, "is_outdoor" to isOutdoor))
    }

    private companion object {
        const val ACTIVITY_TYPE = "activitytype"
        const val IS_OUTDOOR = "isoutdoor"
    }
}
