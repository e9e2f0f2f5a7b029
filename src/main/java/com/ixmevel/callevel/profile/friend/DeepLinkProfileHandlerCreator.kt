/*
 * Registers the profile deep-link handler under the "profile" view type, and builds a new
 * DeepLinkProfileHandler from the stored context on every createHandler call.
 */
package com.ixmevel.callevel.profile.friend

import android.content.Context

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkProfileHandlerCreator(private val applicationContext: Context): DeepLinkHandlerCreator {
    override val viewTypes: List<String> = listOf("profile")

    override fun createHandler(): DeepLinkHandler = DeepLinkProfileHandler.newInstance(applicationContext)

    companion object
}
