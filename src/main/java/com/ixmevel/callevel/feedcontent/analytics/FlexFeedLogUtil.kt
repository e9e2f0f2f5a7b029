/*
 * Turns feed card interactions into this package's analytics events and sends each one through a
 * shared event logger, fetched on first use. Each method builds its event, then passes the event's
 * name and properties to logEventExternal. Card data is reduced to plain labels first: one
 * component becomes Image or Video, and a whole card's components become Image, Video or Mixed.
 */
package com.ixmevel.callevel.feedcontent.analytics

import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.ui.flexCard.card.FlexCardData
import com.ixmevel.callevel.ui.flexCard.media.FlexCardComponentData

object FlexFeedLogUtil {
    private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }

    fun logFeedCardButtonPressed(internalName: String, positionOnFeed: Int, buttonType: String) {
        // The named argument leaves card type, URL and pressed position null.
        FeedMediaCardPressed(internalName, positionOnFeed, buttonType = buttonType).run {
            eventLogger.logEventExternal(name, properties)
        }
    }

    fun logFeedCardPressed(internalName: String, positionOnFeed: Int, data: FlexCardComponentData) {
        // This when has no else branch, so a new component subtype must be mapped here before this
        // compiles.
        val cardType = when (data) {
            is FlexCardComponentData.FlexCardPhotoData -> "Image"
            is FlexCardComponentData.FlexCardVideoData -> "Video"
        }
        // Logs the component's call-to-action URL and its position within the carousel.
        FeedMediaCardPressed(internalName, positionOnFeed, cardType, data.display.cta.url, data.position).run {
            eventLogger.logEventExternal(name, properties)
        }
    }

    fun logFeedCardScrolled(internalName: String, position: Int) {
        FeedMediaCardScrolled(internalName, position).run {
            eventLogger.logEventExternal(name, properties)
        }
    }

    fun logFeedCardViewed(internalName: String, position: Int, data: FlexCardData) {
        val content = when {
            // all is true for an empty list, so a card with no components is logged as Image.
            data.components.all { it is FlexCardComponentData.FlexCardPhotoData } -> "Image"
            data.components.all { it is FlexCardComponentData.FlexCardVideoData } -> "Video"
            else -> "Mixed"
        }
        // The layout's name is lowercased, so a layout named GRID would be logged as grid.
        val layout = data.layout.name.lowercase()
        FeedMediaCardViewed(internalName, content, layout, position).run {
            eventLogger.logEventExternal(name, properties)
        }
    }
}
