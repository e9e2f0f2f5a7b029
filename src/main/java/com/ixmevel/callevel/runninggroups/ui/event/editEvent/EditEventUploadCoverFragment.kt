/*
 * Lets the user keep, pick, remove or skip a cover image for an event being edited, and uploads a
 * newly picked image before opening the preview screen. The image state lives in the
 * activity-scoped EditEventViewModel, so it is shared across the activity's fragments and persists
 * while this view is destroyed and rebuilt. onViewCreated first builds the bottom sheet, image
 * selector and uploader and subscribes to their event streams, then setupUI fills the cover and
 * wires the buttons. The bottom sheet drives the selector, the selector reports a picked URI, and
 * the uploader reports success or failure. The uploading flag blocks back navigation while an
 * upload runs.
 */
package com.ixmevel.callevel.runningGroups.ui.event.editEvent

import android.os.Bundle
import android.net.Uri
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
import com.ixmevel.callevel.me.util.ContentResolverFileWriter
import com.ixmevel.callevel.photo.helper.ImagePickerManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentEditEventUploadCoverBinding
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.runningGroups.ui.admin.ImageUploadState
import com.ixmevel.callevel.runningGroups.ui.event.editEvent.RGEventImageSelector.HandlerEvents
import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventUploadCoverBottomSheetFragment
import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventUploadCoverBottomSheetFragment.BottomSheetEvents
import com.ixmevel.callevel.runningGroups.ui.group.helper.RGImageUploader
import com.ixmevel.callevel.runningGroups.ui.group.helper.RGImageUploader.UploaderEvents
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * This class is the upload cover portion of the Edit Event process.
 */
internal class EditEventUploadCoverFragment : BaseFragment() {
    private lateinit var bottomSheet: RGEventUploadCoverBottomSheetFragment
    private lateinit var imageSelector: RGEventImageSelector
    private lateinit var imageUploader: RGImageUploader
    /**
     * Set in beginUpload and cleared on either uploader outcome; the back callback from onResume
     * reads it to ignore back presses mid-upload.
     */
    private var uploading = false
    /**
     * Written only on upload success and kept on the fragment instance, so restoreUploadedCover
     * can redraw the uploaded image after the view is recreated.
     */
    private var uploadedUri: Uri? = null
    private var backCallback: OnBackPressedCallback? = null

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentEditEventUploadCoverBinding? = null
    private val binding get() = _binding!!
    private val sharedViewModel: EditEventViewModel by activityViewModels()

    /**
     * Spinner on and confirm/skip disabled so no second upload or skip can start; the result comes
     * back through the uploader events handled in setupImageUploader.
     */
    private fun beginUpload(photoUri: Uri) {
        uploading = true
        binding.loadingAnimation.visibility = View.VISIBLE
        disableButtons()
        imageUploader.uploadSingleImage(photoUri)
    }

    private fun disableButtons() {
        binding.confirmBtn.isEnabled = false
        binding.skipBtn.isEnabled = false
    }

    private fun enableButtons() {
        binding.confirmBtn.isEnabled = true
        binding.skipBtn.isEnabled = true
    }

    private fun openBottomSheet() {
        val bundle = Bundle()
        // True for every state except NothingSelected, so an image the event already had
        // (ImageReceived) counts as present.
        bundle.putBoolean("photoExists", sharedViewModel.imageState !is ImageUploadState.NothingSelected)
        bottomSheet.arguments = bundle
        bottomSheet.show(childFragmentManager, "")
    }

    private fun setupImageHandlers() {
        setupImageUploadBottomSheet()
        setupImageSelector()
        setupImageUploader()
    }

    private fun setupImageSelector() {
        val imagePickerManager = lazy { ImagePickerManager.newInstance(this) }
        val permissionsUtil = lazy { PermissionsManager.newInstance(this) }
        imageSelector = RGEventImageSelector(this, imagePickerManager.value, permissionsUtil.value)

        // Only ImageSelected events are handled. A pick replaces the shared state, shows the
        // picked URI and swaps in the confirm button.
        imageSelector.eventsObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { events ->
                if (events is HandlerEvents.ImageSelected) {
                    sharedViewModel.imageState = ImageUploadState.ImageSelected(events.uri)
                    binding.placeholderCover.setImageURI(events.uri)
                    updateButtonsUI(true)
                }
            }.let { autoDisposable.add(it) }
    }

    private fun setupImageUploadBottomSheet() {
        bottomSheet = RGEventUploadCoverBottomSheetFragment()
        // Remove resets the state to NothingSelected, restores the placeholder drawable and shows
        // the select button; select opens the picker, whose result arrives through the
        // subscription in setupImageSelector.
        bottomSheet.getEventsObservable().subscribe { events ->
            if (events == BottomSheetEvents.RemoveImageItemClicked) {
                sharedViewModel.imageState = ImageUploadState.NothingSelected
                binding.placeholderCover.setImageDrawable(
                    AppCompatResources.getDrawable(requireContext(), R.drawable.ic_placeholder_upload_img),
                )
                updateButtonsUI()
            } else if (events == BottomSheetEvents.SelectImageItemClicked) {
                imageSelector.openImagePicker()
            }
        }.let { autoDisposable.add(it) }
    }

