/*
 * Root type for events the distance-check screen sends to its navigation state.
 */
package com.ixmevel.callevel.onboarding.questions.distancecheck

sealed class OnboardingDistanceCheckViewEvent
