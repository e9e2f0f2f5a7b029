/*
 * View inputs for the event-created completion page: the view being created, or a button press
 * carrying its label.
 */
package com.ixmevel.callevel.runningGroups.ui.group

sealed class EventCreatedCompletionViewEvent {
    object ViewCreated : EventCreatedCompletionViewEvent()
    data class ButtonPressed(val buttonType: String) : EventCreatedCompletionViewEvent()
}
