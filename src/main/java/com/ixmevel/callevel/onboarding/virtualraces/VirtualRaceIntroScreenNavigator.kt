package com.ixmevel.callevel.onboarding.virtualraces

/**
 * Where the race intro screens go on: the host of the screens implements it, or the onboarding
 * flow does through OnboardingVirtualRaceNameConfirmationNavigator.
 */
interface VirtualRaceIntroScreenNavigator {
    /** Called once the screen's view exists. */
    fun initialize()

    fun handleContinueClicked()
}
