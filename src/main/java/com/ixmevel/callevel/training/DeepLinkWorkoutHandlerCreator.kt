/*
 * Registers the encodedWorkout view type and builds a new DeepLinkWorkoutHandler from the
 * application context each time createHandler is called.
 */
package com.ixmevel.callevel.training

import android.content.Context

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkWorkoutHandlerCreator(private val applicationContext: Context) : DeepLinkHandlerCreator {

    override val viewTypes: List<String> = listOf(WORKOUT)

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkWorkoutHandler.newInstance(applicationContext)
    }

    companion object {
        const val WORKOUT = "encodedWorkout"
    }

}
