/*
 * Event types for the shoe distance goal modal: View events flow from the screen to the view
 * model, and ViewModel events flow back to it.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.distancegoal

import com.ixmevel.callevel.shoes.domain.model.ShoeInfoWrapper
import com.ixmevel.callevel.ui.modals.ModalEvent

sealed class ShoeDistanceGoalEvent : ModalEvent.CustomModalEvent() {
    sealed class View : ShoeDistanceGoalEvent() {
        object Created : View()
        object Started : View()
        object CloseButtonClicked : View()
        object PrimaryButtonClicked : View()
    }

    sealed class ViewModel : ShoeDistanceGoalEvent() {
        /**
         * Carries the shoe together with its stats, emitted after Started.
         */
        data class Show(val shoeInfo: ShoeInfoWrapper) : ViewModel()
        object Dismiss : ViewModel()
    }
}
