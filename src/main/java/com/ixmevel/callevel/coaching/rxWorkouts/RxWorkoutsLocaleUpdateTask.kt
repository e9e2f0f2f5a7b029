/*
 * Refreshes Rx workouts data after a locale change by clearing the pull state and repeating the
 * first pull. It does this only for users who are signed up or still need a first pull.
 */
package com.ixmevel.callevel.coaching.rxWorkouts

import android.content.Context
import com.ixmevel.callevel.database.managers.RXWorkoutsManager
import com.ixmevel.callevel.preference.locale.LocaleUpdateTask
import com.ixmevel.callevel.preference.rx.RxWorkoutPreferences
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import io.reactivex.Completable
import java.util.Locale

class RxWorkoutsLocaleUpdateTask(
    private val repository: RXWorkoutsManager,
    private val preferences: RxWorkoutPreferences
) : LocaleUpdateTask {

    override fun getName(): String = RxWorkoutsLocaleUpdateTask::class.java.simpleName

    override fun handleLocaleUpdate(oldLocale: Locale, newLocale: Locale): Completable {
        return if(preferences.isSignedUpForRxWorkouts || preferences.firstPullIsRequired) {
            // Runs as soon as handleLocaleUpdate is called, not when the returned Completable is
            // subscribed, so the pull data is invalidated even if the pull never runs.
            preferences.invalidatePullData()
            repository.firstRxWorkoutsPull().ignoreElement()
        } else {
            // Users with neither flag set get a Completable that has already completed.
            Completable.complete()
        }
    }

    companion object {
        fun newInstance(context: Context): RxWorkoutsLocaleUpdateTask {
            return RxWorkoutsLocaleUpdateTask(RXWorkoutsManager.getInstance(context), UserSettingsFactory.getRxWorkoutPreferences(context))
        }
    }
}
