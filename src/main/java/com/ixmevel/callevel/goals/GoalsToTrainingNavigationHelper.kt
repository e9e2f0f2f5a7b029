package com.ixmevel.callevel.goals

import android.content.Intent

/**
 * Opens the training part from a race goal.
 */
interface GoalsToTrainingNavigationHelper {
    fun getAdaptiveOnboardingIntent(race: GoalsRaceDistance, showEducation: Boolean): Intent
}
