/*
 * The View events are inputs from the screen, and the ViewModel events are commands sent back to
 * it, which lets each when over them be exhaustive.
 */
package com.ixmevel.callevel.onboarding.abTest.returnRunPromptABTest

sealed class ReturnRunPromptEvent {
    sealed class View: ReturnRunPromptEvent() {
        object Created: View()
        object ViewDetails: View()
        object RemindMeLater: View()
        object Skip: View()
    }

    sealed class ViewModel: ReturnRunPromptEvent() {
        object Close: ViewModel()
        object GoToReturnRunPrompt: ViewModel()
    }
}
