/*
 * Defines the two message streams of the event preview screen: View actions go from the screen
 * into the view model, and ViewModel actions come back carrying the built state, group data for
 * editing, the created event's group, or an error signal.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.create.previewScreen

import com.ixmevel.callevel.runninggroups.features.events.ui.create.EventPreviewViewState

sealed class CreateEventPreviewActions {
    sealed class View: CreateEventPreviewActions() {
        object OnResume: View()
        object ChangeButtonClicked: View()
        object ConfirmButtonClicked: View()
    }

    sealed class ViewModel: CreateEventPreviewActions() {
        internal data class FetchedViewState(val state: EventPreviewViewState): ViewModel()
        data class ChangesNeeded(val groupUuid: String, val groupName: String, val groupLogo: String?): ViewModel()
        data class CreatedEvent(val groupUuid: String): ViewModel()
        object ShowErrorDialog: ViewModel()
    }
}
