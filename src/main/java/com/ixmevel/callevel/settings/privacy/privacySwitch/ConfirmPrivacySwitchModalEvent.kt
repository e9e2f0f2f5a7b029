package com.ixmevel.callevel.settings.privacy.privacySwitch

import com.ixmevel.callevel.ui.modals.ModalEvent

/**
 * Emitted by ConfirmPrivacySwitchDialogFragment when its buttons are clicked.
 */
sealed class ConfirmPrivacySwitchModalEvent : ModalEvent.CustomModalEvent() {
    data class Confirmed(val dialogType: PrivacyDialogType) : ConfirmPrivacySwitchModalEvent()
    object Close : ConfirmPrivacySwitchModalEvent()
}
