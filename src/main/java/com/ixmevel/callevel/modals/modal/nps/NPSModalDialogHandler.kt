package com.ixmevel.callevel.modals.modal.nps

import com.ixmevel.callevel.modals.modal.ModalDialogHandler

/**
 * Common interface specifying the required methods any NPSModal implementation must have.
 */
interface NPSModalDialogHandler : ModalDialogHandler
