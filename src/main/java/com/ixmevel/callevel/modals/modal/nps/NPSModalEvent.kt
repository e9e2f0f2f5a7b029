/*
 * Sealed NPS modal events extending ModalEvent.CustomModalEvent; each carries a chosen rating, a
 * promoter flag, or nothing for close and pause.
 */
package com.ixmevel.callevel.modals.modal.nps

import com.ixmevel.callevel.ui.modals.ModalEvent

sealed class NPSModalEvent : ModalEvent.CustomModalEvent() {

    data class RatingButtonClicked(val rating: Int) : NPSModalEvent()
    data class CancelButtonClicked(val promoter: Boolean) : NPSModalEvent()
    data class ConfirmButtonClicked(val promoter: Boolean) : NPSModalEvent()
    object CloseButtonClicked : NPSModalEvent()
    object OnPauseEvent : NPSModalEvent()
}
