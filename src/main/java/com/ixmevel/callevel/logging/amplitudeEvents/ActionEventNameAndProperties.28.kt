package com.ixmevel.callevel.logging.amplitudeEvents

open class ActionEventNameAndProperties(name: String, vararg properties: Pair<String, Any?>) : EventNameAndProperties(name, *properties) {

    /**
     * Each subclass fixes the event name and property keys, leaving callers to supply only values.
     * As data classes, two events with equal values compare equal.
     */
    data class SettingCellPressed(private val type: Any?): ActionEventNameAndProperties("Setting Cell Pressed", "Type" to type)

    data class SelectedWorkoutChanged(private val workoutSelected: Any?): ActionEventNameAndProperties("Selected Workout Changed", "Workout Selected" to workoutSelected)

    /**
     * These three list events send the same keys and differ only in event name.
     */
    data class ShoeSearchBrandListButtonPressed(private val state: Any?, private val buttonType: Any?, private val location: Any?): ActionEventNameAndProperties("Shoe Search Brand List Button Pressed", "State" to state, "Button Type" to buttonType, "Location" to location)
    data class ShoeSearchModelListButtonPressed(private val state: Any?, private val buttonType: Any?, private val location: Any?): ActionEventNameAndProperties("Shoe Search Model List Button Pressed", "State" to state, "Button Type" to buttonType, "Location" to location)
    data class ShoeSearchColorListButtonPressed(private val state: Any?, private val buttonType: Any?, private val location: Any?): ActionEventNameAndProperties("Shoe Search Color List Button Pressed", "State" to state, "Button Type" to buttonType, "Location" to location)
    data class ShoeRetirementCelebrationScreenButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Shoe Retirement Celebration Screen Button Pressed", "Button Type" to buttonType)
    data class ShoeTrackerActivityCellPressed(private val location: Any?, private val cellType: Any?, private val trackingMode: Any?): ActionEventNameAndProperties("Shoe Tracker Activity Cell Pressed", "Location" to location, "Cell Type" to cellType, "Tracking Mode" to trackingMode)
    data class ShoeProfileDefaultActivityTypeScreenButtonPressed(private val buttonType: Any?, private val state: Any?): ActionEventNameAndProperties("Shoe Profile Default Activity Type Screen Button Pressed", "Button Type" to buttonType, "State" to state)
    data class ShoeDefaultSelectionListButtonPressed(private val buttonType: Any?): ActionEventNameAndProperties("Shoe Default Selection List Button Pressed", "Button Type" to buttonType)
    /**
     * A data class needs at least one constructor parameter, so this one has a defaulted value; it
     * is not passed on as a property, so the event carries only its name.
     */
    data class ShoeProfileTooltipPressed(private val data: String = "Shoe Profile Tooltip Pressed"): ActionEventNameAndProperties("Shoe Profile Tooltip Pressed")
}
