/*
 * Event emitted on a welcome-screen continue tap, carrying the virtual race welcome flag and
 * participant.
 */
package com.ixmevel.callevel.onboarding

data class OnboardingWelcomeContinuePressed(val seenVirtualRaceWelcome: Boolean, val virtualRaceParticipant: String?) : OnboardingWelcomeViewEvent()
