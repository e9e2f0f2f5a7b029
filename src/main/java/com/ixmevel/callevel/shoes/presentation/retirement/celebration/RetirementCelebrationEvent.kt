/*
 * Splits the retirement celebration screen's traffic into View inputs (creation and two button
 * presses) and ViewModel outputs, which are the two matching navigation requests.
 */
package com.ixmevel.callevel.shoes.presentation.retirement.celebration

sealed class RetirementCelebrationEvent {
    sealed class View: RetirementCelebrationEvent() {
        object Created: View()
        object ShoeProfile: View()
        object AddNewShoes: View()
    }

    sealed class ViewModel: RetirementCelebrationEvent() {
        sealed class Navigation: ViewModel() {
            object ShoeProfile: Navigation()
            object AddNewShoes: Navigation()
        }
    }
}
