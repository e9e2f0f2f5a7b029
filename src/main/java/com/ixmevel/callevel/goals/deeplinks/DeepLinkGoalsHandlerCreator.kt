/*
 * Declares that it serves the "goals" view type and builds a new DeepLinkGoalsHandler each time
 * createHandler is called.
 */
package com.ixmevel.callevel.goals.deeplinks

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkGoalsHandlerCreator: DeepLinkHandlerCreator {

    companion object {
        private const val GOALS = "goals"
    }

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkGoalsHandler()
    }

    override val viewTypes: List<String> = listOf(GOALS)
}
