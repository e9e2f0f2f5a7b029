package com.ixmevel.callevel.runninggroups.features.groups.helper

import android.net.Uri

/**
 * Sealed class to indicate the different states of loading a Running Group image.
 */
internal sealed class RGImageUploadState {
    object NothingSelected : RGImageUploadState()
    data class ImageSelected(val imageUri: Uri) : RGImageUploadState()
    /**
     * Keeps the local Uri together with the pictureId returned by the upload.
     */
    data class ImageUploaded(val imageUri: Uri, val pictureId: String) : RGImageUploadState()
    data class ImageReceived(val imageUrl: String) : RGImageUploadState()
}
