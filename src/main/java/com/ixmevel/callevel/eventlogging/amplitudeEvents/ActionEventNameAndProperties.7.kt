package com.ixmevel.callevel.eventlogging.amplitudeEvents

// Nested event types for shoe tracker, shoe search and related button presses, each passing its
// event name and properties up to the base class.
open class ActionEventNameAndProperties(eventName: String, vararg properties: Pair<String, Any?>) :
    EventNameAndProperties(eventName, *properties) {
    /**
     * Name and key strings go to the base class unchanged, so editing either one renames what gets
     * logged. Values are typed Any? and are passed even when null. Being private constructor
     * properties, they still count in data class equals, hashCode and toString.
     */
    data class AddShoesActivityTypePageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Add Shoes Activity Type Page Button Pressed", "Button Type" to buttonType)

    data class AddShoesDistanceGoalRecommendationButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Add Shoes Distance Goal Recommendation Button Pressed", "Button Type" to buttonType)

    data class AddShoesSetUpButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Add Shoes Set Up Button Pressed", "Button Type" to buttonType)

    /**
     * Unlike its neighbours, this event is keyed by "Content Name" rather than "Button Type".
     */
    data class GuidedWorkoutsPlanCompleted(private val contentName: Any?) :
        ActionEventNameAndProperties("Guided Workouts Plan Completed", "Content Name" to contentName)

    /**
     * The brand, model and color list events send the same three keys in the same order (State,
     * Button Type, Location). Keep them aligned when editing any one of them.
     */
    data class ShoeSearchBrandListButtonPressed(private val state: Any?, private val buttonType: Any?, private val location: Any?) :
        ActionEventNameAndProperties("Shoe Search Brand List Button Pressed", "State" to state, "Button Type" to buttonType, "Location" to location)

    data class ShoeSearchModelListButtonPressed(private val state: Any?, private val buttonType: Any?, private val location: Any?) :
        ActionEventNameAndProperties("Shoe Search Model List Button Pressed", "State" to state, "Button Type" to buttonType, "Location" to location)

    data class ShoeSearchColorListButtonPressed(private val state: Any?, private val buttonType: Any?, private val location: Any?) :
        ActionEventNameAndProperties("Shoe Search Color List Button Pressed", "State" to state, "Button Type" to buttonType, "Location" to location)

    data class ShoeTrackerAssociatePastActivitiesScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Associate Past Activities Screen Button Pressed", "Button Type" to buttonType)

    data class ShoeTrackerAssociatePastActivitiesDateRangeScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Associate Past Activities Date Range Screen Button Pressed", "Button Type" to buttonType)

    data class ShoeTrackerHomePageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Home Page Button Pressed", "Button Type" to buttonType)

    data class ShoeTrackerSettingsPageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Settings Page Button Pressed", "Button Type" to buttonType)

    /**
     * A data class needs at least one constructor property. The default value of data is never
     * passed to the base class, so this event carries no properties at all.
     */
    data class RetiredShoeCellPressed(private val data: String = "Retired Shoe Cell Pressed") :
        ActionEventNameAndProperties("Retired Shoe Cell Pressed")

    data class ShoeDefaultSelectionListButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Default Selection List Button Pressed", "Button Type" to buttonType)

    data class ShoeRetirementCelebrationScreenButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Retirement Celebration Screen Button Pressed", "Button Type" to buttonType)

    data class MeTabButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Me Tab Button Pressed", "Button Type" to buttonType)

    data class RetiredShoesDeleteButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Retired Shoes Delete Button Pressed", "Button Type" to buttonType)

    data class ShoeTrackerTestModalButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties("Shoe Tracker Test Modal Button Pressed", "Button Type" to buttonType)
}
