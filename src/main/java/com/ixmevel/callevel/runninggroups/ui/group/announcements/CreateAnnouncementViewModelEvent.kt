/*
 * Lists what the create-announcement screen's view model can emit: validation with a new
 * description limit, progress-loss and link-modal prompts, and send outcomes.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

sealed class CreateAnnouncementViewModelEvent {
    /**
     * newMax is the description limit minus the characters links and separating spaces take.
     */
    data class StateValidated(val result: ViewStateValidation, val newMax: Int) : CreateAnnouncementViewModelEvent()
    data class HandleProgressLossDialog(val shouldShowDialog: Boolean) : CreateAnnouncementViewModelEvent()
    data class OpenLinksModal(val remainingCharactersCount: Int) : CreateAnnouncementViewModelEvent()
    object CreateAnnouncementFailure : CreateAnnouncementViewModelEvent()
    object UploadPhotosFailure : CreateAnnouncementViewModelEvent()
    object CreateAnnouncementSuccess : CreateAnnouncementViewModelEvent()
}
