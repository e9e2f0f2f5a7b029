/*
 * Lets the user pick photos through CustomGalleryActivity after asking for media permission, and
 * reports the outcome as events. openGallery requests READ_MEDIA_IMAGES on Android 13 and above or
 * WRITE_STORAGE below; a grant launches the gallery for a result with a cap of 10 photos, and a
 * denial emits ShowPermissionSettingDialog. The hosting activity must forward its onActivityResult
 * here, where the Uri items in the result are gathered into an ImageSelected event.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.photos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.logging.log.logE
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class AnnouncementPhotoSelector(
    private val activity: Activity,
    private val permissionsUtil: PermissionsFacilitatorRx
) {
    private val autoDisposable = CompositeDisposable()
    /**
     * A PublishSubject delivers only to subscribers present when an event is emitted.
     */
    private val eventsSubject = PublishSubject.create<HelperEvents>()


    fun getEventsObservable(): Observable<HelperEvents> {
        return eventsSubject
    }

    sealed class HelperEvents {
        data class ImageSelected(val photos: List<Uri>) : HelperEvents()
        object ShowPermissionSettingDialog : HelperEvents()
    }

    private fun isAndroid13OrAbove() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * Results with another request code or a non-OK result code produce no event; an OK result
     * without the extra yields ImageSelected with an empty list.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_GALLERY && resultCode == Activity.RESULT_OK) {
            // Non-Uri elements are dropped in this step, so the later cast to Uri cannot fail.
            val selectedPhotosArray: Array<out Parcelable>? = data?.getParcelableArrayExtra("selected_photos")
            val selectedPhotosList: ArrayList<Parcelable>? = selectedPhotosArray?.let { array ->
                ArrayList<Parcelable>().apply {
                    array.forEach { element ->
                        if (element is Uri) add(element)  // Check if the element is a URI
                    }
                }
            }
            val selectedUris: ArrayList<Uri> = arrayListOf()
            if (selectedPhotosList != null) {
                selectedPhotosList.forEach {
                    selectedUris.add(it as Uri)
                }
            }
            eventsSubject.onNext(HelperEvents.ImageSelected(selectedUris))
        }
    }

    private fun permissionGranted() {
        val intent = Intent(activity, CustomGalleryActivity::class.java).apply {
            putExtra("max_selected_photos", 10)
        }
        // The result arrives in the activity's onActivityResult, which must pass it to this
        // class's onActivityResult for an event to be emitted.
        activity.startActivityForResult(intent, REQUEST_CODE_GALLERY)
    }

    fun openGallery() {
        val source = if (isAndroid13OrAbove()) {
            PermissionsFacilitatorRx.Permission.READ_MEDIA_IMAGES
        } else {
            PermissionsFacilitatorRx.Permission.WRITE_STORAGE
        }
        // The permission request is subscribed on the main thread.
        val permissionResult = permissionsUtil.requestPermission(source)
            .subscribeOn(AndroidSchedulers.mainThread())

        val disposable = permissionResult.subscribe({ granted ->
            if (granted) {
                permissionGranted()
            } else {
                eventsSubject.onNext(HelperEvents.ShowPermissionSettingDialog)
            }
        }, {
            logE("Error in requesting permission", it)
        })
        autoDisposable.add(disposable)
    }

    companion object {
        /**
         * Compared in onActivityResult to tell this picker's result from other results delivered
         * to the same activity.
         */
        private const val REQUEST_CODE_GALLERY = 100
    }


}
