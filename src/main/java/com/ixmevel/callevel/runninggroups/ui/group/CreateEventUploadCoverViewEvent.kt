/*
 * Sealed set of five inputs from the event-cover upload screen; an exhaustive when must handle
 * each, and both Uri-carrying cases accept null.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.net.Uri

sealed class CreateEventUploadCoverViewEvent {
    data class ButtonPressed(val buttonType: String) : CreateEventUploadCoverViewEvent()
    data class ImageStateChanged(val imageUri: Uri?) : CreateEventUploadCoverViewEvent()
    data class SendImageToServer(val imageUri: Uri?) : CreateEventUploadCoverViewEvent()
    object OnResume : CreateEventUploadCoverViewEvent()
    object ViewCreated : CreateEventUploadCoverViewEvent()
}
