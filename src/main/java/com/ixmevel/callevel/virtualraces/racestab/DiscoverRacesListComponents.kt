package com.ixmevel.callevel.virtualraces.racestab

import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration

/**
 * Components that make up the race list in the Discover Races screen.
 */
sealed class DiscoverRacesListComponents {

    /**
     * List Component showing available races, split into various sections.
     *
     * @param sectionType - The specific section type being shown.
     * @param races - The races in the section.
     * @param shouldShowSeeMoreCta - Whether the section should show a "See More" CTA.
     * @param requiresLocationPermission - Whether the section requires location permission to be enabled.
     */
    data class RacesSection(
        val sectionType: DiscoverRacesSectionType,
        val races: List<AvailableEventRegistration>,
        val shouldShowSeeMoreCta: Boolean,
        val requiresLocationPermission: Boolean = false
    ) : DiscoverRacesListComponents()

    /**
     * List Component featuring the races that are currently featured/highlighted
     * in Discover Races, and the position those races are in the carousel.
     *
     * @param featuredRaces - The races that are currently featured/highlighted.
     * @param featuredRacesCarouselPosition - The position of the races in the carousel.
     *
     */
    data class FeaturedRacesCarousel(
        val featuredRaces: List<AvailableEventRegistration>,
        val featuredRacesCarouselPosition: Int
    ) : DiscoverRacesListComponents()

    /**
     * Displayed in place of all the RacesSections when there are no sections to show.
     */
    object EmptyRaceSectionsView : DiscoverRacesListComponents()

    /**
     * Displayed in place of all the RacesSections when there are no races to show, due to a
     * filter operation being applied.
     */
    object EmptyFilteredRaceResultsView : DiscoverRacesListComponents()

    /**
     * List Component allowing the user to view their Active Registrations and race history.
     *
     * @param activeRegistrationsCount - The number of active registrations the user has.
     * @param hasRaceHistoryAvailable - Whether the user has race history available to view.
     */
    data class RaceRegistrationsHistoryBanner(
        val activeRegistrationsCount: Int,
        val hasRaceHistoryAvailable: Boolean
    ) : DiscoverRacesListComponents()

    /**
     * Events emitted by the list components. This class is nested here but does not extend
     * DiscoverRacesListComponents, so an event can never appear as an item in the list itself.
     */
    sealed class ListComponentEvents {

        /**
         * Emitted when a race inside the FeaturedRacesCarousel is clicked.
         *
         * @param race - The race that was clicked.
         * @param featuredRacesCarouselPosition - The position of the race in the carousel.
         */
        data class ClickedCarouselRace(
            val race: AvailableEventRegistration,
            val featuredRacesCarouselPosition: Int
        ) : ListComponentEvents()

        /**
         * Emitted when a race inside the RacesSection is clicked.
         *
         * @param race - The race that was clicked.
         */
        data class ClickedRace(val race: AvailableEventRegistration) : ListComponentEvents()

        /**
         * Emitted when the 'See More' CTA is clicked inside a RacesSection.
         *
         * @param racesSectionType - The type of the RacesSection that the user clicked see more on.
         */
        data class ClickedSeeMoreFromSection(val racesSectionType: DiscoverRacesSectionType) : ListComponentEvents()

        /**
         * Emitted to start the enable location permission flow.
         */
        object ClickedEnableLocationFromSection : ListComponentEvents()

        /**
         * Emitted when a race is viewed in the FeaturedRacesCarousel.
         *
         * @param raceName - The name of the race being viewed in the FeaturedRacesCarousel.
         */
        data class ViewedCarouselRace(val raceName: String) : ListComponentEvents()

        /**
         * Emitted when the user clicks a blank slate CTA.
         */
        object ClickedBlankSlateCta : ListComponentEvents()

        /**
         * Emitted when the user clicks a CTA in the RaceRegistrationsHistoryBanner.
         *
         * @param hasEventRegistrations - Whether the user has any event registrations.
         */
        data class ClickedRegistrationsHistoryBanner(val hasEventRegistrations: Boolean) : ListComponentEvents()
    }
    /**
     * The different types of components that make up the race list in the Discover Races screen.
     */
    enum class ListComponentTypes(val intValue: Int) {
        /**
         * from() maps back by these explicit numbers, not by ordinal, so reordering the entries
         * keeps each mapping. Each number must stay unique, and changing one changes what from()
         * resolves that value to.
         */
        FEATURED_RACES_CAROUSEL(0),
        RACE_REGISTRATIONS_HISTORY_BANNER(1),
        RACES_SECTION(2),
        EMPTY_RACE_SECTIONS(3),
        EMPTY_FILTERED_RACE_RESULTS(4);

        companion object {
            /**
             * Turns a stored number back into its component type, for example 2 gives
             * RACES_SECTION.
             */
            fun from(value: Int): ListComponentTypes? {
                // Returns null for any number no entry carries, such as -1 or 5, so callers must
                // handle the missing case. values() builds a new array on each call and the search
                // is linear, which is fine for five entries. If two entries ever shared a number,
                // find would return the first one declared.
                return values().find { it.intValue == value }
            }
        }
    }
}
