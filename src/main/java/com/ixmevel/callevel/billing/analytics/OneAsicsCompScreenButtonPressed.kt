/*
 * Event for a button tap on the OneASICS comp screen, keyed by the button label.
 */
package com.ixmevel.callevel.billing.analytics

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties

data class OneAsicsCompScreenButtonPressed(
    private val buttonType: Any?,
) : ActionEventNameAndProperties(
    name = "Callevel Go OneASICS Comp Screen Button Pressed",
    "Button Type" to buttonType
)
