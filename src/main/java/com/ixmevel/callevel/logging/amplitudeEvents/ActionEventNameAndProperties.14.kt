package com.ixmevel.callevel.logging.amplitudeEvents

// Nested event types for goal coaching, goal type selection and the goals detail page,
// each pairing a fixed event name with its property values.
open class ActionEventNameAndProperties(name: String, vararg properties: Pair<String, Any?>
): EventNameAndProperties(name, *properties) {
    /**
     * Values are typed Any? and passed through unchanged, so a null becomes a property pair with a
     * null value.
     */
    data class GoalsDetailPageButtonPressed(private val buttonType: Any?, private val timeFrameSelection: Any?): ActionEventNameAndProperties("Goals Detail Page Button Pressed", "Button Type" to buttonType, "Time Frame Selection" to timeFrameSelection)
    data class GoalTypePressed(private val type: Any?): ActionEventNameAndProperties("Goal Type Pressed", "Type" to type)

    /**
     * A data class needs at least one constructor parameter, but this default value is not passed
     * on, so the event is sent with no properties.
     */
    data class GoalTypeBackButtonPressed(private val data: String = "Goal Type Back Button Pressed"): ActionEventNameAndProperties("Goal Type Back Button Pressed")

    data class GoalCoachLongestActivityButtonPressed(private val buttonType: Any?): ActionEventNameAndProperties("Goal Coach Longest Activity Button Pressed", "Button Type" to buttonType)
    data class GoalCoachTypePageButtonPressed(private val buttonType: Any?): ActionEventNameAndProperties("Goal Coach Type Page Button Pressed", "Button Type" to buttonType)
    data class GoalCoachFrequencyButtonPressed(private val buttonType: Any?): ActionEventNameAndProperties("Goal Coach Frequency Button Pressed", "Button Type" to buttonType)
    /**
     * The property key is "Chart type", with a lowercase t.
     */
    data class GoInsightsChartInteracted(private val chartType: Any?): ActionEventNameAndProperties("Go Insights Chart Interacted", "Chart type" to chartType)
}
