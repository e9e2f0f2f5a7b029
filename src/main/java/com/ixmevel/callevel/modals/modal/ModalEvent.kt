package com.ixmevel.callevel.modals.modal

sealed class ModalEvent {
    /**
     * Open so that each modal can define its own events.
     */
    open class CustomModalEvent : ModalEvent()
    data class Dismissed(val continueMode: ModalDismissActionMode): ModalEvent()
}
