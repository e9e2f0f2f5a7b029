package com.ixmevel.callevel.trips.tripSummary.save

import android.app.Activity
import android.net.Uri
import com.ixmevel.callevel.database.managers.StatusUpdateCreator
import com.ixmevel.callevel.photo.helper.ImagePickerManager
import com.ixmevel.callevel.trips.model.StatusUpdate
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.base.ActivityResultFacilitator
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.photo.helper.ImagePicker
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption
import io.reactivex.Maybe

/**
 * Takes a photo with the camera or picks one from the gallery for the trip being saved, and turns
 * it into a hero status update at the trip's last point. Completes empty when the user cancels or
 * no image comes back.
 */
class SaveTripStatusUpdateCreator(
    private val activityResultFacilitator: ActivityResultFacilitator,
    private val imagePicker: ImagePicker
) : StatusUpdateCreator {

    companion object {
        private const val TAKE_PHOTO_REQUEST_CODE = 1001
        private const val PICK_PHOTO_REQUEST_CODE = 1002

        @JvmStatic
        fun newInstance(activity: BaseActivity): StatusUpdateCreator =
            SaveTripStatusUpdateCreator(activity, ImagePickerManager.newInstance(activity))
    }

    override fun createNewCameraStatusUpdate(trip: Trip): Maybe<StatusUpdate> =
        createStatusUpdate(trip, ImageSourceOption.Camera, TAKE_PHOTO_REQUEST_CODE)

    override fun createNewGalleryStatusUpdate(trip: Trip): Maybe<StatusUpdate> =
        createStatusUpdate(trip, ImageSourceOption.Gallery, PICK_PHOTO_REQUEST_CODE)

    private fun createStatusUpdate(trip: Trip, option: ImageSourceOption, requestCode: Int): Maybe<StatusUpdate> {
        val intent = imagePicker.intentForImageSourceOption(option) ?: return Maybe.empty()
        return activityResultFacilitator.startActivityForResultRx(intent, requestCode)
            .filter { it.resultCode == Activity.RESULT_OK }
            .flatMap { result ->
                // The camera writes to the uri the picker handed it; the gallery returns its pick
                // in the result data.
                val uri = result.data?.let { imagePicker.getImageUriFromActivityResultData(it, option) }
                    ?: imagePicker.imageUri
                uri?.let { Maybe.just(newStatusUpdate(trip, it)) } ?: Maybe.empty()
            }
    }

    private fun newStatusUpdate(trip: Trip, imageUri: Uri): StatusUpdate =
        StatusUpdate().apply {
            setTimestamp(System.currentTimeMillis())
            // Photos taken from the save screen are always hero photos.
            setHeroPhoto(true)
            setTripId(trip.tripId)
            trip.lastPoint?.let { lastPoint ->
                setLatitude(lastPoint.latitude)
                setLongitude(lastPoint.longitude)
            }
            setImageUri(imageUri.toString())
        }
}
