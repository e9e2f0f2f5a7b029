/*
 * Lets a fragment pick an image from the gallery and report the chosen URI as an Rx event.
 * openImagePicker first requests the gallery permissions. When all are granted it launches the
 * picker intent, and the activity-result callback extracts the URI and pushes it into a subject
 * that callers reach through getEventsObservable. When a permission is denied, a storage dialog
 * may be shown instead. The result launcher is registered in a property initializer, so an
 * instance must be created before the fragment reaches STARTED, as AndroidX requires. Permission
 * subscriptions are cleared when the fragment is destroyed.
 */
package com.ixmevel.callevel.runninggroups.features.events.handlers

import android.app.Activity
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.module.RunningGroupsModule
import com.ixmevel.callevel.ui.photo.helper.ImagePicker
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Wraps one fragment; the lifecycle observer, the result launcher and the dialogs are all bound to
 * it.
 */
class EventImageSelector(
    private val fragment: Fragment,
    private val imagePickerManager: ImagePicker,
    private val permissionsUtil: PermissionsFacilitatorRx
) {
    /**
     * The only event so far is a successfully resolved image URI.
     */
    sealed class HandlerEvents {
        data class ImageSelected(val uri: Uri) : HandlerEvents()
    }

    /**
     * Holds the permission-request subscriptions, so none outlives the fragment.
     */
    private val autoDisposable = CompositeDisposable()

    init {
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // clear() disposes the held subscriptions but leaves the container usable, unlike
                // dispose().
                autoDisposable.clear()
            }
        })
    }

    /**
     * PublishSubject does not replay: a URI emitted before anyone subscribes is lost.
     */
    private val eventsSubject = PublishSubject.create<HandlerEvents>()

    private val startForResult = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        when {
            // A cancelled result, or a result with no data, is ignored without any event.
            result.resultCode == Activity.RESULT_OK && data != null -> {
                val imageUri =
                    imagePickerManager.getImageUriFromActivityResultData(data, ImageSourceOption.Gallery)
                // If the picker helper cannot resolve a URI, nothing is emitted.
                imageUri?.let {
                    eventsSubject.onNext(HandlerEvents.ImageSelected(it))
                }
            }
        }
    }

    /**
     * Only a write-storage denial gets an explanatory dialog; any other denied permission is
     * silently ignored.
     */
    private fun showPermissionDialog(permission: PermissionsFacilitatorRx.Permission) {
        when (permission) {
            PermissionsFacilitatorRx.Permission.WRITE_STORAGE -> {
                val dialogFragment = RunningGroupsModule.dependenciesProvider
                    .getPermissionRequestDialog(
                        fragment.requireContext(),
                        fragment.getString(R.string.permissions_dialogStorageTitle),
                        fragment.getString(R.string.permissions_dialogStorageMessage)
                    )
                dialogFragment.show(fragment.childFragmentManager, "PermissionDialog")
            }

            else -> Unit
        }
    }

    private fun startPhotoPickerProcess() {
        val permissions = imagePickerManager.permissionsForImageSourceOption(ImageSourceOption.Gallery)
        // Each call adds a new subscription, so repeated taps issue repeated permission requests.
        val subscribe = permissionsUtil.requestPermissions(permissions)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { results ->
                    if (permissions.all { results[it] == true }) { // All requested permissions have been granted
                        startForResult.launch(
                            imagePickerManager.intentForImageSourceOption(
                                ImageSourceOption.Gallery
                            )
                        )
                    } else { // Some requested permissions have not been granted
                        val unAuthorized = results.filterNot { it.value }
                        // Only one dialog is shown, for the first denied entry in the map's
                        // iteration order.
                        val firstUnauthorizedKey = unAuthorized.keys.first()
                        showPermissionDialog(firstUnauthorizedKey)
                    }
                },
                { throwable ->
                    logE(this, "Error in requesting permission", throwable)
                }
            )

        // Registering here ties the request to the ON_DESTROY cleanup above.
        autoDisposable.add(subscribe)
    }

    /**
     * Exposed as a plain Observable, so callers cannot push events themselves.
     */
    fun getEventsObservable(): Observable<HandlerEvents> = eventsSubject

    fun openImagePicker() {
        startPhotoPickerProcess()
    }
}
