/*
 * Events emitted by the demo modal, one singleton per button, as custom modal events.
 */
package com.ixmevel.callevel.modals.modal.demo

import com.ixmevel.callevel.ui.modals.ModalEvent

sealed class DemoModalEvent : ModalEvent.CustomModalEvent() {
    object CloseButtonClicked : DemoModalEvent()
    object PrimaryButtonClicked : DemoModalEvent()
    object SecondaryButtonClicked : DemoModalEvent()
}