    private fun setupImageUploader() {
        val groupManager = RunningGroupsFactory.getGroupsManager(requireContext())
        val contentResolverFileWriter = ContentResolverFileWriter(requireContext())
        imageUploader = RGImageUploader(groupManager, contentResolverFileWriter)

        // Both outcomes clear uploading, hide the spinner and re-enable the buttons. Success
        // stores the returned URI and picture id as ImageUploaded, so a later confirm goes
        // straight to preview without uploading again.
        imageUploader.getEventsObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { events ->
                if (events is UploaderEvents.ImageUploadFailure) {
                    uploading = false
                    binding.loadingAnimation.visibility = View.GONE
                    enableButtons()
                    showErrorDialog()
                } else if (events is UploaderEvents.SingleImageUploadSuccess) {
                    uploading = false
                    binding.loadingAnimation.visibility = View.GONE
                    enableButtons()
                    uploadedUri = events.uri
                    sharedViewModel.imageState = ImageUploadState.ImageUploaded(events.uri, events.pictureId)
                    findNavController().navigate(R.id.action_uploadFragment_to_previewFragment)
                }
            }
            .let { autoDisposable.add(it) }
    }

    /**
     * Returns true only when the state is ImageUploaded and a URI was recorded, as when the user
     * comes back from preview after a successful upload; false leaves setupUI to load the event's
     * own image.
     */
    private fun restoreUploadedCover(): Boolean {
        val uri = uploadedUri
        if (sharedViewModel.imageState !is ImageUploadState.ImageUploaded || uri == null) return false
        binding.placeholderCover.setImageURI(uri)
        updateButtonsUI(true)
        return true
    }

    private fun setupUI() {
        // Runs only when there is an edited event and no uploaded cover was restored. An empty
        // headerImgUrl gives NothingSelected with the select button; any other URL gives
        // ImageReceived with the confirm button. Glide loads the URL either way, showing the
        // placeholder while loading, on error and on a null model.
        sharedViewModel.getEditedEvent()?.takeIf { !restoreUploadedCover() }?.let { event ->
            if (event.headerImgUrl.isEmpty()) {
                sharedViewModel.imageState = ImageUploadState.NothingSelected
                updateButtonsUI()
            } else {
                sharedViewModel.imageState = ImageUploadState.ImageReceived(event.headerImgUrl)
                updateButtonsUI(true)
            }
            Glide.with(binding.root.context)
                .load(event.headerImgUrl)
                .placeholder(R.drawable.ic_placeholder_upload_img)
                .error(R.drawable.ic_placeholder_upload_img)
                .fallback(R.drawable.ic_placeholder_upload_img)
                .into(binding.placeholderCover)
        }

        // Edit, select and the cover itself all open the same bottom sheet.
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
            // An image already on the event or already uploaded needs no upload and goes straight to preview. A newly
            // picked image is uploaded first, and preview opens on success. Any other state does
            // nothing.
            if (sharedViewModel.imageState is ImageUploadState.ImageReceived ||
                sharedViewModel.imageState is ImageUploadState.ImageUploaded
            ) {
                findNavController().navigate(R.id.action_uploadFragment_to_previewFragment)
            } else {
                (sharedViewModel.imageState as? ImageUploadState.ImageSelected)
                    ?.let { beginUpload(it.imageUri) }
            }
        }

        // Clears any pick or upload so preview receives NothingSelected, even if an image was
        // chosen.
        binding.skipBtn.setOnClickListener {
            sharedViewModel.imageState = ImageUploadState.NothingSelected
            findNavController().navigate(R.id.action_uploadFragment_to_previewFragment)
        }
    }

    /**
     * The dialog only closes itself; the state stays ImageSelected, so pressing confirm again
     * retries the upload.
     */
    private fun showErrorDialog() {
        RKAlertDialogBuilder(requireContext())
            .setTitle(R.string.running_groups_error_dialog_title)
            .setMessage(R.string.error_photo_upload)
            .setPositiveButton(R.string.global_ok) { dialog, _ ->
                dialog.cancel()
            }
            .show()
    }

    /**
     * Switches between the select and confirm buttons and re-anchors the scroll view's bottom to
     * whichever one is visible.
     */
    private fun updateButtonsUI(showConfirmBtn: Boolean = false) {
        if (!showConfirmBtn) {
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentEditEventUploadCoverBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Removing the previous callback before adding a new one keeps one registration per
        // fragment, and re-adding on each resume puts it above callbacks added since.
        backCallback?.remove()
        backCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            // While uploading the press is consumed with no effect; otherwise the fragment pops
            // itself from the back stack.
            if (!uploading) {
                isEnabled = true
                findNavController().popBackStack()
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Handlers must exist before setupUI, because its listeners call openBottomSheet and
        // beginUpload, which use bottomSheet and imageUploader.
        setupImageHandlers()
        setupUI()
    }
}
