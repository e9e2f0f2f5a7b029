/*
 * Lets the user pick a cover image from the gallery, preview it and upload it before moving on to
 * the event preview screen, or skip the step. The activity turns button clicks, menu choices and
 * picker results into view events on a relay that the view model reads. It reacts to the view
 * model's events by opening the source menu, updating the preview, starting or ending the upload,
 * or navigating. The view model must receive the relay before any event is sent. An uploading
 * flag, set when an upload starts and cleared on success or error, blocks back and Up navigation
 * in between.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.dialog.PermissionRequestDialogFragment
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.me.util.ContentResolverFileWriter
import com.ixmevel.callevel.photo.helper.ImagePickerManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityCreateEventUploadCoverBinding
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.runningGroups.ui.group.helper.RGImageUploader
import com.ixmevel.callevel.ui.BottomSheetMenuFragment
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import com.ixmevel.callevel.ui.photo.helper.ImagePicker
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.android.schedulers.AndroidSchedulers

class CreateEventUploadCoverActivity : BaseActivity() {

    /**
     * Builds the view model from an event log wrapper, an image uploader backed by the groups
     * manager and a content-resolver file writer, and the event creator taken from the application
     * context. The factory runs only when no view model of this type is held for the activity yet.
     */
    private val viewModel: CreateEventUploadCoverViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Read at once in the constructor call below, so the lazy delegate builds the log
                // wrapper immediately.
                val logUtil: CreateEventUploadCoverLogUtil by lazy {
                    CreateEventUploadCoverLogUtil(EventLoggerFactory.getEventLogger())
                }
                return CreateEventUploadCoverViewModel(
                    logUtil,
                    RGImageUploader(
                        RunningGroupsFactory.getGroupsManager(this@CreateEventUploadCoverActivity),
                        ContentResolverFileWriter(this@CreateEventUploadCoverActivity)
                    ),
                    RunningGroupsFactory.getEventCreator(this@CreateEventUploadCoverActivity.applicationContext),
                ) as T
            }
        }
    }

    private lateinit var binding: ActivityCreateEventUploadCoverBinding
    /**
     * Carries every view event to the view model; a PublishRelay keeps no past items, so events
     * accepted while nothing subscribes are dropped.
     */
    private val eventSubject: PublishRelay<CreateEventUploadCoverViewEvent> = PublishRelay.create()

    /**
     * Created on first use; supplies the permissions, the picker intent and the result parsing for
     * a given image source.
     */
    internal val imagePickerManager: ImagePicker by lazy { ImagePickerManager.newInstance(this) }
    private val permissionsUtil: PermissionsFacilitatorRx by lazy { PermissionsManager.newInstance(this) }

    companion object {
        val TAG = CreateEventUploadCoverActivity::class.java.simpleName

        /**
         * Lives in the companion object, so every instance of this activity reads and writes the
         * same flag; it is true from beginUpload until handleSuccess or handleError.
         */
        private var uploading: Boolean = false
    }

    /**
     * Marks the upload as running and locks confirm and skip before the image is sent, so neither
     * can be pressed again while the view model uploads.
     */
    private fun beginUpload(uri: Uri) {
        uploading = true
        binding.loadingAnimation.visibility = View.VISIBLE
        disableButtons()
        eventSubject.accept(
            CreateEventUploadCoverViewEvent.SendImageToServer(
                uri
            )
        )
    }

    private fun disableButtons() {
        binding.confirmBtn.isEnabled = false
        binding.skipBtn.isEnabled = false
    }

    private fun enableButtons() {
        binding.confirmBtn.isEnabled = true
        binding.skipBtn.isEnabled = true
    }

    /**
     * Undoes everything beginUpload set, so the user can retry or skip, then reports the failure
     * with a long toast.
     */
    private fun handleError() {
        uploading = false
        binding.loadingAnimation.visibility = View.GONE
        enableButtons()
        Toast.makeText(this, getString(R.string.error_photo_upload), Toast.LENGTH_LONG).show()
    }

    /**
     * Resets the upload state before opening the preview, so this screen is usable again if the
     * user comes back to it.
     */
    private fun handleSuccess() {
        uploading = false
        binding.loadingAnimation.visibility = View.GONE
        enableButtons()
        startActivity(RunningGroupsEventPreviewActivity.newIntent(this))
    }

    /**
     * Gallery asks for the needed permissions and then opens the picker with request code 130,
     * which onActivityResult matches; RemovePhoto clears the image; Cancel and any other id match
     * no branch and do nothing.
     */
    internal fun onImageSourceOptionSelected(option: BottomSheetMenuFragment.MenuOption) {
        when (option.id) {
            // onImageSourceOptionSelected Gallery
            ImageSourceOption.Gallery.id -> requestPermissionsAndStartPhotoActivity(ImageSourceOption.Gallery, 130)

            // onImageSourceOptionSelected RemovePhoto
            ImageSourceOption.RemovePhoto.id -> onPhotoChanged(null)
        }
    }

    private fun onPhotoChanged(uri: Uri?) {
        eventSubject.accept(CreateEventUploadCoverViewEvent.ImageStateChanged(imageUri = uri))
    }

    /**
     * Single dispatch point for view model output; it runs on the main thread because setupUI
     * observes the stream there.
     */
    private fun processViewModelEvent(event: CreateEventUploadCoverViewModelEvent) {
        when (event) {
            is CreateEventUploadCoverViewModelEvent.OpenImagePicker -> showCameraSourceDialog(
                event.photoExists
            )
            is CreateEventUploadCoverViewModelEvent.SkipStep -> startActivity(
                RunningGroupsEventPreviewActivity.newIntent(this)
            )
            is CreateEventUploadCoverViewModelEvent.BeginUpload -> beginUpload(event.imageUri)
            is CreateEventUploadCoverViewModelEvent.HandleError -> handleError()
            is CreateEventUploadCoverViewModelEvent.HandleSuccess -> handleSuccess()
            is CreateEventUploadCoverViewModelEvent.UpdateUI -> updateUI(event.imageUri)
        }
    }

    private fun requestPermissionsAndStartPhotoActivity(option: ImageSourceOption, requestCode: Int) {
        val permissions = imagePickerManager.permissionsForImageSourceOption(option)

        autoDisposable.add(
            permissionsUtil
                .requestPermissions(permissions)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        val allPermissionsGranted =
                            permissions.all { permission -> result[permission] ?: false }
                        if (allPermissionsGranted) {
                            startActivityForResult(
                                imagePickerManager.intentForImageSourceOption(option)!!,
                                requestCode
                            )
                        } else {
                            // Show dialog for first permission found to not be granted
                            var permissionDenied = result.filter { !it.value }.keys.first()
                            // The first entry whose value is false is chosen; only WRITE_STORAGE
                            // leads to a dialog in showPermissionDialog.
                            showPermissionDialog(permissionDenied)
                        }
                    },
                    { e -> LogUtil.e(TAG, "Error in requesting permission", e) }
                )
        )
    }

    private fun setupUI() {

        // The view model receives the relay before ViewCreated is accepted on the next line, since
        // a PublishRelay drops events sent while nothing subscribes.
        viewModel.init(eventSubject)

        eventSubject.accept(CreateEventUploadCoverViewEvent.ViewCreated)

        // Held in autoDisposable, as are the click subscriptions below.
        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    { e -> LogUtil.e(TAG, "Error in View Model event subscription", e) }
                )
        )

        // Each click becomes a ButtonPressed event pushed straight into the relay; the edit button
        // and the placeholder image both send EDIT.
        RxView.clicks(binding.editBtn)
            .map(AnyToUnit)
            .map {
                CreateEventUploadCoverViewEvent.ButtonPressed(
                    CreateEventUploadCoverViewModel.ButtonTypes.EDIT.button
                )
            }
            ?.let { autoDisposable.add(it.subscribe(eventSubject)) }

        RxView.clicks(binding.selectBtn)
            .map(AnyToUnit)
            .map {
                CreateEventUploadCoverViewEvent.ButtonPressed(
                    CreateEventUploadCoverViewModel.ButtonTypes.SELECT.button
                )
            }
            ?.let { autoDisposable.add(it.subscribe(eventSubject)) }

        RxView.clicks(binding.placeholderCover)
            .map(AnyToUnit)
            .map {
                CreateEventUploadCoverViewEvent.ButtonPressed(
                    CreateEventUploadCoverViewModel.ButtonTypes.EDIT.button
                )
            }
            ?.let { autoDisposable.add(it.subscribe(eventSubject)) }

        RxView.clicks(binding.confirmBtn)
            .map(AnyToUnit)
            .map {
                CreateEventUploadCoverViewEvent.ButtonPressed(
                    CreateEventUploadCoverViewModel.ButtonTypes.CONFIRM.button
                )
            }
            ?.let { autoDisposable.add(it.subscribe(eventSubject)) }

        RxView.clicks(binding.skipBtn)
            .map(AnyToUnit)
            .map {
                CreateEventUploadCoverViewEvent.ButtonPressed(
                    CreateEventUploadCoverViewModel.ButtonTypes.SKIP.button
                )
            }
            ?.let { autoDisposable.add(it.subscribe(eventSubject)) }
    }

    /**
     * Gallery always comes first and Cancel always last, with RemovePhoto in between only when the
     * view model reports a photo. For example, photoExists = false gives two options and true
     * gives three. The "CoverPhoto" tag is what onAttachFragment uses to route the menu's choices
     * back here.
     */
    private fun showCameraSourceDialog(photoExists: Boolean) {
        val customOptions = mutableListOf<BottomSheetMenuFragment.MenuOption>()

        customOptions.add(
            BottomSheetMenuFragment.MenuOption(ImageSourceOption.Gallery.id, getString(R.string.select_img_gallery))
        )

        // Only show remove photo option if there is one that exists
        if (photoExists) {
            customOptions.add(
                BottomSheetMenuFragment.MenuOption(ImageSourceOption.RemovePhoto.id, getString(R.string.shoeTracker_removePhoto))
            )
        }

        customOptions.add(
            BottomSheetMenuFragment.MenuOption(ImageSourceOption.Cancel.id, getString(R.string.global_cancel))
        )

        BottomSheetMenuFragment.newInstance("", ArrayList(customOptions))
            .show(supportFragmentManager, "CoverPhoto")
    }

    /**
     * Only a denied WRITE_STORAGE permission gets an explanatory dialog; any other denied
     * permission shows nothing.
     */
    internal fun showPermissionDialog(permission: PermissionsFacilitatorRx.Permission) {
        when (permission) {
            PermissionsFacilitatorRx.Permission.WRITE_STORAGE -> PermissionRequestDialogFragment.newInstance(
                this,
                getString(R.string.permissions_dialogStorageTitle),
                getString(R.string.permissions_dialogStorageMessage)
            ).show(supportFragmentManager, "PermissionDialog")
            else -> { }
        }
    }

    /**
     * With an image, the preview shows it and the confirm button replaces select; with null, the
     * placeholder drawable and the select button return. In both cases the scroll view's bottom is
     * re-anchored to the top of whichever button is visible, and the params are assigned back so
     * the new constraint is applied.
     */
    private fun updateUI(uri: Uri?) {
        if (uri != null) {
            binding.placeholderCover.setImageURI(uri)
            binding.selectBtn.visibility = View.GONE
            binding.confirmBtn.visibility = View.VISIBLE
            val params = binding.scrollview.layoutParams as ConstraintLayout.LayoutParams
            params.bottomToTop = binding.confirmBtn.id
            binding.scrollview.layoutParams = params
        } else {
            binding.placeholderCover.setImageDrawable(
                AppCompatResources.getDrawable(this, R.drawable.ic_placeholder_upload_img)
            )
            binding.selectBtn.visibility = View.VISIBLE
            binding.confirmBtn.visibility = View.GONE

            val params = binding.scrollview.layoutParams as ConstraintLayout.LayoutParams
            params.bottomToTop = binding.selectBtn.id
            binding.scrollview.layoutParams = params
        }
    }

    /**
     * While an upload runs, back presses are swallowed so the screen cannot be left mid-upload.
     */
    override fun customOnBackPressed() {
        if (uploading) {
            return
        }
        super.customOnBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed pick leaves the current image unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            130 -> {
                // An OK result is expected to carry data; a null URI from the picker is ignored
                // rather than clearing the image.
                val imageUri = imagePickerManager.getImageUriFromActivityResultData(data!!, ImageSourceOption.Gallery)

                imageUri?.let {
                    onPhotoChanged(it)
                }
            }
        }
    }

    /**
     * Every attached bottom sheet has its menu events subscribed, but only choices from the sheet
     * tagged "CoverPhoto" are acted on; errors are only logged.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)

        when (fragment) {
            is BottomSheetMenuFragment -> {
                autoDisposable.add(
                    fragment.menuEvents().subscribe(
                        {
                            when (fragment.tag) {
                                // Cover photo menu option
                                "CoverPhoto" -> onImageSourceOptionSelected(it)
                            }
                        },
                        { LogUtil.e(TAG, "${fragment.tag} bottom menu event", it) }
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateEventUploadCoverBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = (getString(R.string.create_public_running_event_screen_title))

        // Runs after the binding is set above, since setupUI reads its views.
        setupUI()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up is consumed but ignored during an upload, matching customOnBackPressed; otherwise
            // it goes through the back dispatcher.
            if (uploading) {
                return true
            }
            onBackPressedDispatcher.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        // Sent before super.onResume; by then setupUI, called from onCreate, has already given the
        // relay to the view model.
        eventSubject.accept(CreateEventUploadCoverViewEvent.OnResume)
        super.onResume()
    }
}
