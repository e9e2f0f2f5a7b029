/*
 * View event carrying the recommended goal that the user chose to continue with.
 */
package com.ixmevel.callevel.onboarding.goals.recommendation

import com.ixmevel.callevel.goals.Goal

data class OnboardingGoalCreationRecommendationContinue(val goal: Goal): OnboardingGoalCreationRecommendationViewEvent()
