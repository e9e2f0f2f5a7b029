/*
 * Builds the intents, permission lists and result handling for taking a photo with the camera or
 * picking one from the gallery, choosing behaviour by Android version. For the camera,
 * intentForImageSourceOption inserts a MediaStore row and keeps its Uri in imageUri;
 * getImageUriFromActivityResultData later returns that stored Uri, while for the gallery it reads
 * the Uri from the result intent. The caller is expected to request permissions before launching
 * the intent, and to save and restore imageUri through a Bundle so it survives activity
 * recreation. Subscriptions are cleared when the owner's lifecycle reaches ON_DESTROY.
 */
package com.ixmevel.callevel.photo.helper

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx.Permission
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.permissions.PermissionNotGrantedDialogDisplayer
import com.ixmevel.callevel.permissions.PermissionNotGrantedDialogDisplayerHandler
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import com.ixmevel.callevel.ui.photo.helper.ImagePicker
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ImagePickerManager private constructor(
    private val context: Context,
    private val permissionsFacilitatorRx: PermissionsFacilitatorRx,
    private val permissionNotGrantedDialogDisplayer: PermissionNotGrantedDialogDisplayer,
    lifecycleEvents: Observable<Lifecycle.Event>
) : ImagePicker, LifecycleObserver {

    /**
     * Holds this object's Rx subscriptions, including the lifecycle subscription created in init.
     */
    val disposables = CompositeDisposable()

    // Clears the disposables when the target lifecycle is destroyed
    init {
        // The lifecycle subscription is itself in disposables, so clearing on ON_DESTROY also
        // stops listening to further events.
        disposables.add(lifecycleEvents
            .filter { it == Lifecycle.Event.ON_DESTROY }
            .subscribe(
                {
                    disposables.clear()
                },
                {
                    LogUtil.e(TAG_LOG, "Error processing Lifecycle Event", it)
                })
        )
    }

    /**
     * Set when the camera intent is built and read back when the camera result arrives; it is null
     * until then or after a restore from a Bundle without the key.
     */
    override var imageUri: Uri? = null

    companion object {
        private const val IMAGE_URI = "IMAGE_URI"
        private val TAG_LOG = ImagePickerManager::class.java.simpleName

        /**
         * Gets a new instance of a ImagePicker
         */
        @JvmStatic
        fun newInstance(
            activity: BaseActivity
        ): ImagePicker {
            // The application context is used rather than the activity, so this object keeps no
            // reference to the activity through that field.
            return ImagePickerManager(
                activity.applicationContext,
                PermissionsManager.newInstance(activity),
                PermissionNotGrantedDialogDisplayerHandler.newInstance(activity),
                activity.lifecycle()
            )
        }

        /**
         * Gets a new instance of a ImagePicker
         */
        @JvmStatic
        fun newInstance(
            fragment: BaseFragment
        ): ImagePicker {
            return ImagePickerManager(
                fragment.requireContext(),
                PermissionsManager.newInstance(fragment),
                PermissionNotGrantedDialogDisplayerHandler.newInstance(fragment),
                fragment.lifecycle()
            )
        }
    }

    private fun isAndroid12AndBelow(): Boolean {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2
    }

    private fun isAndroid13OrAbove(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    /**
     * Gets the intent to start the image capture/picking activity
     */
    @SuppressLint("InlinedApi")
    override fun intentForImageSourceOption(imageSourceOption: ImageSourceOption): Intent {
        return when (imageSourceOption) {
            ImageSourceOption.Camera -> {
                // The MediaStore row is created before the camera runs, so the camera app writes
                // into this Uri. insert may return null, in which case the intent carries a null
                // output.
                val values = ContentValues()
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis())
                imageUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

                Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    // These flags let the camera app read and write the content Uri it is handed.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                }
            }
            ImageSourceOption.Gallery -> {
                // Use the photo picker on API 33 (Android 13) and above, otherwise use ACTION_OPEN_DOCUMENT
                Intent().apply {
                    // On API 33 and above the system photo picker needs no storage permission,
                    // which matches the empty permission list returned for Gallery there.
                    if (isAndroid13OrAbove()) {
                        action = MediaStore.ACTION_PICK_IMAGES
                    } else {
                        // ACTION_OPEN_DOCUMENT returns a document Uri whose access can be made
                        // persistable, which getImageUriFromActivityResultData then attempts.
                        action = Intent.ACTION_OPEN_DOCUMENT
                        setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                        addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                }
            }
            else -> throw IllegalArgumentException("ImageSourceOption not valid")
        }
    }

    /**
     * Gets the image uri from the activity result
     */
    override fun getImageUriFromActivityResultData(data: Intent?, imageSourceOption: ImageSourceOption): Uri? {
        // Gallery results carry the Uri in the intent, while camera results rely on the Uri stored
        // when the intent was built; any other option yields null.
        return if (imageSourceOption == ImageSourceOption.Gallery) {
            // Take a persistable read permission so the application retains access to the uri
            data?.data?.let {
                try {
                    // A failure here is only logged and the Uri is still returned, so the caller
                    // may get a Uri whose access lasts only for the current grant.
                    context.contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } catch (ex: Exception) {
                    LogUtil.e(TAG_LOG, "Exception taking persistable uri permission", ex)
                }
                it
            }
        } else if (imageSourceOption == ImageSourceOption.Camera) {
            imageUri
        } else {
            null
        }
    }

    /**
     * Gets the required permissions for a given image source
     */
    override fun permissionsForImageSourceOption(
        imageSourceOption: ImageSourceOption
    ): List<Permission> {
        return when (imageSourceOption) {
            ImageSourceOption.Camera -> {
                // Example: on API 32, Camera yields CAMERA and WRITE_STORAGE; on API 33, CAMERA
                // alone. The two version checks are exact complements, split between API 32 and
                // 33.
                mutableListOf(Permission.CAMERA).apply {
                    if (isAndroid12AndBelow()) {
                        add(Permission.WRITE_STORAGE)
                    }
                }
            }
            ImageSourceOption.Gallery -> {
                if (isAndroid13OrAbove()) {
                    return emptyList()
                }
                listOf(Permission.WRITE_STORAGE)
            }
            else -> throw IllegalArgumentException("ImageSourceOption not valid")
        }
    }

    /**
     * Request the permissions for a [ImageSourceOption]
     * @param imageSourceOption the [ImageSourceOption] select by the user
     * @return a [Completable] which completes when all permission are granted, and errors with a [Throwable] if not
     */
    override fun requestPermissions(imageSourceOption: ImageSourceOption): Completable {
        val permissions = permissionsForImageSourceOption(imageSourceOption)
        // With nothing to request, for example Gallery on API 33 or above, this completes at once
        // without touching the permissions facilitator.
        if (permissions.isEmpty()) {
            return Completable.complete()
        }

        return permissionsFacilitatorRx.requestPermissions(permissions)
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable { permissionGranted ->
                permissions.forEach {
                    // A requested permission missing from the result map counts as not granted,
                    // just like one mapped to false.
                    if (permissionGranted[it] != true) {
                        // The permission named in the dialog and error is the first entry in the
                        // result map whose value is false, which need not be the permission being
                        // checked in this loop.
                        val exception = permissionGranted
                            .filterNot { permission ->
                                permission.value
                            }
                            .keys.first()
                        permissionNotGrantedDialogDisplayer.showRationalePermissionDialog(exception)
                        // Returning from the lambda ends the loop, so only one rationale dialog is
                        // shown and the stream errors on the first denied permission.
                        return@flatMapCompletable Completable.error(Throwable("${exception.permissionString} not granted"))
                    }
                }
                Completable.complete()
            }
    }

    override fun restoreImageUriFromBundle(savedInstanceState: Bundle?) {
        // A null Bundle or one without the key leaves the current imageUri unchanged.
        savedInstanceState?.let {
            if (it.containsKey(IMAGE_URI)) {
                imageUri = it.getParcelable(IMAGE_URI)
            }
        }
    }

    override fun saveImageUriToBundle(outState: Bundle) {
        // When imageUri is null nothing is written, so a later restore keeps whatever imageUri
        // value it already has.
        imageUri?.let {
            outState.putParcelable(IMAGE_URI, it)
        }
    }
}
