/*
 * Exposes stored user settings and Rx workout preferences through the TrainingPlanUserSettings
 * interface. Each property reads its source again on every access, so values are never cached.
 */
package com.ixmevel.callevel.profile.prlist

import com.ixmevel.callevel.preference.rx.RxWorkoutPreferences
import com.ixmevel.callevel.preference.settings.UserSettings

class TrainingPlanUserSettingsWrapper internal constructor(private val userSettings: UserSettings, private val rxWorkoutPreferences: RxWorkoutPreferences) : TrainingPlanUserSettings {

    override val gender: String
        get() = userSettings.getString("gender", "U")
    override val enrolledInRxPlan: Boolean
        get() = rxWorkoutPreferences.isSignedUpForRxWorkouts()

    override val enrolledInAdaptivePlan: Boolean
        get() = !userSettings.getString("_adaptive-plan-id_", "").isEmpty()

    override val needsEducation: Boolean
        get() = userSettings.getInt("hasElite", 0) == 0 || !userSettings.getBoolean("hasSeenAdaptiveFTE", false)

    override fun setAdaptiveInitiatorSource(value: String) {
        userSettings.setString("_adaptive-initiating-activity_", value)
    }
}
