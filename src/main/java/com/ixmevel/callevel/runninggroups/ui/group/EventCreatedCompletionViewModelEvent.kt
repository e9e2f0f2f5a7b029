/*
 * The single navigation command: open the group details page for the given group id.
 */
package com.ixmevel.callevel.runningGroups.ui.group

sealed class EventCreatedCompletionViewModelEvent {
    data class GoToGroupDetailsPage(val groupUuid: String) : EventCreatedCompletionViewModelEvent()
}
