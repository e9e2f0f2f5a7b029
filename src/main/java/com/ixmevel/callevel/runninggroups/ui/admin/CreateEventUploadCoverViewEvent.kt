/*
 * Inputs the upload cover screen sends onward: lifecycle moments, a button press identified by a
 * type string, and image events whose Uri may be null.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import android.net.Uri

sealed class CreateEventUploadCoverViewEvent {
    object OnResume : CreateEventUploadCoverViewEvent()
    object ViewCreated : CreateEventUploadCoverViewEvent()
    data class ButtonPressed(val buttonType: String) : CreateEventUploadCoverViewEvent()
    data class ImageStateChanged(val imageUri: Uri?) : CreateEventUploadCoverViewEvent()
    data class SendImageToServer(val imageUri: Uri?) : CreateEventUploadCoverViewEvent()
}
