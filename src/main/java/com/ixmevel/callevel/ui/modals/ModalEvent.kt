/*
 * Events a modal emits to its subscribers.
 */
package com.ixmevel.callevel.ui.modals

sealed class ModalEvent {
    /**
     * Open, so individual modals can define their own event types.
     */
    open class CustomModalEvent : ModalEvent()
    data class Dismissed(val continueMode: ModalDismissActionMode): ModalEvent()
}
