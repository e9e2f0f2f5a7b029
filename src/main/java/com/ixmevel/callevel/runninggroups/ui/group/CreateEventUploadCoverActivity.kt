/*
 * Runs the create-event step where the user picks a cover image from the gallery, removes it,
 * uploads it or skips the step. Clicks, lifecycle moments and picker results are pushed as view
 * events into `eventSubject`, which the view model consumes. The view model answers on
 * `viewModel.events`, and `processViewModelEvent` turns each answer into UI changes or navigation.
 * The view model must be given the relay before `ViewCreated` is sent. The companion `uploading`
 * flag is set when an upload starts and cleared on error or success, and it blocks back navigation
 * in between.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider

import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx.Permission
import com.ixmevel.callevel.dialog.PermissionRequestDialogFragment
import com.ixmevel.callevel.me.util.ContentResolverFileWriter
import com.ixmevel.callevel.photo.helper.ImagePickerManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityCreateEventUploadCoverBinding
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.runningGroups.ui.admin.RunningGroupsEventPreviewActivity
import com.ixmevel.callevel.ui.BottomSheetMenuFragment
import com.ixmevel.callevel.ui.BottomSheetMenuFragment.MenuOption
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import com.ixmevel.callevel.ui.photo.helper.ImagePicker
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * CreateEventUploadCoverActivity is the step in the create event flow used to upload an event image.
 */
