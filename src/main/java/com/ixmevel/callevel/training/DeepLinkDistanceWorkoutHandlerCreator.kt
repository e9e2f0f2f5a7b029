/*
 * Maps the distanceWorkout view type to its handler; each createHandler call builds a new
 * DeepLinkDistanceWorkoutHandler, so no handler instance is shared between links.
 */
package com.ixmevel.callevel.training

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkDistanceWorkoutHandlerCreator: DeepLinkHandlerCreator {
    companion object {
        private const val DISTANCE_WORKOUT = "distanceWorkout"
    }

    override val viewTypes: List<String> = listOf(DISTANCE_WORKOUT)

    override fun createHandler(): DeepLinkHandler = DeepLinkDistanceWorkoutHandler()

}
