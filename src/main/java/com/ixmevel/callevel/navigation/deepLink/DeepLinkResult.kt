package com.ixmevel.callevel.navigation.deepLink

import com.ixmevel.callevel.core.intent.IntentWrapper

/**
 * Where a deep link leads; [DeepLinkNavigationHandler] carries it out.
 */
sealed class DeepLinkResult {
    /**
     * Select the nav item with this internal name, handing it the extras.
     */
    data class NavItemRedirect(val navItemName: String, val navItemLoadExtras: Map<String, String>? = null) : DeepLinkResult()

    /**
     * Start the intent.
     */
    data class IntentRedirect(val intentWrapper: IntentWrapper) : DeepLinkResult()

    /**
     * Select the nav item, then start the intent over it.
     */
    data class NavItemAndIntentRedirect(
        val navItem: String,
        val intentWrapper: IntentWrapper,
        val extras: Map<String, String>? = null
    ) : DeepLinkResult()

    data class NotSupported(val message: String) : DeepLinkResult()

    object NavigationNotRequired : DeepLinkResult()
}
