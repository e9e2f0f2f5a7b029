package com.ixmevel.callevel.eventlogging.amplitudeEvents

// Action events. Each nested class passes its event name and properties to the
// superclass and supplies value equality, hash code and a string form for its own fields.
open class ActionEventNameAndProperties(eventName: String, vararg props: Pair<String, Any?>) :
    EventNameAndProperties(eventName, *props) {

    /**
     * This is a single shared instance with no properties, so any two references to it are the
     * same event.
     */
    object SelectSegmentListCellPressed :
        ActionEventNameAndProperties("Select Segment List Cell Pressed")

    /**
     * The constructor field named eventName is sent as the "Event Name" property. The event's own
     * name is always the fixed "Race Mode Toggle Pressed" passed first to the superclass.
     * Equality, hash code and the string form cover only the six constructor fields. They include
     * private ones.
     */
    data class RaceModeTogglePressed(
        private val raceName: Any?,
        private val subEventName: Any?,
        private val eventName: Any?,
        private val eventUuid: Any?,
        private val raceUuid: Any?,
        private val state: Any?
    ) :
        ActionEventNameAndProperties(
            "Race Mode Toggle Pressed",
            "Race Name" to raceName,
            "Sub Event Name" to subEventName,
            "Event Name" to eventName,
            "Event UUID" to eventUuid,
            "Race UUID" to raceUuid,
            "State" to state

        )

    /**
     * Values are typed Any? and passed as given, so a null is sent as a null property value rather
     * than being dropped here.
     */
    data class AndroidSleepOptimizationPopupButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Android Sleep Optimization Popup Button Pressed",
            "Button Type" to buttonType
        )

    data class AndroidLocationPermissionDialogButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Android Location Permission Dialog Button Pressed",
            "Button Type" to buttonType
        )

    data class SelectedWorkoutChanged(private val workoutSelected: Any?) :
        ActionEventNameAndProperties(
            "Selected Workout Changed",
            "Workout Selected" to workoutSelected
        )

    data class RaceModeAudioPopUpButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Race Mode Audio Pop Up Button Pressed",
            "Button Type" to buttonType
        )

    data class GuidedWorkoutsEnrolledPlanScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Guided Workouts Enrolled Plan Screen Button Pressed",
            "Button Type" to buttonType
        )

    data class GuidedWorkoutsOverviewScreenButtonPressed(private val buttonPressed: Any?) :
        ActionEventNameAndProperties(
            "Guided Workouts Overview Screen Button Pressed",
            "Button Pressed" to buttonPressed
        )

    data class GuidedWorkoutsPlanExited(private val contentName: Any?) :
        ActionEventNameAndProperties(
            "Guided Workouts Plan Exited",
            "Content Name" to contentName
        )

    data class GuidedWorkoutsWorkoutStarted(private val contentName: Any?) :
        ActionEventNameAndProperties(
            "Guided Workouts Workout Started",
            "Content Name" to contentName
        )

    /**
     * The properties are listed in the order the pairs are passed: "Content Name" first, then
     * "Content Type".
     */
    data class GuidedWorkoutsWorkoutCompleted(private val contentName: Any?, private val contentType: Any?) :
        ActionEventNameAndProperties(
            "Guided Workouts Workout Completed",
            "Content Name" to contentName,
            "Content Type" to contentType
        )

    data class ShoeTrackerProfileCtaPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Shoe Tracker Profile CTA Pressed",
            "Button Type" to buttonType
        )

    data class EditShoeDetailsButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Edit Shoe Details Button Pressed",
            "Button Type" to buttonType
        )

    data class ShoeTrackerProfilePictureButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Shoe Tracker Profile Picture Button Pressed",
            "Button Type" to buttonType
        )

    data class ShoeTrackerWelcomePageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Shoe Tracker Welcome Page Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * Its "Location" key is also used by ShoeTrackerNotificationsToggled, so reports can group
     * both events by that key.
     */
    data class ShoeTrackerActivityCellPressed(
        private val location: Any?,
        private val cellType: Any?,
        private val trackingMode: Any?
    ) :
        ActionEventNameAndProperties(
            "Shoe Tracker Activity Cell Pressed",
            "Location" to location,
            "Cell Type" to cellType,
            "Tracking Mode" to trackingMode
        )

    data class ShoeTrackerNotificationsToggled(private val notificationType: Any?, private val location: Any?) :
        ActionEventNameAndProperties(
            "Shoe Tracker Notifications Toggled",
            "Notification Type" to notificationType,
            "Location" to location
        )
}
