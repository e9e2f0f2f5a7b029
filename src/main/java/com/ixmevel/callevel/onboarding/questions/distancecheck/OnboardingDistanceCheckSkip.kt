/*
 * Distance-check skip event that also carries the comped flag, compared by value.
 */
package com.ixmevel.callevel.onboarding.questions.distancecheck

data class OnboardingDistanceCheckSkip(val comped: Boolean):OnboardingDistanceCheckViewEvent()
