package com.ixmevel.callevel.navigation

/**
 * The sub-tabs of the main screen's tabs that a nav item can be asked to open. The [intentValue]
 * goes under "openSubTabExtraKey" in the nav item's extras, and the tab's fragment compares it.
 */
sealed class SubTabNav(val intentValue: String) {

    sealed class CommunityTab(intentValue: String) : SubTabNav(intentValue) {
        class GroupsSubTab : CommunityTab("groups")
    }

    sealed class ExploreTab(intentValue: String) : SubTabNav(intentValue) {
        class ChallengesSubTab : ExploreTab("challenges")
        class RacesSubTab : ExploreTab("races")
    }
}
