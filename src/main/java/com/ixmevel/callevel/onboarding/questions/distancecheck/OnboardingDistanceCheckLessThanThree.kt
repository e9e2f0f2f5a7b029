/*
 * Singleton distance-check view event that carries no data, unlike its siblings.
 */
package com.ixmevel.callevel.onboarding.questions.distancecheck

object OnboardingDistanceCheckLessThanThree : OnboardingDistanceCheckViewEvent()
