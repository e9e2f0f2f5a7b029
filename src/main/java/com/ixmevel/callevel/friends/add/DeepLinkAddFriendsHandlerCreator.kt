/*
 * Registers the add-friends handler for the "addfriends" view type, making a new handler on each
 * createHandler call.
 */
package com.ixmevel.callevel.friends.add

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkAddFriendsHandlerCreator : DeepLinkHandlerCreator {
    override fun createHandler(): DeepLinkHandler {
        return DeepLinkAddFriendsHandler()
    }

    override val viewTypes = listOf(
        "addfriends"
    )

    companion object
}
