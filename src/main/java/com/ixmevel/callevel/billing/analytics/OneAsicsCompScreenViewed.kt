/*
 * View event for the OneASICS comp screen, carrying the grant duration label.
 */
package com.ixmevel.callevel.billing.analytics

import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties

data class OneAsicsCompScreenViewed(
    private val duration: Any?,
) : ViewEventNameAndProperties(
    name = "Callevel Go OneASICS Comp Screen Viewed",
    "Duration" to duration
)
