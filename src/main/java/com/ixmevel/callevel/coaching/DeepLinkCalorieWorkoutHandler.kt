/*
 * Handles a calorie-workout deep link by logging a click event, parsing the "calorieCount"
 * parameter as an integer and, when that succeeds, passing the count with the database's
 * calorie-burn workout to a saver. The companion factory builds the handler from a database
 * manager, the preference manager and the shared event logger, with CalorieWorkoutSaverImpl as the
 * saver. The link never asks for navigation: every path returns NavigationNotRequired, whether the
 * parameter is absent, empty, unparsable or valid.
 */
package com.ixmevel.callevel.coaching

import android.content.Context
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.google.common.base.Optional

class DeepLinkCalorieWorkoutHandler(
    private val databaseManager: DatabaseManager,
    private val eventLogger: EventLogger,
    private val calorieWorkoutSaver: CalorieWorkoutSaver
) : DeepLinkHandler {

    companion object {
        fun newInstance(context: Context): DeepLinkCalorieWorkoutHandler {
            val databaseManager = DatabaseManager.openDatabase(context)
            val rkPrefMgr = RKPreferenceManager.getInstance(context)
            val eventLogger = EventLoggerFactory.getEventLogger()
            return DeepLinkCalorieWorkoutHandler(
                databaseManager,
                eventLogger,
                CalorieWorkoutSaverImpl(databaseManager, rkPrefMgr))
        }
    }

    override fun getResult(isExternal: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        // The event is logged before the parameters are checked, so it is recorded even when
        // nothing is saved.
        eventLogger.logEvent("Deeplink to calorie workout",  EventType.CLICK, Optional.absent(), Optional.absent(), Optional.absent())
        val calorieCount = params["calorieCount"]
        if (calorieCount != null && !TextUtils.isEmpty(calorieCount)) {
            // Integer.parseInt accepts a leading sign, so "-50" yields -50 and reaches the saver,
            // while "12.5" or "abc" throw and leave calories null, so nothing is saved.
            val calories = try {
                Integer.parseInt(calorieCount)
            } catch (e: NumberFormatException) {
                LogUtil.e(DeepLinkCalorieWorkoutHandler::class.java.simpleName, "Bad parameters received")
                null
            }
            if (calories != null) {
                val calorieWorkout = databaseManager.calorieBurnWorkout
                calorieWorkoutSaver.saveWorkout(calories, calorieWorkout)
            }
        }
        return DeepLinkResult.NavigationNotRequired
    }
}
