package com.ixmevel.callevel.ui.photo.helper

import android.content.Intent
import android.net.Uri
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx

interface ImagePicker {
    var imageUri: Uri?

    fun permissionsForImageSourceOption(imageSourceOption: ImageSourceOption): List<PermissionsFacilitatorRx.Permission>
    /**
     * The result is nullable, so callers must check it before launching anything.
     */
    fun intentForImageSourceOption(imageSourceOption: ImageSourceOption): Intent?
    fun getImageUriFromActivityResultData(data: Intent, imageSourceOption: ImageSourceOption): Uri?
}
