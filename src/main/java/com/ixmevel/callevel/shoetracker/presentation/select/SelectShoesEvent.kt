/*
 * Defines the closed set of events for the shoe selection screen: View subtypes carry user actions
 * in, and ViewModel subtypes carry what to display or where to go out.
 */
package com.ixmevel.callevel.shoetracker.presentation.select

import com.ixmevel.callevel.shoes.domain.model.ShoeInfoWrapper

internal sealed class SelectShoesEvent {

    /**
     * Action from the UI
     */
    sealed class View : SelectShoesEvent() {

        object Created : View()

        object Started : View()

        object AddShoe : View()

        data class SelectShoe(val shoeId: String?) : View()

        object Back : View()
    }

    /**
     * Action to update the UI
     */
    sealed class ViewModel : SelectShoesEvent() {

        /**
         * Entries in shoes may be null, and shouldShowAddShoeBtn is false unless a sender passes
         * true.
         */
        data class Show(val shoes: List<ShoeInfoWrapper?>,
                        val selectedShoeId: String?,
                        val shouldShowAddShoeBtn: Boolean = false) : ViewModel()

        sealed class Navigation : ViewModel() {

            object AddShoe : ViewModel()

            object Back : ViewModel()

            data class Exit(val shoeId: String?) : ViewModel()
        }
    }
}
