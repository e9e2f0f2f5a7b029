/*
 * Defines the closed set of events for the shoe tracker settings screen, split into View actions
 * coming from the UI and ViewModel updates going to it. Because the classes are sealed, each
 * branch can be matched exhaustively.
 */
package com.ixmevel.callevel.shoetracker.presentation.settings

import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * A sealed class wrapping View & ViewModel events.
 */
internal sealed class ShoeTrackerSettingsEvent {

    /**
     * Action from the UI
     */
    sealed class View : ShoeTrackerSettingsEvent() {

        object Created : View()

        object Started : View()

        /**
         * Carries both notification switch states together, so one event reports the full toggle
         * state.
         */
        data class Toggles(val pushNotification: Boolean,
                           val emailNotification: Boolean) : View()

        object RunningShoe : View()

        object WalkingShoe : View()

        object Back : View()
    }

    /**
     * Action to update the UI
     */
    sealed class ViewModel : ShoeTrackerSettingsEvent() {

        object ShowLoading : ViewModel()

        object HideLoading : ViewModel()

        object ShowErrorMessage : ViewModel()

        object ShowNoInternetMessage : ViewModel()

        sealed class Navigation : ViewModel() {

            /**
             * Names which activity's shoe list to open.
             */
            data class ShoesList(val activityType: ActivityType) : Navigation()
        }

        /**
         * Shoe and global email flags are separate fields, and either shoe may be null.
         */
        data class ShowData(val shoePushNotification: Boolean,
                            val shoeEmailNotification: Boolean,
                            val globalEmailNotification: Boolean,
                            val runningShoe: Shoe?,
                            val walkingShoe: Shoe?) : ViewModel()
    }
}
