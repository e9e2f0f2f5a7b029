/*
 * Shoe-selection events as one sealed hierarchy, split into View and ViewModel branches so a when
 * over either branch can be checked as exhaustive.
 */
package com.ixmevel.callevel.shoes.presentation.select

import com.ixmevel.callevel.shoes.domain.model.ShoeInfoWrapper
import com.ixmevel.callevel.trips.model.ActivityType

sealed class SelectShoesEvent {
    sealed class View : SelectShoesEvent() {
        object Created : View()
        object Started : View()

        object Back : View()
        /**
         * The id is nullable, so a selection event may carry no shoe.
         */
        data class SelectShoe(val shoeId: String?) : View()
        object AddShoe : View()
    }

    sealed class ViewModel : SelectShoesEvent() {
        /**
         * As a data class, two Show events with equal fields compare equal.
         */
        data class Show(
            val shoes: List<ShoeInfoWrapper>,
            val selectedShoeId: String?,
            val activityType: ActivityType?,
            val shouldShowAddShoeBtn: Boolean
        ) : ViewModel()

        // Groups the navigation events; each one is a direct ViewModel event
        object Navigation {
            object AddShoe : ViewModel()
            object Back : ViewModel()
            data class Exit(val shoeId: String?) : ViewModel()
        }
    }
}
