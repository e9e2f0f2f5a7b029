/*
 * Lets the user pick, replace, remove or upload a cover image for an event being edited, then
 * moves on to the preview screen. The cover's state lives in the activity-scoped
 * EditEventViewModel as imageState, so it survives the trip to the preview and back; each handler
 * writes it and the confirm button reads it. A bottom sheet offers select and remove actions,
 * EventImageSelector reports picked images, and RGImageUploader reports upload success or failure,
 * each through an Rx stream whose subscription goes into autoDisposable. While an upload runs, the
 * uploading flag blocks back navigation and the confirm and skip buttons are disabled.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.edit

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.databinding.FragmentEditRgEventUploadCoverBinding
import com.ixmevel.callevel.runninggroups.features.events.handlers.EventImageSelector
import com.ixmevel.callevel.runninggroups.features.events.handlers.EventUploadCoverBottomSheetFragment
import com.ixmevel.callevel.runninggroups.features.groups.helper.RGImageUploadState
import com.ixmevel.callevel.runninggroups.features.groups.helper.RGImageUploader
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.runninggroups.module.RunningGroupsModule
import com.ixmevel.callevel.me.util.ContentResolverFileWriter
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import io.reactivex.android.schedulers.AndroidSchedulers

class EditEventUploadCoverFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws if it is read
     * outside that window.
     */
    private var _binding: FragmentEditRgEventUploadCoverBinding? = null

    private val binding: FragmentEditRgEventUploadCoverBinding
        get() = _binding!!

    private val sharedViewModel: EditEventViewModel by activityViewModels()
    private lateinit var imageSelector: EventImageSelector
    private lateinit var imageUploader: RGImageUploader
    private lateinit var bottomSheet: EventUploadCoverBottomSheetFragment
    /**
     * True from beginUpload until the uploader reports success or failure; the back callback reads
     * it.
     */
    private var uploading: Boolean = false
    /**
     * Kept so onResume can remove the previous callback before adding a new one, leaving one
     * registered callback per resume.
     */
    private var backCallback: OnBackPressedCallback? = null

    //region Lifecycle Methods
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditRgEventUploadCoverBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        backCallback?.remove()
        // Tied to this fragment's lifecycle. While uploading is true the press is consumed and
        // nothing happens, so the user stays on this screen until the upload ends.
        backCallback = requireActivity().onBackPressedDispatcher.addCallback(this, true) {
            // Disable back nav while uploading
            if (!uploading) {
                this.isEnabled = true
                findNavController().popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupImageHandlers()
        setupUI()
    }
    //endregion

    //region UI Methods
    private fun openBottomSheet() {
        val bundle = Bundle()
        // The sheet learns whether any image is present, so ImageSelected, ImageReceived and
        // ImageUploaded all pass true.
        bundle.putBoolean(
            "photoExists",
            sharedViewModel.imageState !is RGImageUploadState.NothingSelected
        )
        bottomSheet.arguments = bundle
        // The same sheet instance is shown each time, with fresh arguments set just before.
        bottomSheet.show(childFragmentManager, "")
    }

    private fun beginUpload(imageUri: Uri) {
        // The flag is set before the upload starts, so back presses are blocked from then on; the
        // outcome arrives on imageUploader.eventsObservable.
        uploading = true
        binding.loadingAnimation.visibility = View.VISIBLE
        disableButtons()
        imageUploader.uploadSingleImage(imageUri)
    }

    private fun disableButtons() {
        binding.confirmBtn.isEnabled = false
        binding.skipBtn.isEnabled = false
    }

    private fun enableButtons() {
        binding.confirmBtn.isEnabled = true
        binding.skipBtn.isEnabled = true
    }
    //endregion

    //region Setup Methods
    private fun setupImageHandlers() {
        setupImageUploadBottomSheet()
        setupImageSelector()
        setupImageUploader()
    }

    private fun setupImageSelector() {
        imageSelector = EventImageSelector(
            this,
            RunningGroupsModule.dependenciesProvider
                .getImagePicker(activity as BaseActivity),
            PermissionsManager.newInstance(this)
        )

        // Switched to the main thread because the handler updates views.
        imageSelector.eventsObservable.observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (it) {
                is EventImageSelector.HandlerEvents.ImageSelected -> {
                    // The picked URI is only stored here; it is uploaded when confirm is pressed.
                    sharedViewModel.imageState = RGImageUploadState.ImageSelected(it.uri)
                    binding.placeholderCover.setImageURI(it.uri)
                    updateButtonsUI(true)
                }
            }
        }.let { autoDisposable.add(it) }
    }

    private fun setupImageUploadBottomSheet() {
        bottomSheet = EventUploadCoverBottomSheetFragment()

        bottomSheet.eventsObservable.subscribe {
            when (it) {
                EventUploadCoverBottomSheetFragment.BottomSheetEvents.RemoveImageItemClicked -> {
                    // Removing resets the state, restores the placeholder drawable and shows the
                    // select button again.
                    sharedViewModel.imageState = RGImageUploadState.NothingSelected
                    binding.placeholderCover.setImageDrawable(
                        AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.ic_placeholder_upload_img
                        )
                    )
                    updateButtonsUI()
                }
                EventUploadCoverBottomSheetFragment.BottomSheetEvents.SelectImageItemClicked -> {
                    // The picked image comes back as ImageSelected on the selector's stream.
                    imageSelector.openImagePicker()
                }
            }
        }.let { autoDisposable.add(it) }
    }

    private fun setupImageUploader() {
        imageUploader = RGImageUploader(
            RunningGroupsFactory.getGroupsManager(requireContext()),
            ContentResolverFileWriter(requireContext())
        )

        imageUploader.eventsObservable.observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (it) {
                is RGImageUploader.UploaderEvents.ImageUploadFailure -> {
                    // On failure imageState stays ImageSelected, so pressing confirm again retries
                    // the same URI.
                    uploading = false
                    binding.loadingAnimation.visibility = View.GONE
                    enableButtons()
                    showErrorDialog()
                }
                is RGImageUploader.UploaderEvents.SingleImageUploadSuccess -> {
                    uploading = false
                    binding.loadingAnimation.visibility = View.GONE
                    enableButtons()
                    // Storing ImageUploaded with its pictureId lets restoreUploadedCover show the
                    // cover on return and lets confirm skip a second upload.
                    sharedViewModel.imageState =
                        RGImageUploadState.ImageUploaded(it.uri, it.pictureId)
                    findNavController().navigate(R.id.action_uploadFragment_to_previewFragment)
                }
            }
        }.let { autoDisposable.add(it) }
    }

    private fun restoreUploadedCover(): Boolean {
        // Returns false and changes nothing unless the state is ImageUploaded.
        val state = sharedViewModel.imageState as? RGImageUploadState.ImageUploaded ?: return false
        binding.placeholderCover.setImageURI(state.imageUri)
        updateButtonsUI(true)
        return true
    }

    private fun setupUI() {
        // A cover uploaded before going on to the preview is shown again on return from it.
        sharedViewModel.editedEvent?.takeIf { !restoreUploadedCover() }?.let {
            // No header URL means no cover yet, so the select button is shown instead of confirm.
            if (it.headerImgUrl.isEmpty()) {
                sharedViewModel.imageState = RGImageUploadState.NothingSelected
                updateButtonsUI()
            } else {
                // An existing header counts as a present photo, so confirm is shown and pressing
                // it goes straight to the preview.
                sharedViewModel.imageState = RGImageUploadState.ImageReceived(it.headerImgUrl)
                updateButtonsUI(true)
            }
            // The placeholder drawable is shown while loading, when the load fails and when the
            // URL is null.
            Glide.with(binding.root.context)
                .load(it.headerImgUrl)
                .placeholder(R.drawable.ic_placeholder_upload_img)
                .error(R.drawable.ic_placeholder_upload_img)
                .fallback(R.drawable.ic_placeholder_upload_img)
                .into(binding.placeholderCover)
        }
        // The edit button, the select button and the cover image all open the same bottom sheet.
        binding.editBtn.setOnClickListener {
            openBottomSheet()
        }
        binding.selectBtn.setOnClickListener {
            openBottomSheet()
        }
        binding.placeholderCover.setOnClickListener {
            openBottomSheet()
        }
        binding.confirmBtn.setOnClickListener {
            // An ImageReceived cover comes from the event's existing header URL and an
            // ImageUploaded one is already uploaded, so there is nothing to upload. The flow goes
            // straight to the preview.
            if (sharedViewModel.imageState is RGImageUploadState.ImageReceived ||
                sharedViewModel.imageState is RGImageUploadState.ImageUploaded
            ) {
                findNavController().navigate(R.id.action_uploadFragment_to_previewFragment)
                return@setOnClickListener
            }
            // With NothingSelected, pressing confirm does nothing.
            if (sharedViewModel.imageState is RGImageUploadState.ImageSelected) {
                beginUpload((sharedViewModel.imageState as RGImageUploadState.ImageSelected).imageUri)
            }
        }
        binding.skipBtn.setOnClickListener {
            // Skipping discards any picked or existing cover, so the preview receives
            // NothingSelected.
            sharedViewModel.imageState = RGImageUploadState.NothingSelected
            findNavController().navigate(R.id.action_uploadFragment_to_previewFragment)
        }
    }

    private fun showErrorDialog() {
        // The OK button only closes the dialog; the selection is kept for a retry.
        RKAlertDialogBuilder(requireContext())
            .setTitle(R.string.running_groups_error_dialog_title)
            .setMessage(R.string.error_photo_upload)
            .setPositiveButton(R.string.global_ok) { dialog, _ -> dialog.cancel() }
            .show()
    }

    /**
     * Shows either select or confirm and anchors the scroll view's bottom to whichever button is
     * visible, so content ends above it. With the default false, as after a removal, select is
     * shown and the scroll view is constrained to it.
     */
    private fun updateButtonsUI(photoExists: Boolean = false) {
        if (!photoExists) {
            binding.selectBtn.visibility = View.VISIBLE
            binding.confirmBtn.visibility = View.GONE
            val params = binding.scrollview.layoutParams as ConstraintLayout.LayoutParams
            params.bottomToTop = binding.selectBtn.id
            binding.scrollview.layoutParams = params
        } else {
            binding.selectBtn.visibility = View.GONE
            binding.confirmBtn.visibility = View.VISIBLE
            val params = binding.scrollview.layoutParams as ConstraintLayout.LayoutParams
            params.bottomToTop = binding.confirmBtn.id
            binding.scrollview.layoutParams = params
        }
    }
    //endregion
}
