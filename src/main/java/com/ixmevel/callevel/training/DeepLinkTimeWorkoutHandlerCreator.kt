/*
 * Maps the timeWorkout view type to its handler; each createHandler call builds a new
 * DeepLinkTimeWorkoutHandler, so no handler instance is reused across links.
 */
package com.ixmevel.callevel.training

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkTimeWorkoutHandlerCreator: DeepLinkHandlerCreator {
    companion object {
        private const val TIME_WORKOUT = "timeWorkout"
    }

    override val viewTypes: List<String> = listOf(TIME_WORKOUT)

    override fun createHandler(): DeepLinkHandler = DeepLinkTimeWorkoutHandler()

}
