/*
 * Shows the user's name, profile photo and elite badge in either a plain header or a loyalty
 * header, and lets the user replace the photo. A presenter built in onViewCreated decides what to
 * show; the fragment implements the view interface, drawing what the presenter sends and
 * forwarding clicks to it. A new photo moves from a click to the presenter, then to the add-photo
 * dialog or a permission request. It then goes to the camera or gallery launcher, through the
 * circular cropper, and back to presenter.processNewImageUri. The view binding exists only between
 * onCreateView and onDestroyView, so every view access goes through it null-safely.
 */
package com.ixmevel.callevel.profile.header

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.ixmevel.callevel.profile.dialog.AddPhotoDialogFragment
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.me.util.ContentResolverFileWriter
import com.ixmevel.callevel.photo.PhotoCropperActivity
import com.ixmevel.callevel.photo.PhotoCropperFrameShape
import com.ixmevel.callevel.photo.helper.ImagePickerManager
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.databinding.ProfileHeaderBinding
import com.ixmevel.callevel.profile.ProfilePictureUrlProviderImpl
import com.ixmevel.callevel.profile.api.ProfileApiFactory
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.photo.helper.ImagePicker
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers

class MeProfileHeaderFragment : BaseFragment(), MeProfileHeaderViewType {

    /**
     * Built in onViewCreated and not cleared in onDestroyView, so each time the view is recreated
     * a new presenter replaces the old one.
     */
    private var presenter: MeProfileHeaderPresenter? = null
    private var binding: ProfileHeaderBinding? = null
    /**
     * Lazy, so the picker is built on first use, which is the restore step in onCreateView.
     */
    private val imagePicker: ImagePicker by lazy {ImagePickerManager.newInstance(this)}
    /**
     * All three launchers are registered as field initializers because registerForActivityResult
     * must be called before the fragment reaches the CREATED state.
     */
    private val cameraActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        when (it.resultCode) {
            Activity.RESULT_OK-> {
                // A null URI means there is nothing to crop, so the result is dropped.
                val uri = imagePicker.getImageUriFromActivityResultData(it.data, ImageSourceOption.Camera)
                if (uri != null) {
                    openPhotoCropperActivity(uri)
                }
            }
            Activity.RESULT_CANCELED-> {
                // On cancel the picker may still resolve the URI prepared for the capture, and the
                // presenter is asked to remove that temporary file.
                val uri = imagePicker.getImageUriFromActivityResultData(it.data, ImageSourceOption.Camera)
                    if (uri != null) {
                    presenter?.removeTempImageFile(context?.contentResolver, uri)
                }
            }
        }

    }
    private val galleryActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Gallery results need both OK and non-null data; a cancelled gallery pick needs no
        // cleanup.
        if (it.data != null && it.resultCode == Activity.RESULT_OK) {
            val uri = imagePicker.getImageUriFromActivityResultData(it.data, ImageSourceOption.Gallery)
            if (uri != null) {
                openPhotoCropperActivity(uri)
            }
        }
    }

    private val photoCropperLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only a confirmed crop reaches the presenter; cancelling the cropper leaves the current
        // photo unchanged.
        if (it.resultCode == Activity.RESULT_OK) {
            presenter?.processNewImageUri(PhotoCropperActivity.getUriCroppedBitmapFromIntent(it.data))
        }
    }

    private fun openPhotoCropperActivity(imageUri: Uri) {
        // Builds the cropper intent for the picked image with a circular frame; its result comes
        // back through photoCropperLauncher.
        val intent = PhotoCropperActivity.callingIntent(
            requireContext(),
            imageUri,
            false,
            getString(R.string.photoCropper_pinchAndAdjust),
            null,
            PhotoCropperFrameShape.CIRCULAR,
        )
        photoCropperLauncher.launch(intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ProfileHeaderBinding.inflate(inflater, container, false)
        // Restores what saveImageUriToBundle stored, so a camera result delivered to a recreated
        // fragment can still be resolved; savedInstanceState is null on first creation.
        imagePicker.restoreImageUriFromBundle(savedInstanceState)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is cleaned up while the binding still exists, then the binding is dropped
        // so no views are held after the view is gone.
        presenter?.cleanup()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the name and photo refresh after returning from the cropper or
        // the loyalty screen.
        presenter?.initializeData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The picker's URI is written before super so it is part of the saved state.
        imagePicker.saveImageUriToBundle(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = MeProfileHeaderPresenter(
            this,
            UserSettingsFactory.getInstance(requireContext().applicationContext),
            PreferencesModule.goAccessSettings(requireContext()),
            ProfilePictureUrlProviderImpl(requireContext()),
            ProfileApiFactory.getProfileApi(requireContext().applicationContext),
            ContentResolverFileWriter(requireContext().applicationContext),
            EventLoggerFactory.getEventLogger()
        )
        // Logged each time the view is created, including when it is recreated.
        presenter?.logMeTabViewedEvent()
        // The binding was set in onCreateView, so all three click streams are wired here.
        binding?.let { 
            setProfileImageClicks(it)
            setLoyaltyProfileImageClicks(it)
            setLoyaltyProfileHeaderClicks(it)
        }
    }

    override fun getCallbackActivity(): FragmentActivity {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        return activity ?: requireActivity()
    }

    /**
     * Both image views are filled because only one header is visible at a time. A null or empty
     * URL sets the placeholder directly; otherwise Glide shows the placeholder while loading and
     * on failure. If there is no context, nothing is drawn.
     */
    override fun loadProfilePicture(profPicUrl: String?) {
        context?.let {
            binding?.profileImage?.apply {
                if(profPicUrl.isNullOrEmpty()) {
                    setImageResource(R.drawable.ic_profile_placeholder_camera)
                } else {
                    Glide.with(it).load(profPicUrl)
                        .centerCrop()
                        .placeholder(com.ixmevel.callevel.ui.R.drawable.ic_profile_placeholder_camera)
                        .error(com.ixmevel.callevel.ui.R.drawable.ic_profile_placeholder_camera)
                        .into(this)
                }
            }
            binding?.loyaltyProfileImage?.apply {
                if(profPicUrl.isNullOrEmpty()) {
                    setImageResource(com.ixmevel.callevel.ui.R.drawable.ic_profile_placeholder_camera)
                } else {
                    Glide.with(it).load(profPicUrl)
                        .centerCrop()
                        .placeholder(com.ixmevel.callevel.ui.R.drawable.ic_profile_placeholder_camera)
                        .error(com.ixmevel.callevel.ui.R.drawable.ic_profile_placeholder_camera)
                        .into(this)
                }
            }
        }
    }

    override fun loadUserName(name: String) {
        binding?.let{
            it.nameTextView.text = name
            it.loyaltyNameTextView.text = name
        }
    }

    override fun requestPermissionsAndStartPhotoActivity(
        imageSourceOption: ImageSourceOption,
        requestCode: Int
    ) {
        // Launching waits until the permission stream emits, and is moved to the main thread
        // first.
        autoDisposable.add(
            imagePicker.requestPermissions(imageSourceOption)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (imageSourceOption) {
                        ImageSourceOption.Camera -> {
                            cameraActivityResultLauncher.launch(imagePicker.intentForImageSourceOption(imageSourceOption))
                        }
                        ImageSourceOption.Gallery -> {
                            galleryActivityResultLauncher.launch(imagePicker.intentForImageSourceOption(imageSourceOption))
                        }
                        // These options start no activity from here.
                        ImageSourceOption.RemovePhoto, ImageSourceOption.Cancel -> Unit
                    }
                },
                {
                    // A permission error is only logged, so no picker opens and the user sees
                    // nothing.
                    logE("Error requesting permissions", it)
                })
        )
    }

    override fun showAddDialogFragment(enableRemove: Boolean) {
        // The dialog receives the presenter so that a choice made in it can reach the presenter;
        // enableRemove is passed through as given.
        val dialogFragment = AddPhotoDialogFragment.newInstance(enableRemove, presenter)
        dialogFragment.show(childFragmentManager, "AddPhotoDialogFragment")
    }

    override fun showUploadErrorToast() {
        // Uses the nullable context, so this is meant to be called only while the fragment is
        // attached.
        Toast.makeText(context, R.string.profile_photo_upload_error, Toast.LENGTH_SHORT).show()
    }

    override fun toggleEliteBadge(hasElite: Boolean) {
        // Both badges are set so the state holds whichever header is visible.
        binding?.goBadge?.visibility = if (hasElite) View.VISIBLE else View.GONE
        binding?.loyaltyGoBadge?.visibility = if (hasElite) View.VISIBLE else View.GONE
    }

    private fun setProfileImageClicks(it: ProfileHeaderBinding) {
        // Each subscription is added to autoDisposable. Both profile images call the same
        // presenter method, so either header opens the same photo flow.
        autoDisposable.add(
            it.profileImage.clicks().observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    presenter?.profilePictureClicked()
                }, {
                    logE("Error in user profile image click", it)
                })
        )
    }

    private fun setLoyaltyProfileImageClicks(it: ProfileHeaderBinding) {
        autoDisposable.add(
            it.loyaltyProfileImage.clicks().observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    presenter?.profilePictureClicked()
                }, {
                    logE("Error in user profile image click", it)
                })
        )
    }

    private fun setLoyaltyProfileHeaderClicks(it: ProfileHeaderBinding) {
        // Clicks on the whole loyalty header go to the presenter, which decides whether to call
        // openLoyalty.
        autoDisposable.add(
            it.loyaltyProfileHeader.clicks().observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    presenter?.loyaltyHeaderClicked()
                }, {
                    logE("Error in loyalty header click", it)
                })
        )
    }


    override fun openLoyalty() {
        // Opening the loyalty screen is left to the loyalty badge helper.
        LoyaltyModule.getLoyaltyBadgeHelper(requireContext()).handleClick(requireContext())
    }

    override fun enableLoyaltyHeader() {
        // Swaps the plain header for the loyalty header; nothing in this fragment switches it
        // back.
        binding?.profileHeader?.visibility = View.GONE
        binding?.loyaltyProfileHeader?.visibility = View.VISIBLE
        binding?.loyaltyProfileHeader?.background = AppCompatResources.getDrawable(requireContext(), com.ixmevel.callevel.pro.R.drawable.asics_gradient_background)
    }
}