class CreateEventUploadCoverActivity : BaseActivity() {
    /**
     * Assigned in onCreate before setupUI runs, so any access earlier in the lifecycle throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityCreateEventUploadCoverBinding

    /**
     * Scoped to this activity's viewModelStore, so the same view model instance is returned after
     * a configuration change and the factory runs only when none exists yet.
     */
    private val viewModel: CreateEventUploadCoverViewModel by ViewModelLazy(
        CreateEventUploadCoverViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val logUtil by lazy { CreateEventUploadCoverLogUtil() }
                    // The unchecked cast holds because this ViewModelLazy only ever requests
                    // CreateEventUploadCoverViewModel from the factory.
                    return CreateEventUploadCoverViewModel(
                        logUtil,
                        WebServiceFactory.getRKWebService(applicationContext),
                        ContentResolverFileWriter(applicationContext),
                        RunningGroupsFactory.getEventCreator(applicationContext)) as T
                }
            }
        })
    /**
     * A PublishRelay does not replay, so an event accepted before the view model subscribes is
     * dropped. It also never terminates, so subscribed click streams cannot end it.
     */
    private val eventSubject = PublishRelay.create<CreateEventUploadCoverViewEvent>()

    internal val imagePickerManager: ImagePicker by lazy {
        ImagePickerManager.newInstance(this)
    }
    /**
     * Created lazily on first permission request and bound to this activity.
     */
    private val permissionsUtil: PermissionsFacilitatorRx by lazy { PermissionsManager.newInstance(this) }

    companion object {
        /**
         * Because it lives in the companion object, the flag is shared by every instance of this
         * activity for the life of the process rather than belonging to one screen.
         */
        private var uploading = false
        internal val TAG = CreateEventUploadCoverActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateEventUploadCoverBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.create_public_running_event_screen_title)
        setupUI()
    }

    /**
     * Wires up the bottom sheet shown by showCameraSourceDialog, including a sheet re-attached
     * after recreation. The sheet is dismissed on any selection or on a stream error.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        (childFragment as? BottomSheetMenuFragment)?.let { frag ->
            autoDisposable.add(
                frag.menuEvents()
                    .subscribe({
                        frag.dismiss()
                        onImageSourceOptionSelected(it)
                    },
                        { frag.dismiss() })
            )
        }
    }

    override fun onResume() {
        // Sent before super.onResume, so the view model sees the resume before the base class runs
        // its own resume work.
        eventSubject.accept(CreateEventUploadCoverViewEvent.OnResume)
        super.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // While an upload runs, the home tap is still reported as handled (true) but nothing
            // navigates.
            if (!uploading) {
                onBackPressedDispatcher.onBackPressed()
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setupUI() {
        // Must precede the ViewCreated event below, otherwise the relay would drop it for lack of
        // a subscriber.
        viewModel.init(eventSubject)
        eventSubject.accept(CreateEventUploadCoverViewEvent.ViewCreated)

        // Switched to the main thread because every handler in processViewModelEvent touches views
        // or starts activities.
        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ processViewModelEvent(it) }, { Log.e(TAG, "Error in view model event subscription", it) })
        )

        // Edit, select and the placeholder image all send the same ChangeCoverPhotoTapped event.
        // The view model decides what follows, normally OpenImagePicker with whether a photo
        // exists.
        binding.editBtn.clicks()
            .map<CreateEventUploadCoverViewEvent.ButtonPressed> { CreateEventUploadCoverViewEvent.ButtonPressed.ChangeCoverPhotoTapped }
            .let { autoDisposable.add(it.subscribe(eventSubject)) }

        binding.selectBtn.clicks()
            .map<CreateEventUploadCoverViewEvent.ButtonPressed> { CreateEventUploadCoverViewEvent.ButtonPressed.ChangeCoverPhotoTapped }
            .let { autoDisposable.add(it.subscribe(eventSubject)) }

        binding.placeholderCover.clicks()
            .map<CreateEventUploadCoverViewEvent.ButtonPressed> { CreateEventUploadCoverViewEvent.ButtonPressed.ChangeCoverPhotoTapped }
            .let { autoDisposable.add(it.subscribe(eventSubject)) }

        binding.uploadBtn.clicks()
            .map<CreateEventUploadCoverViewEvent.ButtonPressed> { CreateEventUploadCoverViewEvent.ButtonPressed.UploadCoverPhotoTapped }
            .let { autoDisposable.add(it.subscribe(eventSubject)) }

        binding.skipBtn.clicks()
            .map<CreateEventUploadCoverViewEvent.ButtonPressed> { CreateEventUploadCoverViewEvent.ButtonPressed.SkipCoverPhotoTapped }
            .let { autoDisposable.add(it.subscribe(eventSubject)) }
    }

    internal fun onImageSourceOptionSelected(op: MenuOption) {
        // Cancel has no branch, so picking it only dismisses the sheet through the subscriber in
        // onAttachFragment.
        when (op.id) {
            // 130 is the request code for picking a photo from the gallery
            ImageSourceOption.Gallery.id -> requestPermissionsAndStartPhotoActivity(ImageSourceOption.Gallery, 130)
            ImageSourceOption.RemovePhoto.id -> {
                // A null URI is the image state meaning no photo is chosen.
                onPhotoChanged(null)
            }
        }
    }

    private fun onPhotoChanged(photoUri: Uri?) {
        eventSubject.accept(CreateEventUploadCoverViewEvent.ImageStateChanged(photoUri))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as backing out of the picker, leaves the current
        // image unchanged. A null URI from the picker is ignored as well.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Must match the request code passed from onImageSourceOptionSelected.
                130 -> {
                    imagePickerManager.getImageUriFromActivityResultData(data, ImageSourceOption.Gallery)?.let {
                        onPhotoChanged(it)
                    }
                }
            }
        }
    }

    private fun showCameraSourceDialog(photoAlreadyExists: Boolean) {
        // Options are built in display order: Gallery, then Remove only when a photo exists, then
        // Cancel. With photoAlreadyExists false the sheet shows two entries, and with true it
        // shows three.
        val options = mutableListOf<MenuOption>(MenuOption(ImageSourceOption.Gallery.id, getString(R.string.select_img_gallery)))
        if(photoAlreadyExists) {
            options.add(MenuOption(ImageSourceOption.RemovePhoto.id, getString(R.string.shoeTracker_removePhoto)))
        }
        options.add(MenuOption(ImageSourceOption.Cancel.id, getString(R.string.global_cancel)))

        BottomSheetMenuFragment
            .newInstance("", ArrayList(options))
            .show(supportFragmentManager, "CoverPhoto")
    }

    private fun processViewModelEvent(event: CreateEventUploadCoverViewModelEvent) {
        when(event) {
            is CreateEventUploadCoverViewModelEvent.OpenImagePicker -> {
                showCameraSourceDialog(event.photoExists)
            }
            is CreateEventUploadCoverViewModelEvent.SkipStep -> {
                startActivity(RunningGroupsEventPreviewActivity.newIntent(this))
            }
            is CreateEventUploadCoverViewModelEvent.BeginUpload -> {
                beginUpload(event.imageUri)
            }
            is CreateEventUploadCoverViewModelEvent.HandleError -> {
                handleError(event.msgError)
            }
            is CreateEventUploadCoverViewModelEvent.HandleSuccess -> {
                handleSuccess()
            }
            is CreateEventUploadCoverViewModelEvent.UpdateUI -> {
                updateUI(event.imageUri)
            }
        }
    }

    /**
     * With an image, the select button is swapped for the upload button and the scroll view's
     * bottom is anchored to whichever button is visible, so content does not sit under it.
     */
    private fun updateUI(imageUri: Uri?) {
        if(imageUri != null) {
            binding.placeholderCover.setImageURI(imageUri)
            binding.selectBtn.visibility = View.GONE
            binding.uploadBtn.visibility = View.VISIBLE
            // Assumes the scroll view's parent is a ConstraintLayout. Reassigning layoutParams is
            // what makes the new constraint take effect.
            val params = binding.scrollview.layoutParams as ConstraintLayout.LayoutParams
            params.bottomToTop = binding.uploadBtn.id
            binding.scrollview.layoutParams = params
        } else {
            binding.placeholderCover.setImageDrawable(
                AppCompatResources.getDrawable(this, R.drawable.ic_placeholder_upload_img)
            )
            binding.selectBtn.visibility = View.VISIBLE
            binding.uploadBtn.visibility = View.GONE
            val params = binding.scrollview.layoutParams as ConstraintLayout.LayoutParams
            params.bottomToTop = binding.selectBtn.id
            binding.scrollview.layoutParams = params
        }
    }

    /**
     * Asks the picker manager which permissions the source needs. If all are granted it launches
     * the picker with requestCode, otherwise it offers an explanation dialog per permission.
     */
    private fun requestPermissionsAndStartPhotoActivity(op: ImageSourceOption, requestCode: Int){
        val permissions = imagePickerManager.permissionsForImageSourceOption(op)

        autoDisposable.add(
            permissionsUtil.requestPermissions(permissions)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { granted ->
                        if (granted) {
                            imagePickerManager.startImagePickerActivity(op, requestCode)
                        } else {
                            // showPermissionDialog only shows something for WRITE_STORAGE, so
                            // other denied permissions produce no dialog.
                            permissions.forEach { showPermissionDialog(it) }
                        }
                    },
                    { Log.e(TAG, "Error requesting permissions", it) }
                )
        )
    }

    internal fun showPermissionDialog(permission: Permission){
        when (permission){
            Permission.WRITE_STORAGE -> {
                PermissionRequestDialogFragment.newInstance(
                    this,
                    getString(R.string.permissions_dialogStorageTitle),
                    getString(R.string.permissions_dialogStorageMessage)
                ).show(supportFragmentManager, "PermissionDialog")
            }
            else -> { }
        }

    }

    /**
     * The flag, spinner and disabled upload/skip buttons are set before the image is sent, so
     * repeat taps cannot start a second upload. Edit, select and the placeholder stay clickable.
     */
    private fun beginUpload(imageUri: Uri?) {
        uploading = true
        binding.loadingAnimation.visibility = View.VISIBLE
        disableButtons()
        eventSubject.accept(CreateEventUploadCoverViewEvent.SendImageToServer(imageUri))
    }

    /**
     * A null message falls back to the generic photo-upload error string.
     */
    private fun handleError(msgError: String?) {
        uploading = false
        binding.loadingAnimation.visibility = View.GONE
        enableButtons()
        Toast.makeText(this,
            msgError ?: getString(R.string.error_photo_upload),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * The preview is started without finishing this activity, so it stays on the back stack with
     * its buttons re-enabled.
     */
    private fun handleSuccess() {
        uploading = false
        binding.loadingAnimation.visibility = View.GONE
        enableButtons()
        startActivity(RunningGroupsEventPreviewActivity.newIntent(this))
    }

    private fun disableButtons() {
        with(binding) {
            uploadBtn.isEnabled = false
            skipBtn.isEnabled = false
        }
    }

    private fun enableButtons() {
        with(binding) {
            uploadBtn.isEnabled = true
            skipBtn.isEnabled = true
        }
    }

    /**
     * Back presses are swallowed entirely while an upload is in progress.
     */
    override fun customOnBackPressed() {
        if (uploading) return
        super.customOnBackPressed()
    }
}
