/*
 * Sole distance-check event; any emission drives the navigation decision.
 */
package com.ixmevel.callevel.onboarding.questions.distancecheck

internal object OnboardingDistanceSaved : OnboardingDistanceCheckViewEvent()
