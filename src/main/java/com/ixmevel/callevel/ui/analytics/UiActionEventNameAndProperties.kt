/*
 * Defines UI action analytics events, and each nested class passes a fixed event name and labelled
 * properties to ActionEventNameAndProperties.
 */
package com.ixmevel.callevel.ui.analytics

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties

sealed class UiActionEventNameAndProperties {
    /**
     * The properties are typed Any?, so any value, including null, can be passed, and each is
     * paired with the label shown next to it.
     */
    data class InformationPageButtonPressed(
        private val informationPageId: Any?,
        private val buttonTitle: Any?,
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
            "Information Page Button Pressed",
            Pair("Information Page ID", informationPageId),
            Pair("Button Title", buttonTitle),
            Pair("Button Type", buttonType)
        )
}
