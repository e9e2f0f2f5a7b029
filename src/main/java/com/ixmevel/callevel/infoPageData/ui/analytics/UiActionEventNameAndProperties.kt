/*
 * Action-category analytics events for the information page: each nested data class fixes an event
 * name and passes its constructor values to its base class as pairs keyed by fixed property names.
 */
package com.ixmevel.callevel.infoPageData.ui.analytics

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventCategory
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties

class UiActionEventNameAndProperties(
    name: String,
    vararg pairs: Pair<String, Any?>
) : EventNameAndProperties(name, EventCategory.Action, *pairs) {
    /**
     * buttonTitle and ctaLink default to null, so callers may omit them, but their pairs are still
     * built, with a null value.
     */
    data class InformationPageButtonPressed constructor(
        private val informationPageId: Any?,
        private val buttonTitle: Any? = null,
        private val buttonType: Any?,
        private val ctaLink: Any? = null
    ) : ActionEventNameAndProperties(
        "Information Page Button Pressed",
        "Information Page ID" to informationPageId,
        "Button Title" to buttonTitle,
        "Button Type" to buttonType,
        "CTA Link" to ctaLink
    )
}
