package com.ixmevel.callevel.runningGroups.ui.group

import android.net.Uri

/**
 * PhotoChanged may carry null, and the view model stores it unchanged.
 */
sealed class CreateGroupUploadCoverViewEvent {
    data class ButtonPressed(val buttonType: String) : CreateGroupUploadCoverViewEvent()
    data class PhotoChanged(val imageUri: Uri?) : CreateGroupUploadCoverViewEvent()
    object ViewCreated : CreateGroupUploadCoverViewEvent()

    /** The buttonType that each of the screen's buttons sends (the view model's [CreateGroupUploadCoverViewModel.ButtonTypes]); the placeholder picture opens the picker as Select does. */
    object Button {
        val EDIT = CreateGroupUploadCoverViewModel.ButtonTypes.EDIT.button
        val SELECT = CreateGroupUploadCoverViewModel.ButtonTypes.SELECT.button
        val PLACEHOLDER = CreateGroupUploadCoverViewModel.ButtonTypes.SELECT.button
        val UPLOAD = CreateGroupUploadCoverViewModel.ButtonTypes.UPLOAD.button
        val SKIP = CreateGroupUploadCoverViewModel.ButtonTypes.SKIP.button
    }
}
