/*
 * Defines the events of the shoe activity-type onboarding step: View events flow into the view
 * model, which answers with ViewModel events that show the shoe and enable or disable continuing.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.type

import com.ixmevel.callevel.shoes.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.trips.model.ActivityType

sealed class ShoeActivityTypeEvent {
    /**
     * Events relayed from the view
     */
    sealed class View : ShoeActivityTypeEvent() {
        object Created: View()
        object Started: View()
        /**
         * Sent for both selecting and deselecting a type; the view model flips the type's
         * membership in the set.
         */
        data class ToggleActivityType(val activityType: ActivityType): View()
        object Next: View()
        object Back: View()
    }

    /**
     * Events relayed from the ViewModel
     */
    sealed class ViewModel : ShoeActivityTypeEvent() {
        data class Show(val shoe: CreateShoeModel): ViewModel()
        data class EnableContinue(val isEnabled: Boolean): ViewModel()
        object Continue : ViewModel()
    }
}
