/*
 * Implements AdaptiveWorkoutSettings by reading string and boolean keys from UserSettings and
 * handing both push flags to RKPreferenceManager. The companion builds an instance from the
 * UserSettings and RKPreferenceManager returned for a Context. Only the survey initiating activity
 * is kept in memory; each other getter reads storage on every call.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class AdaptiveWorkoutSettingsWrapper(
    private val userSettings: UserSettings,
    private val preferenceManager: RKPreferenceManager
) : AdaptiveWorkoutSettings {
    companion object {
        fun newInstance(context: Context): AdaptiveWorkoutSettings {
            val userSettings = UserSettingsFactory.getInstance(context)
            val preferenceManager = RKPreferenceManager.getInstance(context)
            return AdaptiveWorkoutSettingsWrapper(userSettings, preferenceManager)
        }
    }
    /**
     * Read once when the wrapper is built. The setter below replaces this in-memory copy and
     * writes the new value back to user settings.
     */
    private var adaptiveWorkoutSurveyInitiatingActivity = userSettings.getString("_adaptive-initiating-activity_")

    /**
     * Read on each call rather than cached, so a value written elsewhere is seen at once.
     */
    override fun getAdaptivePlanId() = userSettings.getString("_adaptive-plan-id_")
    /**
     * Updates the in-memory copy and writes it under the same key it was loaded from, so the two
     * match after this returns.
     */
    override fun setAdaptiveWorkoutSurveyInitiatingActivity(adaptiveWorkoutSurveyInitiatingActivity: String) {
        this.adaptiveWorkoutSurveyInitiatingActivity = adaptiveWorkoutSurveyInitiatingActivity
        userSettings.setString("_adaptive-initiating-activity_", adaptiveWorkoutSurveyInitiatingActivity)
    }

    /**
     * Both push flags come from RKPreferenceManager, not from the injected UserSettings.
     */
    override fun getDoesAdaptivePlanNeedEndPlanPush() = preferenceManager.doesAdaptivePlanNeedEndPlanPush()

    override fun getHasCompletedAdaptiveFteFlow() = userSettings.getBoolean("hasSeenAdaptiveFTE")

    override fun getNeedsAdaptivePlanPush(): Boolean = preferenceManager.needsAdaptivePlanPush()
}
