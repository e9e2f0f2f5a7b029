package com.ixmevel.callevel.explore

/**
 * Marker class for events use with this feature.
 */
sealed class ExploreTabEvent {
    /**
     * For events that originate in the view layer.
     */
    sealed class View: ExploreTabEvent() {
        /**
         * Sent when the user picks a sub tab.
         */
        data class SubTabPressed(val subTabType: ExploreSubTabType): View()
    }

    /**
     * For events that originate in the viewmodel layer.
     */
    sealed class ViewModel: ExploreTabEvent() {
        /**
         * Navigation commands the view carries out; objects, since they carry no data.
         */
        object GoToRacesSubTab: ViewModel()
        object GoToChallengesSubTab: ViewModel()
    }
}
