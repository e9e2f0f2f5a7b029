/*
 * Maps the "distanceWorkout" view type to a new DeepLinkDistanceWorkoutHandler, which takes no
 * dependencies, on each createHandler call.
 */
package com.ixmevel.callevel.coaching

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkDistanceWorkoutHandlerCreator: DeepLinkHandlerCreator {
    companion object {}

    override val viewTypes: List<String> = listOf("distanceWorkout")

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkDistanceWorkoutHandler()
    }
}
