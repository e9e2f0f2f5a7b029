/*
 * Analytics event categories, each carrying the text sent as its value.
 */
package com.ixmevel.callevel.logging.amplitudeEvents

enum class EventCategory(val value: String) {
    Action("Action"),
    Revenue("Revenue"),
    View("View"),
}
