package com.ixmevel.callevel.logging.amplitudeEvents

// Action events sent to analytics: each subtype carries an event name and its named properties.
open class ActionEventNameAndProperties(name: String, vararg properties: Pair<String, Any?>) : EventNameAndProperties(name, *properties) {

    data class RunningGroupSectionButtonPressed(private val buttonType: Any?, private val groupName: Any?, private val groupUuid: Any?) : ActionEventNameAndProperties(name = "Running Group Section Button Pressed",
        "Button Type" to buttonType, "Group Name" to groupName, "Group UUID" to groupUuid)

    /**
     * This event uses the key "Group ID", while the other running-group events use "Group UUID".
     * Each key string is sent exactly as written.
     */
    data class RunningGroupSeeMoreButtonPressed(
        private val buttonType: Any?,
        private val groupName: Any?,
        private val groupId: Any?
    ) : ActionEventNameAndProperties(name = "Running Group See More Button Pressed",
        "Button Type" to buttonType, "Group Name" to groupName, "Group ID" to groupId)

    data class RunningGroupUserBlocked(private val groupName: Any?, private val groupUuid: Any?, private val buttonType: Any?) : ActionEventNameAndProperties(
        name = "Running Group User Blocked",
        "Group Name" to groupName, "Group UUID" to groupUuid, "Button Type" to buttonType)

    /**
     * The name starts with "Rx", but RxWorkoutsJoined uses "RX". The casing differs between
     * events.
     */
    data class RxEnrolledWorkoutDetailsButtonPressed(private val buttonType: Any?, private val workoutUuid: Any?, private val workoutName: Any?): ActionEventNameAndProperties(
        name = "Rx Enrolled Workout Details Button Pressed",
        "Button Type" to buttonType, "Workout UUID" to workoutUuid, "Workout Name" to workoutName)

    data class RxWorkoutsEndPlan(private val buttonType: Any?, private val percentProgressAtEnding: Any?): ActionEventNameAndProperties(
        name = "Rx Workouts End Plan", "Button Type" to buttonType, "Percent Progress at Ending" to percentProgressAtEnding)

    /**
     * The data parameter is never passed on, so this event carries only its name. It exists
     * because a data class needs at least one constructor parameter.
     */
    data class RxWorkoutsJoined(private val data: String = "RX Workouts Joined") : ActionEventNameAndProperties(name = "RX Workouts Joined")

    /**
     * This event has no properties, so one shared object stands in for every press.
     */
    object SelectSegmentListCellPressed : ActionEventNameAndProperties(name = "Select Segment List Cell Pressed")

    data class SelectYourRaceCellPressed(private val raceDistance: Any?, private val raceName: Any?, private val subEventName: Any?,
                                         private val eventName: Any?, private val eventUuid: Any?, private val raceUuid: Any?,
                                         private val raceState: Any?) :
        ActionEventNameAndProperties(name = "Select Your Race Cell Pressed",
            "Race Distance" to raceDistance, "Race Name" to raceName, "Sub Event Name" to subEventName, "Event Name" to eventName,
            "Event UUID" to eventUuid, "Race UUID" to raceUuid, "Race State" to raceState)

}
