/*
 * Declares an empty sealed base type for view events on the goal-creation recommendation screen.
 */
package com.ixmevel.callevel.onboarding.goals.recommendation

sealed class OnboardingGoalCreationRecommendationViewEvent
