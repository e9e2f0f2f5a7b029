/*
 * Custom modal events the challenge start-screen dialog emits: Accept or Close, each a singleton
 * object.
 */
package com.ixmevel.callevel.modals.modal.challange

import com.ixmevel.callevel.ui.modals.ModalEvent

sealed class ChallengeStartScreenDialogFragmentEvent : ModalEvent.CustomModalEvent() {
    object Accept : ChallengeStartScreenDialogFragmentEvent()
    object Close : ChallengeStartScreenDialogFragmentEvent()
}
