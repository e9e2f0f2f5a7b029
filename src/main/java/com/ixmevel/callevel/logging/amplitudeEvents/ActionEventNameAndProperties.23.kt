package com.ixmevel.callevel.logging.amplitudeEvents

// Race-related action events. Each nested event passes its event name and properties to the superclass
// constructor, and keeps its values as private properties.
open class ActionEventNameAndProperties(eventName: String, vararg props: Pair<String, Any?>) : EventNameAndProperties(eventName, *props) {

    /**
     * Because this is a data class, equals, hashCode and toString use all three values even though
     * they are private. Two events with the same values compare equal.
     */
    data class RaceHistoryCellPressed(private val subEventName: Any?, private val eventName: Any?, private val eventUuid: Any?) : ActionEventNameAndProperties("Race History Cell Pressed", "Sub Event Name" to subEventName, "Event Name" to eventName, "Event UUID" to eventUuid)

    data class RaceInfoPageButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Race Info Page Button Pressed", "Button Type" to buttonType)

    data class RaceFilterPageButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Race Filter Page Button Pressed", "Button Type" to buttonType)

    data class RaceFilterCellChecked(private val buttonType: Any?, private val status: Any?) : ActionEventNameAndProperties("Race Filter Cell Checked", "Button Type" to buttonType, "Status" to status)

    data class RacePlanSelected(private val raceDistance: Any?) : ActionEventNameAndProperties("Race Plan Selected", "Race Distance" to raceDistance)

    /**
     * Values are typed Any? and passed through unchanged, so pace and date are not formatted or
     * checked here.
     */
    data class RaceGoalSet(private val goalId: Any?, private val raceType: Any?, private val targetPace: Any?, private val targetDate: Any?) : ActionEventNameAndProperties("Race Goal Set", "Goal ID" to goalId, "Race Type" to raceType, "Target Pace" to targetPace, "Target Date" to targetDate)

    data class RaceFeedBannerButtonPressed(private val buttonType: Any?, private val raceName: Any?) : ActionEventNameAndProperties("Race Feed Banner Button Pressed", "Button Type" to buttonType, "Race Name" to raceName)

    data class RaceModeAudioPopUpButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Race Mode Audio Pop Up Button Pressed", "Button Type" to buttonType)

    /**
     * Seven values are passed as pairs in the order listed. Renaming a key string changes the
     * property name that is sent, not just the code.
     */
    data class RaceModeTogglePressed(private val raceName: Any?, private val subEventName: Any?, private val eventName: Any?,
                                     private val eventUuid: Any?, private val raceUuid: Any?, private val status: Any?,
                                     private val location: Any?)
        : ActionEventNameAndProperties("Race Mode Toggle Pressed",
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid,
        "Status" to status,
        "Location" to location)
}
