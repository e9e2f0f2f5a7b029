/*
 * Analytics event for a tap on a feed media card, pairing each value with a fixed property label.
 * Only the internal name and feed position are required; the rest default to null, so a caller
 * sets only those that apply.
 */
package com.ixmevel.callevel.feedcontent.analytics

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties

data class FeedMediaCardPressed(
    private val internalName: Any?,
    private val positionOnFeed: Any?,
    private val cardType: Any? = null,
    private val cardUrl: Any? = null,
    private val pressedPosition: Any? = null,
    private val buttonType: Any? = null
) : ActionEventNameAndProperties(
    "Feed Media Card Pressed",
    "Internal Name" to internalName,
    "Position on Feed" to positionOnFeed,
    "Card Type" to cardType,
    "Card URL" to cardUrl,
    "Carousel Card Pressed Position" to pressedPosition,
    "Button Pressed Type" to buttonType
)
