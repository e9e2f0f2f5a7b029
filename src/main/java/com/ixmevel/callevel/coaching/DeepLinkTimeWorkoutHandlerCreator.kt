/*
 * Maps the "timeWorkout" view type to a new DeepLinkTimeWorkoutHandler, which takes no
 * dependencies, on each createHandler call.
 */
package com.ixmevel.callevel.coaching

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkTimeWorkoutHandlerCreator: DeepLinkHandlerCreator{
    companion object {}

    override val viewTypes: List<String> = listOf("timeWorkout")

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkTimeWorkoutHandler()
    }
}
