/*
 * Maps the "runpack" and "guidedWorkouts" view types to the guided-workouts handler; each
 * createHandler call builds a fresh handler that re-reads feature support.
 */
package com.ixmevel.callevel.guidedworkouts.navigation.deepLink

import android.content.Context
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class GuidedWorkoutsDeepLinkHandlerCreator(
    private val applicationContext: Context
) : DeepLinkHandlerCreator {
    companion object {
        const val GUIDED_WORKOUTS = "guidedWorkouts"
        const val RUNNING_PACK = "runpack"
    }

    override val viewTypes: List<String> = listOf(RUNNING_PACK, GUIDED_WORKOUTS)
    override fun createHandler(): DeepLinkHandler = GuidedWorkoutsDeepLinkHandler.newInstance(applicationContext)
}
