/*
 * Lets a fragment pick an image from the gallery. openImagePicker asks for the gallery permissions
 * and, once all are granted, launches the picker through a result launcher registered when the
 * selector is built. An OK result is turned into a Uri and emitted as ImageSelected on
 * eventsObservable. A refused write-storage permission shows an explaining dialog instead.
 * Subscriptions go into a composite that is cleared when the fragment reaches ON_DESTROY, so the
 * selector must be built while the fragment is still early in its lifecycle.
 */
package com.ixmevel.callevel.runningGroups.ui.event.editEvent

import android.app.Activity
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.dialog.PermissionRequestDialogFragment
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.photo.helper.ImagePicker
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

internal class RGEventImageSelector(
    private val fragment: Fragment,
    private val imagePickerManager: ImagePicker,
    private val permissionsUtil: PermissionsFacilitatorRx
) {
    /**
     * A PublishSubject only reaches current subscribers, so an image chosen while nobody observes
     * eventsObservable is dropped.
     */
    private val eventsSubject = PublishSubject.create<HandlerEvents>()
    private val autoDisposable = CompositeDisposable()

    init {
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // clear disposes any pending permission request but keeps the composite usable,
                // unlike dispose.
                autoDisposable.clear()
            }
        })
    }

    sealed class HandlerEvents {
        data class ImageSelected(val uri: Uri) : HandlerEvents()
    }

    val eventsObservable: Observable<HandlerEvents> get() = eventsSubject

    /**
     * This runs during construction, and Fragment only accepts registerForActivityResult before it
     * is STARTED, so the selector cannot be created lazily after that.
     */
    private val startForResult = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val resultCode = result.resultCode
        val data = result.data

        // A cancelled picker or a result without data emits nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val uri = imagePickerManager.getImageUriFromActivityResultData(data, ImageSourceOption.Gallery)
            // A null Uri from the picker helper is ignored silently.
            uri?.let {
                eventsSubject.onNext(HandlerEvents.ImageSelected(it))
            }
        }
    }

    private fun showPermissionDialog(permission: PermissionsFacilitatorRx.Permission) {
        when (permission) {
            // Only the write-storage permission gets a dialog; any other refused permission ends
            // without feedback.
            PermissionsFacilitatorRx.Permission.WRITE_STORAGE -> {
                val req = PermissionRequestDialogFragment.newInstance(fragment.requireContext(),
                    fragment.getString(R.string.permissions_dialogStorageTitle),
                    fragment.getString(R.string.permissions_dialogStorageMessage)
                )
                req.show(fragment.childFragmentManager, "PermissionDialog")
            }
            else -> Unit
        }
    }

    private fun startPhotoPickerProcess() {
        val permissions = imagePickerManager.permissionsForImageSourceOption(ImageSourceOption.Gallery)

        autoDisposable.add(permissionsUtil.requestPermissions(permissions)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A permission missing from the result map counts as denied, because null is not
                // equal to true.
                if (permissions.all { permission -> it[permission] == true }) {
                    val intent = imagePickerManager.intentForImageSourceOption(ImageSourceOption.Gallery)
                    startForResult.launch(intent)
                } else {
                    // Only the first refused permission in the map's iteration order is explained,
                    // even if several were refused.
                    showPermissionDialog(it.filter { !it.value }.keys.first())
                }
            }, {
                // Errors from the permission request are only logged, and no event reaches
                // subscribers.
                logE("Error in requesting permission", it)
            })
        )
    }

    fun openImagePicker() {
        startPhotoPickerProcess()
    }
}
