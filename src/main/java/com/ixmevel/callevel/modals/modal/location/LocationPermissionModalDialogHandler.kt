/*
 * Marks the modal dialog handler used for the location permission modal.
 */
package com.ixmevel.callevel.modals.modal.location

import com.ixmevel.callevel.modals.modal.ModalDialogHandler

interface LocationPermissionModalDialogHandler : ModalDialogHandler
