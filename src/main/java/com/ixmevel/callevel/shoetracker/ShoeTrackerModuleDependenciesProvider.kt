package com.ixmevel.callevel.shoetracker

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.photo.helper.ImagePicker

/**
 * What the shoe tracker screens need from the app: the photo picker and cropper for a shoe's
 * photo, and the deep link view of My First Steps to return to.
 */
interface ShoeTrackerModuleDependenciesProvider {
    val deepLinkMyFirstStepsViewType: String

    fun getImagePicker(activity: BaseActivity): ImagePicker

    fun getPhotoCropperActivity(activity: Context, imageUri: Uri, showGridLines: Boolean, photoPurpose: String): Intent

    fun getUriCroppedBitmapFromIntent(data: Intent?): Uri?
}
