/*
 * Creates a new DeepLinkGoalsHandler on each createHandler call and declares "goals" as the only
 * view type it serves.
 */
package com.ixmevel.callevel.goals

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkGoalsHandlerCreator : DeepLinkHandlerCreator {

    private val viewTypes: List<String> = listOf("goals")

    override fun createHandler(): DeepLinkHandler = DeepLinkGoalsHandler()

    override fun getViewTypes(): List<String> {
        return viewTypes
    }
}
