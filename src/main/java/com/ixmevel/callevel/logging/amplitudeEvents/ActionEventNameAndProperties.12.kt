package com.ixmevel.callevel.logging.amplitudeEvents

/**
 * Subclasses forward the name and pairs in order through the spread operator. Values are Any? so a
 * property can be null.
 */
open class ActionEventNameAndProperties(name: String, vararg properties: Pair<String, Any?>): EventNameAndProperties(name, *properties) {

    /**
     * positionOnFeed has a default but comes before the required buttonPressed, so a caller that
     * omits it must pass buttonPressed and later arguments by name. All eight keys are always
     * passed, with null for unset defaults.
     */
    data class EcomPressed(private val type: Any?, private val location: Any?, private val internalName: Any?, private val positionOnFeed: Any? = null, private val buttonPressed: Any?, private val productName: Any? = null, private val productPosition: Any? = null, private val discounted: Any? = null) : ActionEventNameAndProperties("Ecom Pressed", "Type" to type, "Location" to location, "Internal Name" to internalName, "Position on Feed" to positionOnFeed, "Button Pressed" to buttonPressed, "Product Name" to productName, "Product Position" to productPosition, "Discounted" to discounted)
    data class EditActivitySummaryActivityTypeSelectionScreenTypeSelected(private val activityType: Any?) : ActionEventNameAndProperties("Edit Activity Summary Activity Type Selection Screen Type Selected", "Activity Type" to activityType)
    data class EditActivitySummaryButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Edit Activity Summary Button Pressed", "Button Type" to buttonType)
    data class EventCreatedPageButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Event Created Page Button Pressed", "Button Type" to buttonType)
    data class EventDetailsPageButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Event Details Page Button Pressed", "Button Type" to buttonType)
    /**
     * EventJoined and EventLeft pass the same three keys and differ only in event name.
     */
    data class EventJoined(private val groupId: Any?, private val eventId: Any?, private val groupName: Any?) : ActionEventNameAndProperties("Event Joined", "Group ID" to groupId, "Event ID" to eventId, "Group Name" to groupName)
    data class EventLeft(private val groupId: Any?, private val eventId: Any?, private val groupName: Any?) : ActionEventNameAndProperties("Event Left", "Group ID" to groupId, "Event ID" to eventId, "Group Name" to groupName)
    data class EventSettingsButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Event Settings Button Pressed", "Button Type" to buttonType)
    data class FeaturedRaceCarouselSlideTapped(private val raceName: Any?) : ActionEventNameAndProperties("Featured Race Carousel Slide Tapped", "Race Name" to raceName)
}
