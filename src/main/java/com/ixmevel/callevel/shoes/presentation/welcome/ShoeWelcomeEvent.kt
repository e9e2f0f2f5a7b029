/*
 * Events between the welcome screen and its view model: View events come in from the screen, and
 * ViewModel events go back to it.
 */
package com.ixmevel.callevel.shoes.presentation.welcome

sealed class ShoeWelcomeEvent {
    sealed class View : ShoeWelcomeEvent() {
        object Created : View()
        object GetStarted : View()
        object BackButton : View()
    }

    sealed class ViewModel : ShoeWelcomeEvent() {
        object GoToNextScreen : ViewModel()
    }
}
