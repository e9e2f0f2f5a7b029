/*
 * Shows the user's profile header (name, profile picture, elite badge and a weekly streak counter)
 * and runs the flow for picking, cropping and handing off a new profile photo. The fragment is the
 * view for MeProfileHeaderPresenter, which it builds in onViewCreated; the presenter is told of
 * picture taps and calls back into the loading, dialog and permission methods here. A chosen
 * camera or gallery source requests permissions and launches a picker, the returned Uri goes to
 * PhotoCropperActivity, and the cropped Uri goes back to the presenter. Rx subscriptions are added
 * to autoDisposable, and the binding is cleared in onDestroyView, so every UI write goes through
 * null-safe binding access.
 */
package com.ixmevel.callevel.me.profile.header

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.profile.ui.viewmodels.MeStreakViewModel
import com.ixmevel.callevel.photo.PhotoCropperActivity
import com.ixmevel.callevel.photo.PhotoCropperFrameShape
import com.ixmevel.callevel.photo.helper.ImagePickerManager
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl
import com.ixmevel.callevel.pro.databinding.ProfileHeaderBinding
import com.ixmevel.callevel.profile.api.ProfileApiFactory
import com.ixmevel.callevel.profile.dialog.AddPhotoDialogFragment
import com.ixmevel.callevel.profile.header.MeProfileHeaderPresenter
import com.ixmevel.callevel.profile.header.MeProfileHeaderViewType
import com.ixmevel.callevel.profile.ProfilePictureUrlProviderImpl
import com.ixmevel.callevel.me.util.ContentResolverFileWriter
import com.ixmevel.callevel.settings.me.MeStreakSettings
import com.ixmevel.callevel.streaks.StreaksActivity
import com.ixmevel.callevel.streaks.ui.me.StreakCounter
import com.ixmevel.callevel.streaks.repository.StreaksFactory
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.photo.helper.ImagePicker
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers

class MeProfileHeaderFragment : BaseFragment(), MeProfileHeaderViewType {
    /**
     * Set in onCreateView and cleared in onDestroyView; every access uses safe calls, so callbacks
     * that arrive while no view exists do nothing.
     */
    private var binding: ProfileHeaderBinding? = null
    /**
     * Created in onViewCreated; until then every presenter?. call, including those from the result
     * launchers, is skipped.
     */
    private var presenter: MeProfileHeaderPresenter? = null

    /**
     * Built on first access, which is checkForStreak during onCreateView; it calls requireContext,
     * so it must not be touched before the fragment is attached.
     */
    private val meStreakViewModel: MeStreakViewModel by viewModelBuilder {
        val userSettings = UserSettingsFactory.getInstance(requireContext())
        MeStreakViewModel(
            StreaksFactory.getProvider(requireContext()),
            MeStreakSettings(userSettings),
            EventLoggerFactory.getEventLogger(),
            StartEndDateUtilImpl(userSettings),
        )
    }

    /**
     * First touched by the restore call in onCreateView, so the picker exists before any picker
     * result or permission request uses it.
     */
    private val imagePicker: ImagePicker by lazy {
        ImagePickerManager.newInstance(this)
    }

