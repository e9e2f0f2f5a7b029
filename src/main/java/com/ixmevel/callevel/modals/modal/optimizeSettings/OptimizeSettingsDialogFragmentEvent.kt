/*
 * Custom modal events for the dialog's two buttons, singletons matched by type or identity.
 */
package com.ixmevel.callevel.modals.modal.optimizeSettings

import com.ixmevel.callevel.ui.modals.ModalEvent

sealed class OptimizeSettingsDialogFragmentEvent : ModalEvent.CustomModalEvent() {
    object GoToSettings : OptimizeSettingsDialogFragmentEvent()
    object Close : OptimizeSettingsDialogFragmentEvent()
}
