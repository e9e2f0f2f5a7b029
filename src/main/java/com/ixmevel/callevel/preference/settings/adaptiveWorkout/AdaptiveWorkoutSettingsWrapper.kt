/*
 * Implements AdaptiveWorkoutSettings by handing each call to one of two stores. The plan id and
 * both first-time flow flags go through UserSettings under fixed keys, while the two push flags
 * come from RKPreferenceManager. newInstance builds it from the shared instances for a context,
 * and the constructor takes any pair of stores in their place.
 */
package com.ixmevel.callevel.preference.settings.adaptiveWorkout

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class AdaptiveWorkoutSettingsWrapper(
    private val userSettings: UserSettings,
    private val preferenceManager: RKPreferenceManager
) : AdaptiveWorkoutSettings {

    companion object {
        @JvmStatic
        fun newInstance(context: Context): AdaptiveWorkoutSettings =
            AdaptiveWorkoutSettingsWrapper(
                userSettings = UserSettingsFactory.getInstance(context),
                preferenceManager = RKPreferenceManager.getInstance(context)
            )
    }

    override fun getAdaptivePlanId(): String {
        // The key is the same literal string that must be used wherever the plan id is written.
        return userSettings.getString("_adaptive-plan-id_")
    }

    override fun getNeedsAdaptivePlanPush(): Boolean {
        return preferenceManager.needsAdaptivePlanPush()
    }

    override fun getDoesAdaptivePlanNeedEndPlanPush(): Boolean {
        return preferenceManager.doesAdaptivePlanNeedEndPlanPush();
    }

    override fun getHasCompletedNewAdaptiveFteFlow(): Boolean {
        // The new and the older flow use different keys, so setting one leaves the other
        // unchanged.
        return userSettings.getBoolean("hasSeenNewAdaptiveFTE")
    }

    override fun setHasCompletedNewAdaptiveFteFlow(completedAdaptiveFteFlow: Boolean) {
        // Writes under the same key getHasCompletedNewAdaptiveFteFlow reads, so the two literals
        // must change together.
        userSettings.setBoolean("hasSeenNewAdaptiveFTE", completedAdaptiveFteFlow)
    }

    override fun getHasCompletedAdaptiveFteFlow(): Boolean {
        return userSettings.getBoolean("hasSeenAdaptiveFTE")
    }

    override fun setHasCompletedAdaptiveFteFlow(completedAdaptiveFteFlow: Boolean) {
        userSettings.setBoolean("hasSeenAdaptiveFTE", completedAdaptiveFteFlow)
    }
}
