/*
 * Events for the shoe details screen, split into View inputs from the UI and ViewModel outputs
 * back to it.
 */
package com.ixmevel.callevel.shoes.presentation.details

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.shoes.Shoe

sealed class ShoeDetailsEvent {

    /**
     * Events the screen sends: lifecycle signals, field edits, and the select-confirm-cancel
     * delete flow.
     */
    sealed class View : ShoeDetailsEvent() {
        object Created : View()
        object Started : View()
        object Back : View()
        data class SetBrand(val brand: String) : View()
        data class SetModel(val model: String) : View()
        data class SetColor(val color: String) : View()
        data class SetNickname(val nickname: String) : View()
        data class SetDistanceGoal(val distance: Distance) : View()
        /**
         * Carries only whether the shoe already has an activity type assigned, not the types
         * themselves.
         */
        data class SetDefaultActivityTypes(
            val shoeHasActivityTypeAssigned: Boolean,
        ) : View()

        sealed class DeleteShoe : View() {
            object Select : DeleteShoe()
            object Confirm : DeleteShoe()
            object Cancel : DeleteShoe()
        }
    }

    /**
     * Events emitted to the screen: navigation targets, a shoe to display, and a delete prompt.
     */
    sealed class ViewModel : ShoeDetailsEvent() {

        sealed class Navigation : ViewModel() {
            object ShoesList : Navigation()
            object ActivityTypes : Navigation()
            object Exit : Navigation()
            object Back : Navigation()
        }

        data class ShowShoe(val shoe: Shoe) : ViewModel()
        /**
         * Kept separate from View.DeleteShoe, which covers the user's choices rather than this
         * outgoing event.
         */
        object DeleteShoe : ViewModel()
    }
}
