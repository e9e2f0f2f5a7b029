package com.ixmevel.callevel.eventlogging.amplitudeEvents

// The nested types here describe the action events for race, event,
// participant, and goal screens, each with its event name and properties.
open class ActionEventNameAndProperties(name: String, vararg properties: Pair<String, Any?>) :
    EventNameAndProperties(
        name = name,
        entries = mapOf(*properties)
    ) {

    /**
     * Values are untyped and may be null. Each Pair becomes one entry through mapOf, which keeps
     * argument order; a repeated key would keep only its last value.
     */
    data class TrainForItButtonPressed(val raceDistance: Any?) : ActionEventNameAndProperties(
        name = "Train for it button pressed",
        Pair("Race Distance", raceDistance)
    )

    data class LongestRecentRunAnswered(
        val distance: Any?,
        val distanceUnit: Any?
    ) : ActionEventNameAndProperties(
        name = "Longest Recent Run Answered",
        Pair("Distance", distance),
        Pair("Distance unit", distanceUnit)
    )

    data class GoalRecommendationOnboardingPromptCtaPressed(val ctaType: Any?) : ActionEventNameAndProperties(
        name = "Goal Recommendation Onboarding Prompt CTA Pressed",
        Pair("CTA Type", ctaType)
    )

    /**
     * A data class needs at least one constructor property, so data holds the event name as a
     * default. It is never passed as an entry, so this event has an empty property map. Generated
     * equals and toString use only data, not name or entries.
     */
    data class RacesTabPressed(val data: String = "Races Tab Pressed") : ActionEventNameAndProperties(
        name = "Races Tab Pressed"
    )

    data class DiscoverNewEventsCellPressed(val eventName: Any?, val externalEventUuid: Any?) : ActionEventNameAndProperties(
        name = "Discover New Events Cell Pressed",
        Pair("Event Name", eventName),
        Pair("External Event UUID", externalEventUuid)
    )

    data class EventCellPressed(
        val eventName: Any?,
        val subEventName: Any?,
        val eventState: Any?
    ) : ActionEventNameAndProperties(
        name = "Event Cell Pressed",
        Pair("Event Name", eventName),
        Pair("Sub Event Name", subEventName),
        Pair("Event State", eventState)
    )

    /**
     * All seven keys differ, so entries always holds seven pairs, including any with null values.
     */
    data class SelectYourRaceCellPressed(
        val raceDistance: Any?,
        val raceName: Any?,
        val subEventName: Any?,
        val eventName: Any?,
        val eventUuid: Any?,
        val raceUuid: Any?,
        val raceState: Any?
    ) : ActionEventNameAndProperties(
        name = "Select Your Race Cell Pressed",
        Pair("Race Distance", raceDistance),
        Pair("Race Name", raceName),
        Pair("Sub Event Name", subEventName),
        Pair("Event Name", eventName),
        Pair("Event UUID", eventUuid),
        Pair("Race UUID", raceUuid),
        Pair("Race State", raceState)
    )

    /**
     * Same pattern as RacesTabPressed: data only satisfies the data class rule, and no properties
     * are sent.
     */
    data class RaceHistoryButtonPressed(val data: String = "Race History Button Pressed") : ActionEventNameAndProperties(
        name = "Race History Button Pressed"
    )

    data class RaceHistoryCellPressed(
        val subEventName: Any?,
        val eventName: Any?,
        val eventUuid: Any?
    ) : ActionEventNameAndProperties(
        name = "Race History Cell Pressed",
        Pair("Sub Event Name", subEventName),
        Pair("Event Name", eventName),
        Pair("Event UUID", eventUuid)
    )

    /**
     * No properties are sent; data is never placed in entries.
     */
    data class VirtualRaceRegistrationCompleted(val data: String = "Virtual Race Registration Completed") : ActionEventNameAndProperties(
        name = "Virtual Race Registration Completed"
    )

    data class ParticipantCellPressed(val participantType: Any?) : ActionEventNameAndProperties(
        name = "Participant Cell Pressed",
        Pair("Participant Type", participantType)
    )

    data class RaceInfoPageButtonPressed(val buttonType: Any?) : ActionEventNameAndProperties(
        name = "Race Info Page Button Pressed",
        Pair("Button Type", buttonType)
    )

    data class GoalDetailsOnboardingPageButtonPressed(val buttonType: Any?) : ActionEventNameAndProperties(
        name = "Goal Details Onboarding Page Button Pressed",
        Pair("Button Type", buttonType)
    )

    data class ViewResultsCtaPressed(val eventUuid: Any?, val raceUuid: Any?, val location: Any?) : ActionEventNameAndProperties(
        name = "View Results CTA Pressed",
        Pair("Event UUID", eventUuid),
        Pair("Race UUID", raceUuid),
        Pair("Location", location)
    )

    /**
     * No properties are sent; data is never placed in entries.
     */
    data class VisitRaceRosterCtaPressed(val data: String = "Visit Race Roster CTA Pressed") : ActionEventNameAndProperties(
        name = "Visit Race Roster CTA Pressed"
    )
}
