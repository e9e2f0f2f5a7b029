package com.ixmevel.callevel.eventlogging

/**
 * Possible event categories used in the different EventNameAndProperties.
 */
enum class EventCategory(val type: String) {
    /**
     * Each type string becomes the "Event Category" value in event properties.
     */
    ACTION("Action"),
    VIEW("View"),
    REVENUE("Revenue")
}
