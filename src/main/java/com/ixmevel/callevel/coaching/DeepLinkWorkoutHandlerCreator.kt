/*
 * Maps the "encodedWorkout" view type to a DeepLinkWorkoutHandler built by its factory from the
 * stored application context, so each createHandler call opens the database and creates a new
 * decoder and saver.
 */
package com.ixmevel.callevel.coaching

import android.content.Context
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkWorkoutHandlerCreator(private val applicationContext: Context): DeepLinkHandlerCreator {
    companion object {}

    override val viewTypes: List<String> = listOf("encodedWorkout")

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkWorkoutHandler.newInstance(applicationContext)
    }
}
