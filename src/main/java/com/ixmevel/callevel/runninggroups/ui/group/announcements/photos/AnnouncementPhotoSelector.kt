/*
 * Lets the user pick up to 10 announcement photos. It first requests the read permission that
 * suits the OS version, then starts CustomGalleryActivity for a result. The host activity must
 * pass its onActivityResult calls here, and the chosen Uris are then sent as ImageSelected. A
 * refused permission sends ShowPermissionSettingDialog instead. Events go through a
 * PublishSubject, so only subscribers present at the time of emission receive them.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.photos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build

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

    companion object {
        private const val GALLERY_REQUEST_CODE = 100
        /**
         * Extra keys shared with CustomGalleryActivity, for the photo limit and the returned
         * photos.
         */
        private const val MAX_SELECTED_PHOTOS = "max_selected_photos"
        private const val SELECTED_PHOTOS = "selected_photos"
    }

    sealed class HelperEvents {
        data class ImageSelected(val photos: List<Uri>) : HelperEvents()
        object ShowPermissionSettingDialog : HelperEvents()
    }
    private val eventsSubject = PublishSubject.create<HelperEvents>()
    /**
     * Exposed as a plain Observable so callers can observe events but not push them.
     */
    val eventsObservable: Observable<HelperEvents> = eventsSubject
    private val autoDisposable = CompositeDisposable()

    private fun isAndroid13OrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    fun openGallery() {
        // Android 13 (TIRAMISU) and above uses READ_MEDIA_IMAGES, and older versions use
        // WRITE_STORAGE.
        val permission = if (isAndroid13OrAbove()) {
            PermissionsFacilitatorRx.Permission.READ_MEDIA_IMAGES
        } else {
            PermissionsFacilitatorRx.Permission.WRITE_STORAGE
        }
        // clear disposes any earlier permission request that is still pending, so repeated taps
        // cannot open the gallery more than once. The composite can still be used after clear.
        autoDisposable.clear()
        autoDisposable.add(
            permissionsUtil.requestPermission(permission)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { isGranted ->
                        if (isGranted) {
                            permissionGranted()
                        } else {
                            eventsSubject.onNext(HelperEvents.ShowPermissionSettingDialog)
                        }
                    },
                    { throwable ->
                        logE(this@AnnouncementPhotoSelector, "Error in requesting permission", throwable)
                    }
            ))
    }

    private fun permissionGranted() {
        val intent = Intent(activity, CustomGalleryActivity::class.java)
        intent.putExtra(MAX_SELECTED_PHOTOS, 10)
        activity.startActivityForResult(intent, GALLERY_REQUEST_CODE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result with another request code, or a cancelled one, is ignored and sends no event.
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // If the data or its extra is missing, the list is empty, so ImageSelected can carry
            // zero photos. Entries that are not Uris are dropped.
            val selectedPhotos = data?.getParcelableArrayExtra(SELECTED_PHOTOS)
                ?.filterIsInstance<Uri>()
                ?: emptyList()
            eventsSubject.onNext(HelperEvents.ImageSelected(selectedPhotos))
        }
    }
}
