/*
 * Declares how images are picked for an option: the permissions and launch Intent it needs,
 * reading the resulting Uri, and keeping imageUri across saved state.
 */
package com.ixmevel.callevel.ui.photo.helper

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import io.reactivex.Completable

interface ImagePicker {
    var imageUri: Uri?

    fun permissionsForImageSourceOption(imageSourceOption: ImageSourceOption): List<PermissionsFacilitatorRx.Permission>
    fun intentForImageSourceOption(imageSourceOption: ImageSourceOption): Intent?
    fun getImageUriFromActivityResultData(data: Intent?, imageSourceOption: ImageSourceOption): Uri?

    /**
     * Completes when every permission of the option is granted, errors otherwise.
     */
    fun requestPermissions(imageSourceOption: ImageSourceOption): Completable
    /**
     * Pairs with saveImageUriToBundle; the Bundle may be null, as on a first creation.
     */
    fun restoreImageUriFromBundle(savedInstanceState: Bundle?)
    fun saveImageUriToBundle(outState: Bundle)
}
