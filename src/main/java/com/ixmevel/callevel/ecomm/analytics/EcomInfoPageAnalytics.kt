/*
 * Each press method fills an EcomPressed event with a fixed carousel kind, the shared location and
 * the pressed button, then passes it to log, which sends the event's name and properties to the
 * external event logger. View logging skips the event class and builds its property map directly.
 * The object keeps no state beyond its constants.
 */
package com.ixmevel.callevel.ecomm.analytics

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory

/**
 * Analytics of the shop carousels on info pages: presses go out as "Ecom Pressed" with the info
 * page as location, views as "Ecom Viewed" with the carousel kind and its internal name.
 */
object EcomInfoPageAnalytics {
    /**
     * Every event sent from here carries this as its location, presses and views alike.
     */
    private const val LOCATION = "Info Page"
    private const val PRODUCT_COLLECTION = "Product Collection"
    private const val FEATURED_PRODUCT = "Featured Product"

    /**
     * Only this press carries a product name and position; the banner press and the featured
     * product press leave both out.
     */
    fun logCollectionProductPressed(internalName: String, productName: String, position: Int) =
        log(
            ActionEventNameAndProperties.EcomPressed(
                type = PRODUCT_COLLECTION,
                location = LOCATION,
                internalName = internalName,
                buttonPressed = "Product",
                productName = productName,
                productPosition = position
            )
        )

    fun logCollectionBannerPressed(internalName: String) =
        log(
            ActionEventNameAndProperties.EcomPressed(
                type = PRODUCT_COLLECTION,
                location = LOCATION,
                internalName = internalName,
                buttonPressed = "Banner"
            )
        )

    fun logFeaturedProductPressed(internalName: String) =
        log(
            ActionEventNameAndProperties.EcomPressed(
                type = FEATURED_PRODUCT,
                location = LOCATION,
                internalName = internalName,
                buttonPressed = "Product"
            )
        )

    /**
     * Unlike the press methods, the type here is the caller's own string, so views of either
     * carousel kind come through this one method.
     */
    fun logEcomComponentViewed(type: String, internalName: String) {
        EventLoggerFactory.getEventLogger().logEventExternal(
            "Ecom Viewed",
            mapOf<String, Any>("Type" to type, "Location" to LOCATION, "Internal Name" to internalName)
        )
    }

    private fun log(event: ActionEventNameAndProperties) {
        EventLoggerFactory.getEventLogger().logEventExternal(event.name, event.properties)
    }
}
