/*
 * Registers the calorieWorkout view type and builds a new DeepLinkCalorieWorkoutHandler from the
 * stored application context.
 */
package com.ixmevel.callevel.training

import android.content.Context

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkCalorieWorkoutHandlerCreator(private val applicationContext: Context) : DeepLinkHandlerCreator {

    override val viewTypes: List<String> = listOf(CALORIE_WORKOUT)

    /**
     * No handler is cached, so each call builds a new one.
     */
    override fun createHandler(): DeepLinkHandler {
        return DeepLinkCalorieWorkoutHandler.newInstance(applicationContext)
    }

    companion object {
        private const val CALORIE_WORKOUT = "calorieWorkout"
    }

}
