/*
 * The single navigation event the completion view model emits, carrying the group id.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

sealed class EventCreatedCompletionViewModelEvent {

    data class GoToGroupDetailsPage(val groupUuid: String) : EventCreatedCompletionViewModelEvent()

}
