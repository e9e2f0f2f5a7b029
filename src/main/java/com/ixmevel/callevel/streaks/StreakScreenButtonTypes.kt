/*
 * A closed set of streak screen buttons, each carrying a fixed label in stringToLog, meant to be
 * passed to StreakScreenActions.onButtonPressed.
 */
package com.ixmevel.callevel.streaks

sealed class StreakScreenButtonTypes(val stringToLog: String) {

    data object Calendar : StreakScreenButtonTypes(stringToLog = "Calendar Icon")

    data object SeeMore : StreakScreenButtonTypes(stringToLog = "See More")

    data object UpgradeGo : StreakScreenButtonTypes(stringToLog = "Upgrade to Go")

    data object TrackActivityButton : StreakScreenButtonTypes(stringToLog = "Track Activity Button")

    data object BackButton : StreakScreenButtonTypes(stringToLog = "Back")
}
