/*
 * Adapts UserSettings and the Rx workout preference store to the RxWorkoutSettings interface. The
 * FTE completion and Elite flags come from UserSettings on each read, while the push flags are
 * read and written through the preference store.
 */
package com.ixmevel.callevel.coaching.rxWorkouts

import android.content.Context
import com.ixmevel.callevel.training.rxWorkouts.RxWorkoutSettings
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class RxWorkoutSettingsWrapper(
    private val userSettings: UserSettings,
    private val preferenceManager: com.ixmevel.callevel.preference.rx.RxWorkoutSettings
): RxWorkoutSettings {

    /**
     * Read once at construction; assigning it changes only this field and writes nothing back to
     * UserSettings.
     */
    override var rxWorkoutSurveyInitiatingActivity: String = userSettings.getString("rxWorkoutSurveyInitiatingActivity")

    override val hasCompletedRxFteFlow: Boolean
        get() = userSettings.getBoolean("rxWorkoutsFTECompleted")

    /**
     * Stored as an int, so any nonzero value, such as 1 or -1, means Elite.
     */
    override val hasElite: Boolean
        get() = userSettings.getInt("hasElite") != 0

    override val isAwaitingRxWorkoutsPush: Boolean
        get() = preferenceManager.isAwaitingRxWorkoutsPush()
    override val isRxWorkoutsNeedsEndPlanPush: Boolean
        get() = preferenceManager.isRxWorkoutsNeedsEndPlanPush()

    override fun setIsAwaitingRxWorkoutsPush(isAwaiting: Boolean) {
        preferenceManager.setIsAwaitingRxWorkoutsPush(isAwaiting)
    }

    companion object {
        fun newInstance(context: Context): RxWorkoutSettings {
            val userSettings = UserSettingsFactory.getInstance(context)
            val preferenceManager = PreferencesModule.rxWorkoutSettings(context)
            return RxWorkoutSettingsWrapper(userSettings, preferenceManager)
        }
    }
}
