/*
 * Drives the Me tab header. initializeData fills in the name, picture and badge. A picture tap
 * opens the source dialog, whose choice returns through onPhotoSourceSelected and either starts
 * the camera or gallery flow or removes the picture. The screen then hands the chosen image to
 * processNewImageUri, or the file a cancelled capture left behind to removeTempImageFile. Each
 * network or file job runs on the io scheduler, reports back on the main thread and is held in one
 * CompositeDisposable that cleanup clears.
 */
package com.ixmevel.callevel.profile.header

import android.content.ContentResolver
import android.net.Uri
import com.ixmevel.callevel.api.retrofit.RKByteMultipartConverter
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.me.util.PhotoFileWriter
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.profile.ProfilePictureUrlProvider
import com.ixmevel.callevel.profile.api.ProfileApi
import com.ixmevel.callevel.profile.dialog.AddPhotoDialogFragment
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The Me tab's profile header: the user's name, picture and GO badge, and the picture's change
 * (camera or gallery, then the cropper, then an upload) and removal. Reports the picture's change
 * through ProfilePictureUpdateManager.
 */
class MeProfileHeaderPresenter(
    private val view: MeProfileHeaderViewType,
    private val userSettingsFactory: UserSettings,
    private val goAccessSettings: GoAccessSettings,
    private val profilePictureURlProvider: ProfilePictureUrlProvider,
    private val profileApi: ProfileApi,
    private val fileWriter: PhotoFileWriter,
    private val eventLogger: EventLogger,
) : AddPhotoDialogFragment.PhotoSourceSelectedListener {

    companion object {
        private const val TAG = "MeProfileHeaderPresenter"
        /**
         * Passed to the view with each photo request, so the results of the two sources can be
         * told apart.
         */
        const val CAMERA_REQUEST_CODE = 1
        const val GALLERY_REQUEST_CODE = 2
        /**
         * The upload is a form part named "picture" holding the scaled file's bytes as JPEG.
         */
        private const val PICTURE_PART_NAME = "picture"
        private const val PICTURE_MIME_TYPE = "image/jpeg"
    }

    private val disposables = CompositeDisposable()

    fun initializeData() {
        view.loadUserName(userSettingsFactory.getString("name"))
        view.loadProfilePicture(profilePictureURlProvider.getDisplayProfilePicUrl())
        view.toggleEliteBadge(goAccessSettings.hasGoSubscription)
    }

    fun logMeTabViewedEvent() {
        ViewEventNameAndProperties.MeTabViewed().run {
            eventLogger.logEventExternal(name, properties)
        }
    }

    /**
     * Removal is offered only while the user has a picture.
     */
    fun profilePictureClicked() {
        view.showAddDialogFragment(profilePictureURlProvider.getDisplayProfilePicUrl() != null)
    }

    /**
     * Camera and gallery go through the view, which asks for permissions and starts the picker
     * with the matching request code. Removal needs no picker and goes straight to the API.
     */
    override fun onPhotoSourceSelected(option: ImageSourceOption) {
        when (option) {
            ImageSourceOption.Camera -> view.requestPermissionsAndStartPhotoActivity(option, CAMERA_REQUEST_CODE)
            ImageSourceOption.Gallery -> view.requestPermissionsAndStartPhotoActivity(option, GALLERY_REQUEST_CODE)
            ImageSourceOption.RemovePhoto -> removeProfilePicture()
            ImageSourceOption.Cancel -> Unit
        }
    }

    /**
     * Scales the cropped picture to the upload limit and uploads it; on success the header shows
     * it, on failure the view shows the upload error.
     */
    fun processNewImageUri(imageUri: Uri?) {
        // doFinally in the upload deletes the scaled file once the request succeeds, fails or is
        // disposed, so the temporary copy never outlives the request.
        disposables.add(
            fileWriter.getScaledImageFile(imageUri)
                .toSingle()
                .flatMap { file ->
                    profileApi.uploadProfilePic(
                        RKByteMultipartConverter.toMultiPartFile(PICTURE_PART_NAME, file.name, PICTURE_MIME_TYPE, file.readBytes())
                    ).doFinally { file.delete() }
                }
                .doOnSuccess {
                    // A result code of 300 or above counts as a failure. Throwing inside
                    // doOnSuccess turns the success into an error, so a 400, for example, reaches
                    // the toast instead of the picture update.
                    if (it.resultCode >= 300) {
                        throw Exception("Bad result code when uploading the profile picture")
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Shows the local image URI rather than waiting for a server URL, then
                        // signals the shared update subject that the picture changed.
                        view.loadProfilePicture(imageUri?.toString())
                        ProfilePictureUpdateManager.pictureUpdatesSubject.onNext(Unit)
                    },
                    {
                        // Both a failed request and a bad result code end here.
                        LogUtil.e(TAG, "Error uploading profile picture", it)
                        view.showUploadErrorToast()
                    }
                )
        )
    }

    /**
     * Uses the same result-code rule as the upload, but a failure is only logged, so the header
     * keeps showing the old picture.
     */
    private fun removeProfilePicture() {
        disposables.add(
            profileApi.removeProfilePic()
                .doOnSuccess {
                    if (it.resultCode >= 300) {
                        throw Exception("Bad result code when removing the profile picture")
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Null clears the picture shown in the header.
                        view.loadProfilePicture(null)
                        ProfilePictureUpdateManager.pictureUpdatesSubject.onNext(Unit)
                    },
                    { LogUtil.e(TAG, "Error removing profile picture", it) }
                )
        )
    }

    /**
     * Deletes the file that a cancelled camera capture left behind.
     */
    fun removeTempImageFile(contentResolver: ContentResolver?, imageUri: Uri) {
        // Without a resolver there is nothing to delete with, so the call does nothing.
        contentResolver ?: return
        // Runs the delete on the io scheduler. No observeOn is needed because nothing touches the
        // view afterwards.
        disposables.add(
            Completable.fromAction { contentResolver.delete(imageUri, null, null) }
                .subscribeOn(Schedulers.io())
                .subscribe({}, { LogUtil.e(TAG, "Error removing temp image file", it) })
        )
    }

    fun loyaltyHeaderClicked() {
        view.openLoyalty()
    }

    fun cleanup() {
        // clear disposes pending jobs but leaves the container usable, so new jobs can be added
        // after cleanup. Disposing an upload still deletes its scaled file through doFinally.
        disposables.clear()
    }
}
