/*
 * Analytics event for scrolling a feed card carousel, recording the card's internal name and the
 * carousel position now in view.
 */
package com.ixmevel.callevel.feedcontent.analytics

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties

data class FeedMediaCardScrolled(
    private val internalName: Any?,
    private val viewedPosition: Any?
) : ActionEventNameAndProperties(
    "Feed Media Card Scrolled",
    "Internal Name" to internalName,
    "Carousel Card Viewed Position" to viewedPosition
)
