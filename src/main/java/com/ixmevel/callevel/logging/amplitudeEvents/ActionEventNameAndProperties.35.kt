package com.ixmevel.callevel.logging.amplitudeEvents

// Action events: each nested class passes its event name and properties to the
// base class and keeps its constructor values as private data.
open class ActionEventNameAndProperties(eventName: String, vararg anyEventProperties: Pair<String, Any?>) : EventNameAndProperties(eventName, *anyEventProperties) {

    /**
     * A data class needs at least one constructor property, so this defaulted one fills that role.
     * It is not sent, the event has no properties, and instances built with the default compare
     * equal.
     */
    data class WeeklyRecapHrZoneUpsellCardLearnMoreButtonPressed(private val data: String = "Weekly Recap HR Zone Upsell Card Learn More Button Pressed"):ActionEventNameAndProperties("Weekly Recap HR Zone Upsell Card Learn More Button Pressed")

    /**
     * The quoted keys, not the parameter names, are what gets sent, so renaming a parameter leaves
     * the logged property unchanged. Null values are passed on as they are.
     */
    data class WearableActivitySaved(
    private val activityUuid: Any?,
    private val distance: Any?,
    private val elapsedTime: Any?,
    private val hasCustomName: Any?,
    private val heartrateTrackerEnabled: Any?,
    private val ranWithIds: Any?,
    private val shoeBrand: Any?,
    private val shoeModel: Any?,
    private val tag: Any?,
    private val trackingDevice: Any?,
    private val activityEntryType: Any?,
    private val activityType: Any?,
    private val workoutCategory: Any?): ActionEventNameAndProperties("Wearable Activity Saved", "Activity UUID" to activityUuid,
        "Distance" to distance,
        "Elapsed Time" to elapsedTime,
        "Has Custom Name" to hasCustomName,
        "Heartrate Tracker Enabled" to heartrateTrackerEnabled,
        "Ran With IDs" to ranWithIds,
        "Shoe Brand" to shoeBrand,
        "Shoe Model" to shoeModel,
        "Tag" to tag,
        "Tracking Device" to trackingDevice,
        "Activity Entry Type" to activityEntryType,
        "Activity Type" to activityType,
        "Workout Category" to workoutCategory)

    data class WearSftSignInButtonPressed(private val buttonType: Any?):ActionEventNameAndProperties("Wear SFT Sign In Button Pressed", "Button Type" to buttonType)

    data class WearSftSignInErrorButtonPressed(private val buttonType: Any?):ActionEventNameAndProperties("Wear SFT Sign In Error Button Pressed", "Button Type" to buttonType)

    data class WearSftSensorDataPermissionButtonPressed(private val buttonType: Any?):ActionEventNameAndProperties("Wear SFT Sensor Data Permission Button Pressed", "Button Type" to buttonType)

    /**
     * Both values are sent as separate properties in this order.
     */
    data class WearSftSettingsButtonPressed(private val buttonType: Any?, private val paceType: Any?):ActionEventNameAndProperties("Wear SFT Settings Button Pressed", "Button Type" to buttonType, "Pace Type" to paceType)

    /**
     * The key text is used exactly as written, including its casing.
     */
    data class WeeklyRecapGoUpsellTapped(private val numberOfWeeklyActivities: Any?):ActionEventNameAndProperties("Weekly Recap Go Upsell Tapped","Number of Weekly Activities" to numberOfWeeklyActivities)
}
