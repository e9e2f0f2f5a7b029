/*
 * Models an image for upload: nothing chosen, a local Uri selected, uploaded with its picture id,
 * or received as a URL.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import android.net.Uri

sealed class ImageUploadState {
    object NothingSelected : ImageUploadState()
    data class ImageSelected(val imageUri: Uri): ImageUploadState()
    data class ImageUploaded(val imageUri: Uri, val pictureId: String): ImageUploadState()
    data class ImageReceived(val imageUrl: String): ImageUploadState()
}
