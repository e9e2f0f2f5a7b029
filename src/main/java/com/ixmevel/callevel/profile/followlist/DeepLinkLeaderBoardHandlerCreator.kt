/*
 * Ties the "leaderboard" view type to a new DeepLinkLeaderBoardHandler on each createHandler call,
 * built from the held application context.
 */
package com.ixmevel.callevel.profile.followlist

import android.content.Context
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkLeaderBoardHandlerCreator(private val applicationContext: Context) : DeepLinkHandlerCreator {
    companion object {}

    override val viewTypes = listOf("leaderboard")

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkLeaderBoardHandler.newInstance(applicationContext)
    }
}
