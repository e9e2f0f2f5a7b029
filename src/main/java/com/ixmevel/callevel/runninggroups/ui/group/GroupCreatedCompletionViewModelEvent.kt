/*
 * Navigation event emitted after the completion screen's Next press.
 */
package com.ixmevel.callevel.runningGroups.ui.group

sealed class GroupCreatedCompletionViewModelEvent {
    object GoToGroupDetailsPage : GroupCreatedCompletionViewModelEvent()
}
