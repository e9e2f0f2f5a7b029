/*
 * Defines the events of the shoe activity-type onboarding screen: View events flow from the screen
 * into its view model, and ViewModel events flow back to say what to show and whether the user may
 * continue.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.type

import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.trips.model.ActivityType

sealed class ShoeActivityTypeEvent {
    sealed class View : ShoeActivityTypeEvent() {
        object Created : View()
        object Started : View()
        object Back : View()
        object Next : View()
        data class ToggleActivityType(val activityType: ActivityType) : View()
    }

    sealed class ViewModel : ShoeActivityTypeEvent() {
        data class Show(val shoe: CreateShoeModel) : ViewModel()
        data class EnableContinue(val isEnabled: Boolean) : ViewModel()
        object Continue : ViewModel()
    }
}
