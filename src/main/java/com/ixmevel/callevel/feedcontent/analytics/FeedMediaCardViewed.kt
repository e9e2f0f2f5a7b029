/*
 * View event for a feed media card being shown, labelling its internal name, content kind, layout
 * and position on the feed.
 */
package com.ixmevel.callevel.feedcontent.analytics

import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties

data class FeedMediaCardViewed(
    private val internalName: Any?,
    private val content: Any?,
    private val layout: Any?,
    private val position: Any?
) : ViewEventNameAndProperties(
    "Feed Media Card Viewed",
    "Internal Name" to internalName,
    "Content" to content,
    "Layout" to layout,
    "Position on Feed" to position
)