    /**
     * The Activity Result API needs launchers registered before the fragment reaches CREATED,
     * which is why all three are field initializers.
     */
    private val cameraActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            when (result.resultCode) {
                AppCompatActivity.RESULT_OK -> {
                    val imageUri = imagePicker.getImageUriFromActivityResultData(
                        data,
                        ImageSourceOption.Camera,
                    )
                    if (imageUri != null) {
                        openPhotoCropperActivity(imageUri)
                    }
                }
                // A cancelled capture still resolves a Uri from the same result data, which may be
                // null here; a non-null Uri is handed to the presenter to delete as a temporary
                // file.
                AppCompatActivity.RESULT_CANCELED -> {
                    val imageUri = imagePicker.getImageUriFromActivityResultData(
                        data,
                        ImageSourceOption.Camera,
                    )
                    if (imageUri != null) {
                        presenter?.removeTempImageFile(context?.contentResolver, imageUri)
                    }
                }
            }
        }

    /**
     * Unlike the camera branch, a null data intent or a non-OK result does nothing, and no cleanup
     * is attempted.
     */
    private val galleryActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.also { data ->
                if (result.resultCode == AppCompatActivity.RESULT_OK) {
                    val imageUri = imagePicker.getImageUriFromActivityResultData(
                        data,
                        ImageSourceOption.Gallery,
                    )
                    if (imageUri != null) {
                        openPhotoCropperActivity(imageUri)
                    }
                }
            }
        }

    /**
     * Only an OK result is forwarded; the cropped image's Uri is read from the result intent and
     * passed to the presenter.
     */
    private val photoCropperLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == AppCompatActivity.RESULT_OK) {
                presenter?.processNewImageUri(
                    PhotoCropperActivity.getUriCroppedBitmapFromIntent(result.data)
                )
            }
        }

    /**
     * API 34 and later use overrideActivityTransition with OPEN; older releases fall back to the
     * deprecated overridePendingTransition. It is called right after startActivity so the slide
     * applies to that launch.
     */
    private fun applyActivityLaunchTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requireActivity().overrideActivityTransition(
                AppCompatActivity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slide_in_left,
                R.anim.slide_out_left,
            )
        } else {
            @Suppress("DEPRECATION")
            requireActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        }
    }

    private fun checkForStreak() {
        // The week's start and end are read once per call and shared by the goal check, the
        // days-left count and nothing else.
        val startEndDateUtil = StartEndDateUtilImpl.newInstance(requireContext())
        val startDate = startEndDateUtil.getThisWeekStart()
        val endDate = startEndDateUtil.getThisWeekEnd()

        // Runs from onCreateView, so each new view fetches again; results are observed on the main
        // thread because they write to views. The counter is made visible only on success, and an
        // error is just logged.
        meStreakViewModel.fetchCurrentStreak()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { streakDto ->
                    binding?.streakCounter?.visibility = View.VISIBLE
                    // The composable gets the current streak, whether this week's goal is met
                    // between startDate and endDate, and the days left until endDate; its click
                    // logs an event, opens the streaks screen with the stats, then applies the
                    // slide.
                    binding?.streakCounter?.setContent {
                        StreakCounter(
                            streak = streakDto.streakStats.currentStreak,
                            isGoalReached = streakDto.streakStats.completedThisWeek(startDate, endDate),
                            daysLeft = streakDto.streakStats.getDateTillEoW(endDate),
                            shouldAnimateCounter = streakDto.shouldAnimateCounter,
                            onClick = {
                                meStreakViewModel.logStreakClickedEvent()
                                startActivity(
                                    StreaksActivity.newIntent(
                                        requireContext(),
                                        streakDto.streakStats,
                                    ),
                                )
                                applyActivityLaunchTransition()
                            },
                        )
                    }
                },
                { e -> logE(this, e) },
            ).addTo(autoDisposable)
    }

    /**
     * Opens the cropper with a circular frame and a pinch-and-adjust hint; its result comes back
     * through photoCropperLauncher.
     */
    private fun openPhotoCropperActivity(imageUri: Uri) {
        val intentForCroppingImg = PhotoCropperActivity.callingIntent(
            requireContext(),
            imageUri,
            false,
            getString(R.string.photoCropper_pinchAndAdjust),
            null,
            PhotoCropperFrameShape.CIRCULAR,
        )

        photoCropperLauncher.launch(intentForCroppingImg)
    }

    /**
     * Sets the click listeners for the [ProfileHeaderBinding.profileImage] imageView
     */
    private fun setProfileImageClicks(profileBinding: ProfileHeaderBinding) {
        // Each tap is mapped to Unit and forwarded to the presenter on the main thread; the
        // subscription lives in autoDisposable.
        RxView.clicks(profileBinding.profileImage)
            .map { Unit }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { presenter?.profilePictureClicked() },
                { logE(this, "Error in user profile image click", it) },
            )
            .also { autoDisposable.add(it) }
    }

    /**
     * Returns the host activity, or throws IllegalStateException through requireActivity when the
     * fragment is not attached.
     */
    override fun getCallbackActivity() = activity ?: requireActivity()

    override fun loadProfilePicture(profPicUrl: String?) {
        // With no context or no view there is nothing to draw into, so the call returns silently.
        val context = context ?: return
        val photoView = binding?.profileImage ?: return

        // A null or empty URL shows the camera placeholder directly instead of starting a Glide
        // request.
        if (profPicUrl.isNullOrEmpty()) {
            photoView.setImageResource(R.drawable.ic_profile_placeholder_camera)
            return
        }

        // The same placeholder is shown while loading and on failure, so a broken URL looks like
        // no picture at all.
        Glide.with(context)
            .load(profPicUrl)
            .centerCrop()
            .placeholder(R.drawable.ic_profile_placeholder_camera)
            .error(R.drawable.ic_profile_placeholder_camera)
            .into(photoView)
    }

    override fun loadUserName(name: String) {
        binding?.nameTextView?.text = name
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = ProfileHeaderBinding.inflate(inflater, container, false)

        // Pairs with saveImageUriToBundle in onSaveInstanceState; on first creation the bundle is
        // null.
        imagePicker.restoreImageUriFromBundle(savedInstanceState)

        checkForStreak()

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is cleaned up before the binding is dropped; the object itself stays until
        // the next onViewCreated replaces it.
        presenter?.cleanup()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the header reloads after returning from the picker, the cropper
        // or the streaks screen.
        presenter?.initializeData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so the picker's Uri is in the bundle that gets saved.
        imagePicker.saveImageUriToBundle(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // A new presenter is built for every view; the long-lived dependencies get the application
        // context rather than the fragment's. The viewed event is logged each time a view is
        // created.
        presenter = MeProfileHeaderPresenter(
            view = this,
            userSettingsFactory = UserSettingsFactory.getInstance(context.applicationContext),
            goAccessSettings = PreferencesModule.goAccessSettings(context),
            profilePictureURlProvider = ProfilePictureUrlProviderImpl(context),
            profileApi = ProfileApiFactory.getProfileApi(context.applicationContext),
            fileWriter = ContentResolverFileWriter(context.applicationContext),
            eventLogger = EventLoggerFactory.getEventLogger(),
        ).apply {
            logMeTabViewedEvent()
        }

        binding?.apply {
            setProfileImageClicks(this)
        }
    }

    override fun requestPermissionsAndStartPhotoActivity(
        imageSourceOption: ImageSourceOption,
        requestCode: Int,
    ) {
        // The picker intent is launched only after the permission request succeeds; a failed
        // request is logged and nothing opens.
        imagePicker.requestPermissions(imageSourceOption)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    when (imageSourceOption) {
                        ImageSourceOption.Camera -> {
                            cameraActivityResultLauncher.launch(
                                imagePicker.intentForImageSourceOption(
                                    imageSourceOption,
                                ),
                            )
                        }
                        ImageSourceOption.Gallery -> {
                            galleryActivityResultLauncher.launch(
                                imagePicker.intentForImageSourceOption(imageSourceOption),
                            )
                        }
                        // Removing the photo or cancelling opens no picker.
                        ImageSourceOption.RemovePhoto, ImageSourceOption.Cancel -> Unit
                    }
                },
                { logE(this, "Error requesting permissions", it) },
            ).also { autoDisposable.add(it) }
    }

    override fun showAddDialogFragment(enableRemove: Boolean) {
        // The presenter is passed to the dialog, and the child fragment manager ties the dialog to
        // this fragment's lifecycle.
        AddPhotoDialogFragment.newInstance(enableRemove, presenter)
            .show(childFragmentManager, "AddPhotoDialogFragment")
    }

    override fun showUploadErrorToast() {
        Toast.makeText(context, com.ixmevel.callevel.ui.R.string.profile_photo_upload_error, Toast.LENGTH_SHORT)
            .show()
    }

    override fun toggleEliteBadge(hasElite: Boolean) {
        binding?.let {
            // GONE rather than INVISIBLE, so a hidden badge takes no space in the layout.
            it.goBadge.visibility = if (hasElite) View.VISIBLE else View.GONE
        }
    }
}
