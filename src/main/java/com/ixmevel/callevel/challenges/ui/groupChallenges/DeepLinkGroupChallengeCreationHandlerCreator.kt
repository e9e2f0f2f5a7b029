/*
 * Ties the single view type groupChallengesCreation to the creation handler; each createHandler
 * call builds a new handler, which has no state of its own.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkGroupChallengeCreationHandlerCreator : DeepLinkHandlerCreator {
    private val viewTypes: List<String> = listOf("groupChallengesCreation")

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkGroupChallengeCreationHandler()
    }

    override fun getViewTypes(): List<String> {
        return viewTypes
    }

    companion object
}
