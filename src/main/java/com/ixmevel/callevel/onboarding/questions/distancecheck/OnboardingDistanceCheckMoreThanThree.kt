/*
 * Distance-check view event carrying a comped flag, compared by value.
 */
package com.ixmevel.callevel.onboarding.questions.distancecheck

data class OnboardingDistanceCheckMoreThanThree(val comped: Boolean) : OnboardingDistanceCheckViewEvent()
