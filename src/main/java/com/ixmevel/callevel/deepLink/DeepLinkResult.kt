/*
 * Lists the outcomes of handling a link: go to a nav item, launch an intent, do both, report an
 * unsupported link with a message, or do nothing.
 */
package com.ixmevel.callevel.deepLink

import com.ixmevel.callevel.core.intent.IntentWrapper

sealed class DeepLinkResult {
    data class NavItemRedirect(val navItem: String, val navExtras: Map<String, String> = mapOf("" to "")) : DeepLinkResult()
    data class IntentRedirect(val intentWrapper: IntentWrapper) : DeepLinkResult()
    data class NavItemAndIntentRedirect(val navItem: String,
                                        val navIntentWrapper: IntentWrapper,
                                        val navExtras: Map<String, String> = mapOf("" to "")) : DeepLinkResult()
    data class NotSupported(val message: String) : DeepLinkResult()
    /**
     * The manager returns this for every logged-out user, whatever the link.
     */
    object NavigationNotRequired : DeepLinkResult()
}
