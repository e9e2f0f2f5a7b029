/*
 * External "NPS Modal Button Pressed" event whose "Button Type" property holds any value, such as
 * a rating or "Exit".
 */
package com.ixmevel.callevel.modals.modal.nps

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties

data class NpsModalButtonPressed(val buttonType: Any?) : ActionEventNameAndProperties(
    "NPS Modal Button Pressed",
    Pair("Button Type", buttonType)
)
