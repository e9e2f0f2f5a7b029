/*
 * View inputs for the group-created completion page: the view being created, or a button press
 * carrying its label.
 */
package com.ixmevel.callevel.runningGroups.ui.group

sealed class GroupCreatedCompletionViewEvent {
    object ViewCreated : GroupCreatedCompletionViewEvent()
    data class ButtonPressed(val buttonType: String) : GroupCreatedCompletionViewEvent()
}
