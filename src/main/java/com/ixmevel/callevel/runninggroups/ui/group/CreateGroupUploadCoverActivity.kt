/*
 * Lets the user pick a cover image for a new running group from the gallery or remove it, then
 * upload or skip. Button clicks become view events pushed into a relay that the view model was
 * initialised with. The view model's own events come back on the main thread, and an image-picker
 * event opens a bottom sheet menu. A gallery choice goes through a permission request, then a
 * gallery activity whose result updates the preview, informs the view model and swaps the buttons.
 * Every subscription is added to autoDisposable from the base activity.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.dialog.PermissionRequestDialogFragment
import com.ixmevel.callevel.photo.helper.ImagePickerManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityCreateGroupUploadCoverBinding
import com.ixmevel.callevel.ui.BottomSheetMenuFragment
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import com.ixmevel.callevel.ui.photo.helper.ImagePicker
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class CreateGroupUploadCoverActivity : BaseActivity() {

    private lateinit var binding: ActivityCreateGroupUploadCoverBinding
    private val viewModel: CreateGroupUploadCoverViewModel by viewModels(
        factoryProducer = CreateGroupUploadCoverViewModelFactoryProvider(CreateGroupUploadCoverViewModelInitializer)
    )

    /**
     * Single channel for view events to the view model. A PublishRelay keeps no past values, so
     * anything accepted before the view model subscribes is lost.
     */
    private val eventSubject = PublishRelay.create<CreateGroupUploadCoverViewEvent>()
    /**
     * Lazy, so the picker and permissions helpers are built from this activity only on first use,
     * after the activity exists.
     */
    private val imagePickerManager: ImagePicker by lazy {
        ImagePickerManager.newInstance(this)
    }
    private val permissionsUtil: PermissionsFacilitatorRx by lazy {
        PermissionsManager.newInstance(this)
    }

    companion object {
        val TAG = CreateGroupUploadCoverActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateGroupUploadCoverBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(getString(R.string.create_public_running_group_text))

        setupUI()
    }

    private fun setupUI() {
        // init must run before ViewCreated is accepted; otherwise the relay has no subscriber yet
        // and the event is dropped.
        viewModel.init(eventSubject)
        eventSubject.accept(CreateGroupUploadCoverViewEvent.ViewCreated)

        // Switched to the main thread because handling these events touches views. An error is
        // logged and ends this subscription, so later view model events are no longer received.
        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    processViewModelEvent(it)
                }, { Log.e(TAG, "Error in view model event subscription", it) })
        )

        // Each clickable view maps to a ButtonPressed event with its own Button value and feeds
        // the relay directly. The placeholder cover image works as a button too.
        binding.editBtn.clicks()
            .map { CreateGroupUploadCoverViewEvent.ButtonPressed(CreateGroupUploadCoverViewEvent.Button.EDIT) }
            ?.let { autoDisposable.add(it.subscribe(eventSubject)) }

        binding.selectBtn.clicks()
            .map { CreateGroupUploadCoverViewEvent.ButtonPressed(CreateGroupUploadCoverViewEvent.Button.SELECT) }
            ?.let { autoDisposable.add(it.subscribe(eventSubject)) }

        binding.placeholderCover.clicks()
            .map { CreateGroupUploadCoverViewEvent.ButtonPressed(CreateGroupUploadCoverViewEvent.Button.PLACEHOLDER) }
            ?.let { autoDisposable.add(it.subscribe(eventSubject)) }

        binding.uploadBtn.clicks()
            .map { CreateGroupUploadCoverViewEvent.ButtonPressed(CreateGroupUploadCoverViewEvent.Button.UPLOAD) }
            ?.let { autoDisposable.add(it.subscribe(eventSubject)) }

        binding.skipBtn.clicks()
            .map { CreateGroupUploadCoverViewEvent.ButtonPressed(CreateGroupUploadCoverViewEvent.Button.SKIP) }
            ?.let { autoDisposable.add(it.subscribe(eventSubject)) }
    }

    private fun processViewModelEvent(event: CreateGroupUploadCoverViewModelEvent) {
        when (event) {
            is CreateGroupUploadCoverViewModelEvent.OpenImagePicker -> showCameraSourceDialog(event.imageUri)
            is CreateGroupUploadCoverViewModelEvent.SkipStep -> { }
            is CreateGroupUploadCoverViewModelEvent.SendImageToServer -> { }
        }
    }

    private fun showPermissionDialog(permission: PermissionsFacilitatorRx.Permission) {
        // Only WRITE_STORAGE has a dialog; any other denied permission shows nothing.
        when (permission) {
            PermissionsFacilitatorRx.Permission.WRITE_STORAGE -> {
                PermissionRequestDialogFragment
                        .newInstance(
                                this,
                                getString(R.string.permissions_dialogStorageTitle),
                                getString(R.string.permissions_dialogStorageMessage)
                        )
                        .show(supportFragmentManager, "PermissionDialog")
            }
            else -> { }
        }
    }

    /**
     * Any BottomSheetMenuFragment attached here, such as the cover menu, has its choices routed to
     * onImageSourceOptionSelected. The sheet is dismissed after a choice and also when its event
     * stream errors.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)

        (childFragment as? BottomSheetMenuFragment)?.let { fragment ->
            autoDisposable.add(
                fragment.menuEvents()
                        .subscribe(
                                { option ->
                                    onImageSourceOptionSelected(option)
                                    fragment.dismiss()
                                },
                                { fragment.dismiss() }
                        )
            )
        }
    }

    private fun showCameraSourceDialog(uri: Uri?) {
        // Menu order is Gallery, then Remove photo only when a uri is present, then Cancel. A null
        // uri gives two options; a non-null one gives three.
        val options = mutableListOf(
                BottomSheetMenuFragment.MenuOption(ImageSourceOption.Gallery.id, getString(R.string.select_img_gallery)),
        )

        uri?.let {
            options.add(
                    BottomSheetMenuFragment
                            .MenuOption(
                                    ImageSourceOption.RemovePhoto.id,
                                    getString(R.string.shoeTracker_removePhoto))
            )
        }

        options.add(
                BottomSheetMenuFragment.MenuOption(
                        ImageSourceOption.Cancel.id,
                        getString(R.string.global_cancel)))


        BottomSheetMenuFragment.newInstance("", ArrayList(options))
                .show(supportFragmentManager, "CoverPhoto")
    }

    private fun onImageSourceOptionSelected(option: BottomSheetMenuFragment.MenuOption) {
        // Cancel matches neither branch, so choosing it only dismisses the sheet.
        when {
            option.id == ImageSourceOption.Gallery.id -> {
                // 130 is the gallery request code checked in onActivityResult
                requestPermissionsAndStartPhotoActivity(ImageSourceOption.Gallery, 130)
            }

            option.id == ImageSourceOption.RemovePhoto.id -> {
                // Remove photo
                eventSubject.accept(CreateGroupUploadCoverViewEvent.PhotoChanged(null))
                binding.placeholderCover.setImageDrawable(
                        AppCompatResources.getDrawable(this, R.drawable.ic_placeholder_upload_img))

                substituteButtons(null)
            }
        }
    }

    /**
     * Exactly one of the two buttons is visible: select while there is no image, upload once an
     * image is chosen.
     */
    private fun substituteButtons(uri: Uri?) {
        when (uri) {
            null -> {
                binding.selectBtn.visibility = View.VISIBLE
                binding.uploadBtn.visibility = View.GONE
            }

            else -> {
                binding.selectBtn.visibility = View.GONE
                binding.uploadBtn.visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Cancelled or failed results and unknown request codes are ignored, leaving the current
        // cover unchanged.
        if (resultCode == Activity.RESULT_OK ) {
            when (requestCode) {
                130 -> { //Gallery
                    val uri = imagePickerManager.getImageUriFromActivityResultData(intent, ImageSourceOption.Gallery)
                    // A null uri from the picker also leaves the preview, view model state and
                    // buttons untouched.
                    uri?.let { imagePathUri ->
                        eventSubject.accept(CreateGroupUploadCoverViewEvent.PhotoChanged(imagePathUri))
                        binding.placeholderCover.setImageURI(imagePathUri)

                        // Same value as imagePathUri, so this always takes the upload-visible
                        // branch.
                        substituteButtons(uri)
                    }
                }
            }
        }
    }

    /**
     * Asks for the permissions the picker reports for this source, then launches the picker
     * activity with requestCode so onActivityResult can tell which result arrived.
     */
    private fun requestPermissionsAndStartPhotoActivity(imageSourceOption : ImageSourceOption, requestCode: Int) {
        val requiredPermissions: List<PermissionsFacilitatorRx.Permission> = imagePickerManager.permissionsForImageSourceOption(imageSourceOption)

        autoDisposable.add(
            permissionsUtil
                    .requestPermissions(requiredPermissions)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { result ->
                                if (requiredPermissions.all { result[it] ?: false }) {
                                    // The !! throws if the picker returns no intent for this
                                    // source.
                                    startActivityForResult(imagePickerManager.intentForImageSourceOption(imageSourceOption)!!, requestCode)
                                } else {
                                    // Runs for every required permission in the list, so each
                                    // WRITE_STORAGE entry shows the storage dialog.
                                    requiredPermissions.forEach { showPermissionDialog(it) }
                                }
                            },
                            { Log.e(TAG, "Error requesting permissions", it) })
        )
    }
}
