/*
 * A single data-free event, sent when Continue is tapped.
 */
package com.ixmevel.callevel.onboarding.goals.celebration

object OnboardingGoalCreationCelebrationViewEvent
