/*
 * Saves a workout whose interval at index 0 is replaced with a calorie target, then marks it as
 * the selected workout in preferences and clears the target pace. The work runs on the io
 * scheduler and nothing waits for it. Success and failure are only logged.
 */
package com.ixmevel.callevel.coaching

import android.annotation.SuppressLint
import com.ixmevel.callevel.core.measurement.Calorie
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.training.model.CalorieInterval
import com.ixmevel.callevel.trips.training.model.Workout
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class CalorieWorkoutSaverImpl(private val databaseManager: DatabaseManager, private val preferenceManager: RKPreferenceManager) : CalorieWorkoutSaver {

    companion object {
        private val TAG = CalorieWorkoutSaverImpl::class.java.simpleName
    }

    @SuppressLint("CheckResult")
    override fun saveWorkout(calorieCount: Int, calorieWorkout: Workout) {
        Completable.fromAction {
            // The calorie count becomes a Double in CALORIE units, so 300 becomes 300.0 calories.
            calorieWorkout.replaceInterval(0, CalorieInterval(Calorie(calorieCount.toDouble(), Calorie.CalorieUnits.CALORIE)))
            databaseManager.saveWorkout(calorieWorkout)
            // Preferences change only after saveWorkout returns. If the save throws, fromAction
            // sends the error to the logging callback and neither preference is touched.
            preferenceManager.workoutId = calorieWorkout.id
            preferenceManager.targetPace = null
        }.subscribeOn(Schedulers.io())
            .subscribe({ LogUtil.d(TAG, "Successfully consumed deeplink") }, { LogUtil.d(TAG, "Error consuming deeplink") })
    }
}
