package com.ixmevel.callevel.training

import com.ixmevel.callevel.preference.adaptiveWorkout.AdaptiveWorkoutPlanSettings
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.preference.rx.RxWorkoutPlanSettings
import com.ixmevel.callevel.preference.settings.UserSettings

/**
 * Reads the training plan state from the user's settings. The adaptive plan education is needed
 * until the user has Elite access and has seen the adaptive plan's first-time experience.
 */
class TrainingPlanUserSettingsWrapper internal constructor(
    private val userSettings: UserSettings,
    private val rxWorkoutPlanSettings: RxWorkoutPlanSettings,
    private val adaptiveWorkoutPlanSettings: AdaptiveWorkoutPlanSettings,
    private val goAccessSettings: GoAccessSettings
) : TrainingPlanUserSettings {

    override val gender: String
        get() = userSettings.getString("gender", "U")

    override val enrolledInRxPlan: Boolean
        get() = rxWorkoutPlanSettings.isSignedUpForRxWorkouts

    override val enrolledInAdaptivePlan: Boolean
        get() = adaptiveWorkoutPlanSettings.adaptivePlanId.isNotEmpty()

    override val needsEducation: Boolean
        get() = !goAccessSettings.hasGoSubscription || !userSettings.getBoolean("hasSeenAdaptiveFTE", false)

    override fun setAdaptiveInitiatorSource(value: String) {
        userSettings.setString("_adaptive-initiating-activity_", value)
    }
}
