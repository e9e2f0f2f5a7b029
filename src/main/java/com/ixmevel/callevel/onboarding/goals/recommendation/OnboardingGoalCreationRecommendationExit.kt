/*
 * Stateless view event sent when the user taps the maybe-later button.
 */
package com.ixmevel.callevel.onboarding.goals.recommendation

object OnboardingGoalCreationRecommendationExit: OnboardingGoalCreationRecommendationViewEvent()
