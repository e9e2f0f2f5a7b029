/*
 * Tracks an image through selection and upload; only the uploaded state also carries a pictureId.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.net.Uri

sealed class ImageUploadState {
    object NothingSelected : ImageUploadState()
    data class ImageSelected(val imageUrl: Uri) : ImageUploadState()
    data class ImageUploaded(val imageUrl: Uri, val pictureId: String) : ImageUploadState()
}
