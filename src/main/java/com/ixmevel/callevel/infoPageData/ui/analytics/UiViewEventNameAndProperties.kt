/*
 * View-category analytics events for the information page, built by pairing constructor values
 * with fixed property names and passing them, with an event name, to the base class.
 */
package com.ixmevel.callevel.infoPageData.ui.analytics

import com.ixmevel.callevel.logging.amplitudeEvents.EventCategory
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties

class UiViewEventNameAndProperties(
    name: String,
    vararg pairs: Pair<String, Any?>
) : EventNameAndProperties(name, EventCategory.View, *pairs) {
    /**
     * All three properties must be passed but may be null; as a data class, two instances with
     * equal values compare equal.
     */
    data class InformationPageViewed constructor(
        private val informationPageId: Any?,
        private val source: Any?,
        private val loadStatus: Any?
    ) : ViewEventNameAndProperties(
        "Information Page Viewed",
        "Information Page ID" to informationPageId,
        "Source" to source,
        "Load Status" to loadStatus
    )
}
