/*
 * Defines the two-way event set for the cover upload step: View events carry screen input and
 * lifecycle signals, and ViewModel events carry commands back to the screen.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.create.uploadCover

import android.net.Uri

sealed class CreateEventUploadCoverEvents {

    sealed class View : CreateEventUploadCoverEvents() {
        object ViewCreated : View()
        object OnResume : View()
        data class ImageStateChanged(val imageUri: Uri?) : View()
        data class SendImageToServer(val imageUri: Uri?) : View()
        data class ButtonPressed(val buttonType: String) : View()
    }

    sealed class ViewModel : CreateEventUploadCoverEvents() {
        data class UpdateUI(val imageUri: Uri?) : ViewModel()
        data class OpenImagePicker(val photoExists: Boolean) : ViewModel()
        /**
         * Unlike SendImageToServer, this Uri is non-null, so a null image has to be ruled out
         * before this event can be created.
         */
        data class BeginUpload(val imageUri: Uri) : ViewModel()
        object HandleSuccess : ViewModel()
        object HandleError : ViewModel()
        object SkipStep : ViewModel()
    }
}
