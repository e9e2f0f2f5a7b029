/*
 * Defines the messages between the default-shoe confirmation screen and its view model. View
 * events come in from the screen, and ViewModel events go back to show the shoe or to leave the
 * screen.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.defaultconfirmation

import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel

sealed class ShoeDefaultConfirmationEvent {

    sealed class ViewModel : ShoeDefaultConfirmationEvent() {
        data class Show(val shoe: CreateShoeModel) : ViewModel()

        sealed class Navigation : ViewModel() {
            data class Exit(val shoeId: String) : ViewModel()
            object ShoeProfile : Navigation()
        }
    }

    sealed class View : ShoeDefaultConfirmationEvent() {
        object Started : View()
        object Created : View()

        object Back: View()
        /**
         * Carries the user's answer on whether the new shoe becomes the default.
         */
        sealed class SetDefault : View() {
            object Yes : SetDefault()
            object No : SetDefault()
        }
    }
}
