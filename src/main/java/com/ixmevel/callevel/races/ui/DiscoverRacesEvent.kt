/*
 * Defines the messages passed between the discover-races screen and its view model. View subtypes
 * are what the screen reports: lifecycle steps, refresh and filter-reset requests, taps that ask
 * for navigation, and carousel views. ViewModel subtypes are what is sent back: loading state, the
 * list of components to render, toolbar and filter state, and navigation targets. Payload-free
 * cases are objects, so each is a single instance. Cases with data are data classes, so two with
 * equal fields compare equal.
 */
package com.ixmevel.callevel.races.ui

import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesSectionType
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterModel

sealed class DiscoverRacesEvent {

    sealed class View : DiscoverRacesEvent() {
        object Created : View()
        object Started : View()
        object OnMenuItemsPrepared : View()

        /**
         * A plain RefreshData() leaves the flag false. Passing true marks the request as one that
         * should also invalidate the cache.
         */
        data class RefreshData(
                val shouldInvalidateCache: Boolean = false
        ) : View()

        object ResetFilters : View()

        sealed class Navigation : View() {
            object OpenFilters : View()

            object OpenSearch : View()

            /**
             * Only a boolean is carried here, not the registrations themselves.
             */
            data class OpenActiveRaceRegistrationsOrHistory(
                    val hasEventRegistrations: Boolean
            ) : View()

            data class OpenMoreResults(
                    val racesSectionType: DiscoverRacesSectionType
            ) : View()

            data class OpenRaceRosterEventDetails(
                    val availableEventRegistration: AvailableEventRegistration
            ) : View()

            /**
             * Same payload as OpenRaceRosterEventDetails plus the carousel index, so the scroll
             * position travels with the tap.
             */
            data class OpenRaceRosterEventDetailsFromCarousel(
                    val availableEventRegistration: AvailableEventRegistration,
                    val lastKnownCarouselPosition: Int
            ) : View()

            object OpenRaceRosterSearch : View()

            /**
             * The URL field is named registrationUrl here but raceRegistrationUrl in the matching
             * ViewModel event.
             */
            data class OpenRaceRosterRegistration(
                    val registrationUrl: String,
                    val raceUuid: String,
                    val raceName: String
            ) : View()

            object OpenLocationPermissionModal : View()
        }

        /**
         * Identifies the viewed race by name only.
         */
        data class CarouselRaceViewed(
                val raceName: String
        ) : View()
    }

    sealed class ViewModel : DiscoverRacesEvent() {
        object ShowLoading : ViewModel()

        object HideLoading : ViewModel()

        data class CompletedLoading(
                val screenComponents: List<DiscoverRacesListComponents>
        ) : ViewModel()

        /**
         * With no arguments both flags are false, so ShowToolbarMenuItems() asks for neither
         * button.
         */
        data class ShowToolbarMenuItems(
                val shouldShowSearchBtn: Boolean = false,
                val shouldShowFilterBtn: Boolean = false
        ) : ViewModel()

        data class ShowAppliedFilters(
                val filterModel: DiscoverRacesFilterModel
        ) : ViewModel()

        sealed class Navigation : ViewModel() {
            object GoToActiveRaceRegistrations : ViewModel()

            object GoToCompletedRacesHistory : ViewModel()

            data class GoToMoreResults(
                    val racesSectionType: DiscoverRacesSectionType
            ) : ViewModel()

            /**
             * Carries plain strings rather than an AvailableEventRegistration, so the receiver
             * needs only a URL, id and name.
             */
            data class GoToRaceRosterEventDetails(
                    val raceDetailsUrl: String,
                    val raceUuid: String,
                    val raceName: String
            ) : ViewModel()

            object GoToRaceRosterSearch : ViewModel()

            object GoToFilters : ViewModel()

            object GoToSearch : ViewModel()

            object ShowLocationPermissionModal : ViewModel()

            data class GoToRaceRosterRegistration(
                    val raceRegistrationUrl: String,
                    val raceUuid: String,
                    val raceName: String
            ) : ViewModel()
        }
    }

}
