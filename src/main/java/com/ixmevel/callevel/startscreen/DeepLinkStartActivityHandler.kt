package com.ixmevel.callevel.startscreen

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult

/**
 * Deep link handler that redirects to the start screen.
 * When both the activity type and the outdoor flag are given, they are passed on to the start screen.
 */
class DeepLinkStartActivityHandler : DeepLinkHandler {
    companion object {
        const val ACTIVITY_TYPE = "activitytype"
        const val IS_OUTDOOR = "isoutdoor"
    }
    override fun getResult(isUserLoggedIn: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        // Get the activity type and outdoor flag from the params
        val activityTypeString = params[ACTIVITY_TYPE] ?: return DeepLinkResult.NavItemRedirect(StartNavItem.internalName)
        // A missing outdoor flag, like a missing activity type, gives a bare start-screen
        // redirect, so the extras are only ever sent as a pair.
        val isOutdoorString = params[IS_OUTDOOR] ?: return DeepLinkResult.NavItemRedirect(StartNavItem.internalName)
        // Values pass on as raw, unchecked strings, under keys that differ from the link's
        // parameter names.
        val result = DeepLinkResult.NavItemRedirect(StartNavItem.internalName, mapOf(
            "activity_type" to activityTypeString,
            "is_outdoor" to isOutdoorString
        ))
        return result
    }
}
