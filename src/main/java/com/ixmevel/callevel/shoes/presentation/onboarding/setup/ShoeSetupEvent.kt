/*
 * Defines the events for the shoe setup screen. View events flow from the screen into the view
 * model. ViewModel events flow back out as display updates, continue-button state and navigation
 * requests, and these carry the current shoe.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.setup

import com.ixmevel.callevel.shoes.presentation.onboarding.model.CreateShoeModel

sealed class ShoeSetupEvent {
    sealed class View: ShoeSetupEvent() {
        data class SetNickname(val nickname: String) : View()
        data class SetBrand(val brand: String): View()
        object Created: View()
        object Started: View()
        object SelectBrand: View()
        data class SetModel(val model: String): View()
        data class SetColor(val color: String): View()
        object SelectModel: View()
        object SelectColor: View()
        object Back: View()
        object Next: View()
    }

    /**
     * Each Navigation case carries the shoe as it stood when the selection was handled, while
     * Continue carries nothing.
     */
    sealed class ViewModel: ShoeSetupEvent() {
        data class Show(val shoe: CreateShoeModel): ViewModel()
        sealed class Navigation: ViewModel() {
            data class SelectBrand(val shoe: CreateShoeModel): Navigation()
            data class SelectModel(val shoe: CreateShoeModel): Navigation()
            data class SelectColor(val shoe: CreateShoeModel): Navigation()
        }
        object Continue: ViewModel()
        data class EnableContinue(val isEnabled: Boolean): ViewModel()
    }
}
