/*
 * Events sent toward the view: open an image picker with an optional Uri, upload the image, or
 * skip this step.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.net.Uri

sealed class CreateGroupUploadCoverViewModelEvent {
    data class OpenImagePicker(val imageUri: Uri?) : CreateGroupUploadCoverViewModelEvent()
    object SendImageToServer : CreateGroupUploadCoverViewModelEvent()
    object SkipStep : CreateGroupUploadCoverViewModelEvent()
}
