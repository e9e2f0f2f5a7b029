/*
 * Handles a calorie workout link by first logging a click event. When the link carries a numeric
 * calorie count and the workouts persistor returns a calorie burn workout, it saves that count
 * against the workout through the CalorieWorkoutSaver. It never navigates: every path returns
 * NavigationNotRequired, and a missing, empty or non-numeric count, or no calorie burn workout,
 * just skips the save.
 */
package com.ixmevel.callevel.deepLink.handlers

import android.content.Context

import com.ixmevel.callevel.coaching.CalorieWorkoutSaver
import com.ixmevel.callevel.coaching.CalorieWorkoutSaverImpl
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkOption
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.TripsModule
import com.google.common.base.Optional

class DeepLinkCalorieWorkoutHandler(
    private val databaseManager: DatabaseManager,
    private val eventLogger: EventLogger,
    private val calorieWorkoutSaver: CalorieWorkoutSaver
): DeepLinkHandler {
    override fun getResult(supported: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        // The event is logged before any parameter check, so every call is counted, including one
        // whose count later proves invalid.
        eventLogger.logEvent("Deeplink to calorie workout", EventType.CLICK, Optional.absent(), Optional.absent(), Optional.absent())
        params[DeepLinkOption.TARGET_CALORIE_COUNT.toString()]?.let {
            if (!TextUtils.isEmpty(it)) {
                TripsModule.getWorkoutsPersistor().getCalorieBurnWorkout()?.let { workout ->
                    it.toIntOrNull()?.let { count -> calorieWorkoutSaver.saveWorkout(count, workout) }
                }
            }
        }

        return DeepLinkResult.NavigationNotRequired
    }

    companion object {
        fun newInstance(context: Context): DeepLinkCalorieWorkoutHandler {
            // The saver is built from the same opened database that is handed to the handler,
            // together with the preference manager.
            val database = DatabaseManager.openDatabase(context)
            val preferenceManager = RKPreferenceManager.getInstance(context)
            val eventLogger = EventLoggerFactory.eventLogger
            val calorieWorkoutSaver = CalorieWorkoutSaverImpl(database, preferenceManager)
            return DeepLinkCalorieWorkoutHandler(database, eventLogger, calorieWorkoutSaver)
        }
    }
}
