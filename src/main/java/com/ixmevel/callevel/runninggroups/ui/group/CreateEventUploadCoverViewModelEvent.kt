/*
 * Sealed set of six outcomes sent back to the event-cover upload screen. BeginUpload requires a
 * non-null Uri, while UpdateUI's Uri and HandleError's message may be null.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.net.Uri

sealed class CreateEventUploadCoverViewModelEvent {
    data class BeginUpload(val imageUri: Uri) : CreateEventUploadCoverViewModelEvent()
    data class HandleError(val msgError: String?) : CreateEventUploadCoverViewModelEvent()
    object HandleSuccess : CreateEventUploadCoverViewModelEvent()
    data class OpenImagePicker(val photoExists: Boolean) : CreateEventUploadCoverViewModelEvent()
    object SkipStep : CreateEventUploadCoverViewModelEvent()
    data class UpdateUI(val imageUri: Uri?) : CreateEventUploadCoverViewModelEvent()
}
