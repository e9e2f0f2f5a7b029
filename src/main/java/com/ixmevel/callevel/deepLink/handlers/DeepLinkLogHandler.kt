/*
 * Answers every log deep link with an intent redirect, ignoring login state, the link text and its
 * parameters.
 */
package com.ixmevel.callevel.deepLink.handlers

import com.ixmevel.callevel.ManualActivity
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkResult

/**
 * The log link opens the manual entry of an activity.
 */
class DeepLinkLogHandler : DeepLinkHandler {
    /**
     * The wrapper is built with only the activity class, so no values from the link reach
     * ManualActivity.
     */
    override fun getResult(isUserLoggedIn: Boolean, link: String, deepLinkMap: Map<String, String>): DeepLinkResult =
        DeepLinkResult.IntentRedirect(NavIntentWrapper(ManualActivity::class.java))
}
