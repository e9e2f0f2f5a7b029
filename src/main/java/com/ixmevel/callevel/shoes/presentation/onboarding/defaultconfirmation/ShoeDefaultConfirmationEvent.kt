/*
 * Defines the events the default-confirmation screen exchanges with its view model. View events
 * carry the screen's lifecycle and button presses inward. ViewModel events carry the shoe to
 * display, or where to go after saving, back out.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.defaultconfirmation

import com.ixmevel.callevel.shoes.presentation.onboarding.model.CreateShoeModel

sealed class ShoeDefaultConfirmationEvent {

    sealed class View : ShoeDefaultConfirmationEvent() {
        object Created : View()
        object Started : View()

        sealed class SetDefault : View() {
            object Yes : SetDefault()
            object No : SetDefault()
        }

        object Back: View()
    }

    sealed class ViewModel : ShoeDefaultConfirmationEvent() {
        sealed class Navigation : ViewModel() {
            data class Exit(val shoeId: String) : ViewModel()
            object ShoeProfile : Navigation()
        }

        data class Show(val shoe: CreateShoeModel) : ViewModel()
    }
}
