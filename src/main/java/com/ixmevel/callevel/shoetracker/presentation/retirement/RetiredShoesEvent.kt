/*
 * Defines the messages between the retired-shoes screen and its view model. View events carry
 * lifecycle steps and taps inward; ViewModel events carry list data and navigation outward.
 */
package com.ixmevel.callevel.shoetracker.presentation.retirement

import com.ixmevel.callevel.shoes.domain.model.ShoeInfoWrapper

sealed class RetiredShoesEvent {
    sealed class View: RetiredShoesEvent() {
        object Created: View()
        object Started: View()
        data class SelectShoe(val shoeId: String): View()
    }
    sealed class ViewModel: RetiredShoesEvent() {
        data class Show(val retiredShoes: List<ShoeInfoWrapper>): ViewModel()
        sealed class Navigation: ViewModel() {
            object ShoeProfile: Navigation()
        }
    }
}
