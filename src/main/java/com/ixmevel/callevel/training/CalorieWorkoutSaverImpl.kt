/*
 * Saves a calorie workout off the calling thread. The given count becomes a CalorieInterval passed
 * with index 0 to the workout, and the workout is persisted. The preferences then point at the
 * workout, and the target pace is cleared. newInstance wires the shared persistor from TripsModule
 * and the preference manager for the given context.
 */
package com.ixmevel.callevel.training

import android.annotation.SuppressLint
import android.content.Context

import com.ixmevel.callevel.core.measurement.Calorie
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.training.model.CalorieInterval
import com.ixmevel.callevel.trips.training.model.Workout
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class CalorieWorkoutSaverImpl(private val workoutsPersistor: WorkoutsPersistor,
                              private val preferenceManager: RKPreferenceManager): CalorieWorkoutSaver {
    /**
     * The Disposable from subscribe is dropped, so the caller cannot cancel the work or learn when
     * it ends; outcomes reach only the log.
     */
    @SuppressLint("CheckResult")
    override fun saveWorkout(calorieCount: Int, calorieWorkout: Workout) {
        Completable.fromAction {
            calorieWorkout.replaceInterval(0, CalorieInterval(Calorie(calorieCount.toDouble(), Calorie.CalorieUnits.CALORIE)))
            workoutsPersistor.saveWorkout(calorieWorkout)
            // Both preference writes run only after saveWorkout returns without throwing; a thrown
            // error skips them and goes to the error logger.
            preferenceManager.workoutId = calorieWorkout.id;
            preferenceManager.targetPace = null
        }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { LogUtil.d(TAG, "Successfully consumed deeplink") },
                { LogUtil.d(TAG, "Error consuming deeplink") }
            )
    }

    companion object{
        @JvmStatic
        fun newInstance(context: Context): CalorieWorkoutSaverImpl {
            val workoutsPersistor = TripsModule.getWorkoutsPersistor()
            val preferenceManager = RKPreferenceManager.getInstance(context)
            return CalorieWorkoutSaverImpl(workoutsPersistor, preferenceManager)
        }
        private val TAG: String = CalorieWorkoutSaverImpl::class.java.simpleName
    }
}
