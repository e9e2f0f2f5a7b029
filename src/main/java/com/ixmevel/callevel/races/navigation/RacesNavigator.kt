package com.ixmevel.callevel.races.navigation

import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesSectionType

/** The screens that the Discover races tab and its lists lead to. */
interface RacesNavigator {
    /** The user's race registrations; with a race id, that race's registration. */
    fun goToActiveRaceRegistrationsScreen(raceId: String? = null)
    fun goToCompletedRacesHistoryScreen()
    fun goToFiltersScreen()
    fun goToMoreResults(racesSectionType: DiscoverRacesSectionType)
    fun goToRaceOnboarding()
    fun goToRaceRosterEventDetailsWebPage(raceDetailsUrl: String, raceUuid: String, raceName: String)
    fun goToRaceRosterEventRegistrationWebPage(raceRegistrationUrl: String, raceUuid: String, raceName: String)
    fun goToRaceRosterSearchWebPage()
    fun goToSearchScreen()
}
