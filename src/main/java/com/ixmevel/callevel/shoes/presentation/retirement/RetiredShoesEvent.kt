package com.ixmevel.callevel.shoes.presentation.retirement

import com.ixmevel.callevel.shoes.domain.model.ShoeInfoWrapper

/**
 * View events flow from the screen into the view model, and ViewModel events flow back out.
 */
sealed class RetiredShoesEvent {

    /**
     * View events
     */
    sealed class View : RetiredShoesEvent() {
        // The view has been created
        object Created : View()

        // The view has started
        object Started : View()

        // The user selected a shoe of the given ID
        data class SelectShoe(val shoeId: String) : View()
    }

    /**
     * View model events
     */
    sealed class ViewModel : RetiredShoesEvent() {

        // Display the retired shoes
        data class Show(val retiredShoes: List<ShoeInfoWrapper>) : ViewModel()

        /**
         * Navigation events
         */
        sealed class Navigation : ViewModel() {

            /**
             * Carries no shoe ID; the view model stores the selected ID in ShoeTrackerDataHolder
             * before emitting this.
             */
            object ShoeProfile : Navigation()
        }
    }
}
