/*
 * Sealed root of welcome-screen view events, which keeps the nav state's when exhaustive.
 */
package com.ixmevel.callevel.onboarding

sealed class OnboardingWelcomeViewEvent
