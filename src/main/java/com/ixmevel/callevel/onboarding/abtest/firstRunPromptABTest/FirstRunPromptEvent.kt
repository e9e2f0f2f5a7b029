/*
 * Events exchanged between the first-run prompt screen and its view model. View events flow in
 * from the screen, and ViewModel events tell the screen to close or to open the prompt.
 */
package com.ixmevel.callevel.onboarding.abTest.firstRunPromptABTest

sealed class FirstRunPromptEvent {
    sealed class View: FirstRunPromptEvent() {
        object RemindMeLater : View()
        object Skip : View()
        object ViewDetails : View()
        object Created: View()
    }

    sealed class ViewModel: FirstRunPromptEvent() {
        object Close: ViewModel()
        object GoToFirstRunPrompt: ViewModel()
    }
}
