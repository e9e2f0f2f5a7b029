/*
 * Maps the "calorieWorkout" view type to a new DeepLinkCalorieWorkoutHandler, built through the
 * handler's factory from the stored application context on each createHandler call.
 */
package com.ixmevel.callevel.coaching

import android.content.Context
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkCalorieWorkoutHandlerCreator(private val applicationContext: Context) : DeepLinkHandlerCreator{
    companion object {}

    override val viewTypes: List<String> = listOf("calorieWorkout")

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkCalorieWorkoutHandler.newInstance(applicationContext)
    }
}
