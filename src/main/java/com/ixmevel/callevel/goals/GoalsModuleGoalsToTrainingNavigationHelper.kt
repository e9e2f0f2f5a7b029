package com.ixmevel.callevel.goals

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.adaptiveWorkout.education.AdaptiveTrainingEducationActivity
import com.ixmevel.callevel.training.onboarding.model.OnboardingUserResponse
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer

/**
 * Opens the adaptive plan for a race goal: its education screen first when asked, else the
 * onboarding with the goal's race distance already answered. Both enums name the same races.
 */
class GoalsModuleGoalsToTrainingNavigationHelper(
    private val applicationContext: Context
) : GoalsToTrainingNavigationHelper {

    override fun getAdaptiveOnboardingIntent(race: GoalsRaceDistance, showEducation: Boolean): Intent {
        val raceDistanceAnswer = AdaptiveTrainingRaceDistanceAnswer.valueOf(race.name)
        return if (showEducation) {
            AdaptiveTrainingEducationActivity.intentWrapper(PurchaseChannel.ADAPTIVE_WORKOUTS_GOAL_UPSELL, raceDistanceAnswer)
                .buildIntent(applicationContext)
        } else {
            val gender = UserSettingsFactory.getInstance(applicationContext).getString("gender")
            TrainingModule.getInitialOnboardingIntent(OnboardingUserResponse(gender, raceDistanceAnswer), applicationContext)
        }
    }
}
