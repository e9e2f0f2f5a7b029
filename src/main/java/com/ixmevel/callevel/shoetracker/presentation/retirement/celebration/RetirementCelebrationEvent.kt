/*
 * Defines the messages for the retirement celebration screen: user actions the view sends in, and
 * navigation commands the view model sends back.
 */
package com.ixmevel.callevel.shoetracker.presentation.retirement.celebration

sealed class RetirementCelebrationEvent {
    sealed class View : RetirementCelebrationEvent() {
        object Created : View()

        object ShoeProfile : View()

        object AddNewShoes : View()
    }

    sealed class ViewModel : RetirementCelebrationEvent() {
        sealed class Navigation : ViewModel() {
            object ShoeProfile : Navigation()
            object AddNewShoes : Navigation()
        }
    }
}
