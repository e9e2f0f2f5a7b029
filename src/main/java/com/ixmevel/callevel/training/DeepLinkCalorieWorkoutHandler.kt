/*
 * Handles a deep link that carries a calorie count. It logs a click event, reads the count from
 * the calorieCount parameter and loads the calorie burn workout template from the persistor. It
 * then hands both to the CalorieWorkoutSaver. That saver works in the background, so getResult
 * returns before the save ends and never learns whether it succeeded.
 */
package com.ixmevel.callevel.training

import android.content.Context

import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor
import com.google.common.base.Optional

class DeepLinkCalorieWorkoutHandler(private val workoutsPersistor: WorkoutsPersistor,
                            private val eventLogger: EventLogger,
                            private val calorieWorkoutSaver: CalorieWorkoutSaver): DeepLinkHandler {
    override fun getResult(isUserLoggedIn: Boolean, link: String, params: MutableMap<String, String>): DeepLinkResult {
        eventLogger.logEvent("Deeplink to calorie workout", EventType.CLICK, Optional.absent(), Optional.absent(), Optional.absent())

        val calorieStr = params[PARAMS_TARGET_CALORIE_COUNT]

        // A missing or empty parameter skips the template lookup entirely, and a missing template
        // also skips saving; neither case reports an error.
        if (calorieStr != null && !TextUtils.isEmpty(calorieStr)) {
            val calorieWorkoutTemplate = workoutsPersistor.getCalorieBurnWorkout()
            calorieWorkoutTemplate?.let {
                // Only whole numbers are saved. For example, "500" gives 500, while "500.5" or
                // "abc" saves nothing.
                calorieStr.toIntOrNull()?.let { count -> calorieWorkoutSaver.saveWorkout(count, calorieWorkoutTemplate) }
            }
        }
        // Returned on every path, including when nothing was saved, so this link never opens a
        // screen.
        return DeepLinkResult.NavigationNotRequired
    }

    companion object{
        @JvmStatic
        fun newInstance(context: Context): DeepLinkCalorieWorkoutHandler {
            val workoutsPersistor = TripsModule.getWorkoutsPersistor()
            val preferenceManager = RKPreferenceManager.getInstance(context)
            val eventLogger = EventLoggerFactory.getEventLogger()
            // Built directly rather than through CalorieWorkoutSaverImpl.newInstance, reusing the
            // persistor fetched just above.
            val calorieWorkoutSaver = CalorieWorkoutSaverImpl(workoutsPersistor, preferenceManager)
            return DeepLinkCalorieWorkoutHandler(workoutsPersistor, eventLogger, calorieWorkoutSaver)
        }
        private const val PARAMS_TARGET_CALORIE_COUNT = "calorieCount"
    }

}
