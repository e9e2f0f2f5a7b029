package com.ixmevel.callevel.coaching.rxWorkouts

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class RxWorkoutSettingsWrapper(
    private val userSettings: UserSettings,
    private val preferenceManager: RKPreferenceManager
): RxWorkoutSettings {

    /**
     * Read once when the wrapper is built; assigning it changes only this instance's field, not
     * the stored setting.
     */
    override var rxWorkoutSurveyInitiatingActivity: String = userSettings.getString("rxWorkoutSurveyInitiatingActivity")

    override fun getHasCompletedRxFteFlow(): Boolean {
        return userSettings.getBoolean("rxWorkoutsFTECompleted")
    }

    override fun getHasElite(): Boolean {
        // Any nonzero stored value counts as elite.
        return userSettings.getInt("hasElite") != 0
    }

    /**
     * Read from the preference manager on every access, so changes made elsewhere are seen.
     */
    override val isAwaitingRxWorkoutsPush: Boolean
        get() = preferenceManager.isAwaitingRxWorkoutsPush
    override val isRxWorkoutsNeedsEndPlanPush: Boolean
        get() = preferenceManager.isRxWorkoutsNeedsEndPlanPush

    override fun setIsAwaitingRxWorkoutsPush(isAwaiting: Boolean) {
        preferenceManager.setIsAwaitingRxWorkoutsPush(isAwaiting)
    }

    companion object {
        fun newInstance(context: Context): RxWorkoutSettings {
            val userSettings = UserSettingsFactory.getInstance(context)
            val preferenceManager = RKPreferenceManager.getInstance(context)
            return RxWorkoutSettingsWrapper(userSettings, preferenceManager)
        }
    }
}
