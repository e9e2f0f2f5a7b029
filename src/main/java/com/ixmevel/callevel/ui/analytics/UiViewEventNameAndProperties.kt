/*
 * Defines UI view analytics events: InformationPageViewed passes the fixed name "Information Page
 * Viewed" and a page id that may be null to ViewEventNameAndProperties.
 */
package com.ixmevel.callevel.ui.analytics

import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties

sealed class UiViewEventNameAndProperties {

    data class InformationPageViewed(
        private val informationPageId: Any?
    ) : ViewEventNameAndProperties(
        "Information Page Viewed",
        Pair("Information Page ID", informationPageId)
    )

}
