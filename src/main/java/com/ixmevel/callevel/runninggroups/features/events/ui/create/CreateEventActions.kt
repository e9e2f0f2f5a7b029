/*
 * Defines the closed set of actions for the event-creation screen, split into user and lifecycle
 * inputs under View and results under ViewModel. Because both levels are sealed, a when over them
 * can be exhaustive without an else branch.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.create

import com.google.android.libraries.places.api.model.Place

sealed class CreateEventActions {
    sealed class View : CreateEventActions() {
        /**
         * Carries the group's identity into the screen, and groupLogo may be null.
         */
        data class OnViewCreated(
            val groupUuid: String,
            val groupName: String,
            val groupLogo: String?
        ) : View()

        data class OnEventNameUpdated(val eventName: String) : View()
        data class OnEmailUpdated(val email: String) : View()
        data class OnStartTimeUpdated(val startTime: Long) : View()
        data class OnEndTimeUpdated(val endTime: Long) : View()
        data class OnCapacityUpdated(val capacity: Int) : View()
        data class OnLevelUpdated(val level: Int) : View()
        data class OnTerrainUpdated(val terrain: Int) : View()
        data class OnActivityUpdated(val activity: Int) : View()
        data class OnDescriptionUpdated(val description: String) : View()
        /**
         * Holds no data, so every use is the same single instance.
         */
        object InputChanged : View()
        object OnNextButtonPressed : View()
        object OnBackButtonPressed : View()
        /**
         * Wraps a Place from the Google Places SDK.
         */
        data class LocationSelected(val place: Place) : View()
    }

    sealed class ViewModel : CreateEventActions() {
        data class InitializeState(val state: CreateEventViewState) : ViewModel()
        data class StateValidated(val result: ViewStateValidation) : ViewModel()
        /**
         * The location may be null.
         */
        data class LocationValidated(val location: String?) : ViewModel()
        object EventDetailsCreated : ViewModel()
    }
}
