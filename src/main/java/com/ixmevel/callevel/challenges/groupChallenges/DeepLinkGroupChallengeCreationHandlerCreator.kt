/*
 * Registers the "groupChallengesCreation" deep link view type. For that type it creates a fresh
 * DeepLinkGroupChallengeCreationHandler on each call.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkGroupChallengeCreationHandlerCreator : DeepLinkHandlerCreator {
    override val viewTypes = listOf("groupChallengesCreation")

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkGroupChallengeCreationHandler()
    }
}
