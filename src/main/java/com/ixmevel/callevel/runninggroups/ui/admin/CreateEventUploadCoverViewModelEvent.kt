/*
 * Outputs sent back to the upload cover screen: open the picker, refresh with a possibly null
 * image, start an upload, report success or error, or skip the step.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import android.net.Uri

sealed class CreateEventUploadCoverViewModelEvent {
    data class OpenImagePicker(val photoExists: Boolean) : CreateEventUploadCoverViewModelEvent()
    data class UpdateUI(val imageUri: Uri?) : CreateEventUploadCoverViewModelEvent()
    /**
     * Unlike SendImageToServer, this needs a non-null Uri, so a null image has to be handled
     * before this event is built.
     */
    data class BeginUpload(val imageUri: Uri) : CreateEventUploadCoverViewModelEvent()
    object HandleSuccess : CreateEventUploadCoverViewModelEvent()
    object HandleError : CreateEventUploadCoverViewModelEvent()
    object SkipStep : CreateEventUploadCoverViewModelEvent()
}
