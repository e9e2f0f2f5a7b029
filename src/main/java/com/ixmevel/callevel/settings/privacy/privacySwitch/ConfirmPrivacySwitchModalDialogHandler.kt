/*
 * Marker type for the handler that drives the privacy-switch dialog.
 */
package com.ixmevel.callevel.settings.privacy.privacySwitch

import com.ixmevel.callevel.modals.modal.ModalDialogHandler

interface ConfirmPrivacySwitchModalDialogHandler : ModalDialogHandler
