/*
 * Defines the events passed between the shoe tracker settings screen and its view model. View
 * events carry user actions and lifecycle signals in, and ViewModel events carry loading state,
 * error messages, data to render and navigation out.
 */
package com.ixmevel.callevel.shoes.presentation.settings

import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.trips.model.ActivityType

sealed class ShoeTrackerSettingsEvent {
    sealed class View : ShoeTrackerSettingsEvent() {
        object RunningShoe : View()
        object WalkingShoe : View()
        data class Toggles(val pushNotification: Boolean, val emailNotification: Boolean) : View()
        object Back : View()
        object Started : View()
        object Created : View()
    }

    sealed class ViewModel : ShoeTrackerSettingsEvent() {
        object ShowLoading : ViewModel()
        object HideLoading : ViewModel()
        object ShowNoInternetMessage : ViewModel()
        object ShowErrorMessage : ViewModel()
        /**
         * Either shoe may be null, so the view must handle a missing running or walking shoe.
         */
        data class ShowData(
            val shoePushNotification: Boolean,
            val shoeEmailNotification: Boolean,
            val globalEmailNotification: Boolean,
            val runningShoe: Shoe?,
            val walkingShoe: Shoe?
        ) : ViewModel()

        sealed class Navigation : ViewModel() {
            data class ShoesList(val activityType: ActivityType) : Navigation()
        }
    }
}
