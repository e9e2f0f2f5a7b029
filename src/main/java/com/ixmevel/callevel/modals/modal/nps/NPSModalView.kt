package com.ixmevel.callevel.modals.modal.nps

import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties

/**
 * The external view event of the NPS modal, sent when the modal is shown.
 */
class NPSModalView : ViewEventNameAndProperties("NPS Modal Viewed")
