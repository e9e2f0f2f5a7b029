package com.ixmevel.callevel.shoes

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixmevel.callevel.deepLink.DeepLinkViewType
import com.ixmevel.callevel.photo.PhotoCropperActivity
import com.ixmevel.callevel.photo.helper.ImagePickerManager
import com.ixmevel.callevel.shoetracker.ShoeTrackerModuleDependenciesProvider
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.photo.helper.ImagePicker

/**
 * What the shoe tracker takes from the app: the photo picker and cropper for a shoe's photo, and
 * the deep link view that leads back to My First Steps (shown on the Me tab).
 */
class ShoeTrackerModuleDependenciesProviderFromApp(
    @Suppress("unused") private val applicationContext: Context
) : ShoeTrackerModuleDependenciesProvider {

    override val deepLinkMyFirstStepsViewType: String
        get() = DeepLinkViewType.ME_VIEW.toString()

    override fun getImagePicker(activity: BaseActivity): ImagePicker = ImagePickerManager.newInstance(activity)

    override fun getPhotoCropperActivity(activity: Context, imageUri: Uri, showGridLines: Boolean, photoPurpose: String): Intent =
        PhotoCropperActivity.callingIntent(activity, imageUri, showGridLines, photoPurpose)

    override fun getUriCroppedBitmapFromIntent(data: Intent?): Uri? = PhotoCropperActivity.getUriCroppedBitmapFromIntent(data)
}
