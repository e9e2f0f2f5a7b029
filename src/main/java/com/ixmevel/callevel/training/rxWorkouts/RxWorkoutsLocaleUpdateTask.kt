package com.ixmevel.callevel.training.rxWorkouts

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.locale.LocaleUpdateTask
import com.ixmevel.callevel.preference.rx.RxWorkoutSettings
import com.ixmevel.callevel.training.data.database.managers.RXWorkoutsManager
import io.reactivex.Completable
import java.util.Locale

class RxWorkoutsLocaleUpdateTask @VisibleForTesting constructor(
    private val repository: RXWorkoutsManager,
    private val preferences: RxWorkoutSettings
) : LocaleUpdateTask {
    override val name: String
        get() = RxWorkoutsLocaleUpdateTask::class.java.simpleName

    /**
     * Neither locale is read, so every locale change is handled the same way.
     */
    override fun handleLocaleUpdate(oldLocale: Locale, newLocale: Locale): Completable {
        // The refresh is skipped only when the user is neither signed up nor owed a first pull.
        return if (!preferences.isSignedUpForRxWorkouts && !preferences.firstPullIsRequired) {
            Completable.complete()
        } else {
            // Pull data is invalidated before the pull is built, so it runs after the
            // invalidation.
            preferences.invalidatePullData()
            repository.firstRxWorkoutsPull().ignoreElement()
        }
    }

    companion object {
        fun newInstance(context: Context): RxWorkoutsLocaleUpdateTask =
            RxWorkoutsLocaleUpdateTask(
                RXWorkoutsManager.getInstance(context),
                PreferencesModule.rxWorkoutSettings(context)
            )
    }
}
