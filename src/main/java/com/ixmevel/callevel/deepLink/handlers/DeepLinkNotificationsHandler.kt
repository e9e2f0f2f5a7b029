/*
 * Answers every notifications deep link with an intent redirect, ignoring login state, the link
 * text and its parameters.
 */
package com.ixmevel.callevel.deepLink.handlers

import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.notification.NotificationActivity
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult

/**
 * The notifications link opens the notifications screen.
 */
class DeepLinkNotificationsHandler : DeepLinkHandler {
    /**
     * The wrapper is built with only the activity class, so no link parameters reach
     * NotificationActivity.
     */
    override fun getResult(isUserLoggedIn: Boolean, link: String, deepLinkMap: Map<String, String>): DeepLinkResult =
        DeepLinkResult.IntentRedirect(NavIntentWrapper(NotificationActivity::class.java))
}
