/*
 * Defines one closed event type split into two sealed branches: View, whose cases carry single
 * inputs such as text, an image URI, a size and width pair or a distance, and ViewModel, whose
 * cases carry a CreateShoeModel, an enable flag or a navigation target. Because every level is
 * sealed, a `when` over any branch can be exhaustive without an else clause.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.setup

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.shoetracker.ui.ShoeSize
import com.ixmevel.callevel.shoetracker.ui.ShoeWidth

sealed class ShoeSetupEvent {
    /**
     * Payload-free cases are objects, so each is a single instance and matches by identity; cases
     * with values are data classes compared by content.
     */
    sealed class View: ShoeSetupEvent() {
        object Started: View()
        object Back: View()
        object Next: View()
        data class SetNickname(val nickname: String): View()
        object SelectBrand: View()
        object SelectModel: View()
        object SelectColor: View()
        data class SetPhoto(val imageUri: String): View()
        data class SetBrand(val brand: String): View()
        data class SetModel(val model: String): View()
        data class SetColor(val color: String): View()
        /**
         * Size and width arrive together in one event, so neither changes alone.
         */
        data class SetSizeWidth(val size: ShoeSize, val width: ShoeWidth): View()
        data class SetDefaultActivity(val activityState: ShoeActivityTypeState): View()
        data class SetDistanceGoal(val distance: Distance): View()
        object Created: View()
    }

    sealed class ViewModel: ShoeSetupEvent() {
        data class Show(val shoe: CreateShoeModel): ViewModel()
        data class EnableContinue(val isEnabled: Boolean): ViewModel()

        /**
         * Navigation is nested inside ViewModel, so a `when` over ViewModel can match Navigation
         * as one case or list its subclasses.
         */
        sealed class Navigation: ViewModel() {
            data class SelectBrand(val shoe: CreateShoeModel): Navigation()
            data class SelectModel(val shoe: CreateShoeModel): Navigation()
            data class SelectColor(val shoe: CreateShoeModel): Navigation()
            object AssociateShoe: Navigation()
            object ShoeProfile: Navigation()
            /**
             * Exit takes the shoe id as a plain String.
             */
            data class Exit(val shoeId: String): Navigation()
        }
    }
}
