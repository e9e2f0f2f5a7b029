/*
 * Events passed between the celebration screen and its view model: View events come in from the
 * screen, and ViewModel events go back out to it.
 */
package com.ixmevel.callevel.eliteSignup

sealed class GoAccessCelebrationEvent {
    sealed class View: GoAccessCelebrationEvent() {
        object Shown : View()
        object CheckGoAccessStatus : View()
    }

    sealed class ViewModel: GoAccessCelebrationEvent() {
        object ShowLoading: ViewModel()
        object HideLoading: ViewModel()
        object Finish: ViewModel()
    }
}
