package com.ixmevel.callevel.runningGroups.ui.group

import android.net.Uri

/**
 * PhotoChanged may carry null, and the view model stores it unchanged.
 */
sealed class CreateGroupUploadCoverViewEvent {
    data class ButtonPressed(val buttonType: String) : CreateGroupUploadCoverViewEvent()
    data class PhotoChanged(val imageUri: Uri?) : CreateGroupUploadCoverViewEvent()
    object ViewCreated : CreateGroupUploadCoverViewEvent()
}
