/*
 * Defines the onboarding screen's view events: screen creation and the two button presses, grouped
 * under sealed classes.
 */
package com.ixmevel.callevel.challenges.ui.detail.dynamic

sealed class OnboardingDynamicChallengeEvent {

    sealed class View {
        object Created: View()

        sealed class CTA: View() {
            object LetsGo: CTA()
            object Skip: CTA()
        }
    }

}
