/*
 * Registers the auto-friend handler for the "autofriend" view type and keeps the application
 * context so each new handler can build its web service from it.
 */
package com.ixmevel.callevel.friends.add

import android.content.Context

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkBecomeBestFriendHandlerCreator(private val applicationContext: Context) : DeepLinkHandlerCreator {

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkBecomeBestFriendHandler.newInstance(applicationContext)
    }

    override val viewTypes = listOf(
        "autofriend"
    )

    companion object
}
