/*
 * Shows one tracked shoe's profile: distance progress, activity totals, two stat properties, an
 * optional photo, and links or toolbar actions to retire, delete, edit, switch or shop for shoes.
 * User input becomes ShoeProfileEvent.View values pushed into a single relay, which the view model
 * consumes through bindToViewEvents. The ShoeProfileEvent.ViewModel values it emits come back on
 * the main thread to processViewModelEvent, which renders or navigates. The subscription is made
 * in onCreate, before any view exists, so rendering paths check the nullable binding first.
 * Bottom-sheet choices and photo results arrive through child-fragment menu streams and activity
 * results, and are turned back into view events.
 */
package com.ixmevel.callevel.shoes.presentation.profile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.dialog.PermissionRequestDialogFragment
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.photo.PhotoCropperActivity
import com.ixmevel.callevel.ui.photo.helper.ImagePicker
import com.ixmevel.callevel.photo.helper.ImagePickerManager
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentShoeProfileBinding
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.ShoeTrackerProfileUtils
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolderViewModel
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerExitHandler
import com.ixmevel.callevel.shoes.presentation.ShoeTrackingProgressStyle
import com.ixmevel.callevel.shoes.presentation.common.ShoeTrackerUrlProvider
import com.ixmevel.callevel.shoes.presentation.di.ShoeTrackerDependenciesProvider
import com.ixmevel.callevel.shoetracker.presentation.onboarding.distancegoal.ShoeDistanceGoalDialogFragment
import com.ixmevel.callevel.shoes.presentation.tooltip.profile.ShoeProfileEditTooltipManager
import com.ixmevel.callevel.ui.BottomSheetMenuFragment
import com.ixmevel.callevel.ui.TextBannerView
import com.ixmevel.callevel.ui.TrackingProgressBar
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Uses BaseFragment's autoDisposable and viewAutoDisposable containers for subscriptions, and its
 * preferenceManager when building the view model's URL provider.
 */
class ShoeProfileFragment : BaseFragment() {
    /**
     * Built from the application context. The same instance formats labels here and is handed to
     * the view model, so both sides apply one set of distance and label rules.
     */
    private val shoeTrackerProfileUtils: ShoeTrackerProfileUtils by lazy {
        val applicationContext = requireContext().applicationContext
        val shoeTrackerCommonUtils =
            ShoeTrackerDependenciesProvider.Factory.create(applicationContext).shoeTrackerCommonUtils
        ShoeTrackerProfileUtils(context = applicationContext, shoeTrackerCommonUtils)
    }

    /**
     * Navigation arguments; only isNewShoe is read, to decide whether the distance-goal dialog may
     * appear.
     */
    private val args: ShoeProfileFragmentArgs by navArgs()
    /**
     * The factory ignores modelClass and always builds a ShoeProfileViewModel. The unchecked cast
     * holds only because viewModels asks for that type. It runs on first access of viewModel,
     * which happens in onCreate, so requireContext is valid there.
     */
    private val viewModel: ShoeProfileViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val applicationContext = requireContext().applicationContext
                val dependenciesProvider =
                    ShoeTrackerDependenciesProvider.Factory.create(applicationContext)
                // Scoped to the host activity, so this is the same instance any other fragment in
                // that activity gets from activityViewModels.
                val parentViewModel: ShoeTrackerDataHolderViewModel by activityViewModels()
                return ShoeProfileViewModel(
                    app = parentViewModel,
                    dependenciesProvider.shoesRepository,
                    ShoeTrackerUrlProvider(preferenceManager, LocaleFactory.provider(requireContext())),
                    shoeTrackerProfileUtils = shoeTrackerProfileUtils,
                    eventLogger = EventLoggerFactory.getEventLogger(),
                    shoeProfileEditTooltipManager = ShoeProfileEditTooltipManager.create(requireContext())
                ) as T
            }
        }
    }

    /**
     * Carries every view event to the view model. A PublishRelay keeps no past values and never
     * terminates, so events accepted before bindToViewEvents subscribes are dropped. That is why
     * the subscription is made in onCreate, ahead of the Created and Started events.
     */
    private val viewEventRelay = PublishRelay.create<ShoeProfileEvent.View>()
    private val permissionsFacilitator by lazy { PermissionsManager.newInstance(this) }
    private val imagePickerManager: ImagePicker by lazy { ImagePickerManager(requireActivity()) }
    /**
     * Ids "1" and "2" are the contract with onRetireShoeOptionSelected: "1" confirms and "2"
     * cancels. Built lazily because getString needs an attached context.
     */
    private val retireShoeMenuOptions: ArrayList<BottomSheetMenuFragment.MenuOption> by lazy {
        val yesOptionText = getString(R.string.shoeTracker_retireShoesDialog_yes)
        val noOptionText = getString(R.string.shoeTracker_retireShoesDialog_no)
        arrayListOf(BottomSheetMenuFragment.MenuOption("1", yesOptionText), BottomSheetMenuFragment.MenuOption("2", noOptionText))
    }
    /**
     * Same "1"/"2" id contract, read by onDeleteShoeOptionSelected, with delete-specific confirm
     * text and the shared cancel label.
     */
    private val deleteShoeMenuOptions: ArrayList<BottomSheetMenuFragment.MenuOption> by lazy {
        val yesOptionText = getString(R.string.shoeTracker_Details_Delete_Yes)
        val noOptionText = getString(R.string.global_cancel)
        arrayListOf(BottomSheetMenuFragment.MenuOption("1", yesOptionText), BottomSheetMenuFragment.MenuOption("2", noOptionText))
    }
    /**
     * Cached flags read by onPrepareOptionsMenu and written only through setupActionBar. Both
     * start false, so the toolbar items stay hidden until an Actions event arrives.
     */
    private var shouldShowDeleteShoeButton: Boolean = false
    private var shouldShowShoeDetailsButton: Boolean = false

    /**
     * Starts disabled. onCreateView enables it and onDestroyView disables it, so it only
     * intercepts back while the view exists. On a press it turns itself off and hands the decision
     * to the view model through the Back event, so a later back call falls through to other
     * handlers instead of landing here again.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            isEnabled = false
            viewEventRelay.accept(ShoeProfileEvent.View.Back)
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws outside that
     * span, so code that can run without a view checks _binding directly.
     */
    private var _binding: FragmentShoeProfileBinding? = null
    private val binding get() = _binding!!
    /**
     * Held in memory only, so within one fragment instance the goal dialog is shown at most once,
     * even though Stats events can arrive repeatedly.
     */
    private var hasShownDistanceGoalModal = false

    /**
     * Shown on parentFragmentManager rather than childFragmentManager, so onAttachFragment here
     * never sees it. Applies only to screens opened with isNewShoe set.
     */
    private fun checkShouldShowDistanceGoalModal(shoeId: String) {
        if (args.isNewShoe && !hasShownDistanceGoalModal) {
            ShoeDistanceGoalDialogFragment.newInstance(shoeId).apply {
                show(this@ShoeProfileFragment.parentFragmentManager, TAG_SHOE_DISTANCE_GOAL)
            }
            hasShownDistanceGoalModal = true
        }
    }

    /**
     * Sums trips over every activity type, asks the utils for the full label, then styles only the
     * first occurrence of the total's digits. Example: 3 runs and 5 walks give 8; for a label "8
     * activities" the span covers index 0 to 1 and gets style.activitiesTextAppearance.
     */
    private fun formatTotalNumberOfActivities(stats: ShoeTripStats, style: ShoeTrackingProgressStyle): Spannable {
        val totalActivities = stats.tripStatsForActivityType.values.map { it.numOfTrips }.sum()
        val labelForTotalNumberOfActivities = shoeTrackerProfileUtils.totalActivitiesText(stats, totalActivities=totalActivities)

        val formattedText = SpannableString(labelForTotalNumberOfActivities)
        formattedText.setSpan(
            TextAppearanceSpan(context, style.activitiesTextAppearance),
            labelForTotalNumberOfActivities.indexOf(totalActivities.toString()),
            labelForTotalNumberOfActivities.indexOf(totalActivities.toString()) + totalActivities.toString().length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return formattedText
    }

    /**
     * With the flag true, the retire button sits below the browse button, with the progress-bar
     * CTA top margin and no bottom margin. With the flag false, it sits inside bgRetireShoes,
     * pinned to its top and to the parent bottom with the retire margins. Each branch sets the
     * other anchoring's constraints to UNSET so the two never conflict.
     */
    private fun handleRetireShoesLocation(retireShoesIsConfirmed: Boolean) {
        binding.btnRetireShoes.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topToTop = if (retireShoesIsConfirmed) ConstraintLayout.LayoutParams.UNSET else binding.bgRetireShoes.id
            topToBottom = if (retireShoesIsConfirmed) binding.btnBrowseShoes.id else ConstraintLayout.LayoutParams.UNSET
            bottomToBottom = if (retireShoesIsConfirmed) ConstraintLayout.LayoutParams.UNSET else ConstraintLayout.LayoutParams.PARENT_ID
            this.topMargin = if (retireShoesIsConfirmed) resources.getDimension(R.dimen.shoe_tracker_profile_margin_progress_bar_cta_shoes).toInt() else resources.getDimension(R.dimen.shoe_tracker_onboarding_button_top_margin).toInt()
            this.bottomMargin = if (retireShoesIsConfirmed) 0 else resources.getDimension(R.dimen.retire_shoes_margin_top_bottom).toInt()
        }

        // The divider follows whichever button ends up lowest: below retire when retire moved
        // under browse, otherwise below browse.
        binding.buttonDivider.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topToBottom = if (retireShoesIsConfirmed) binding.btnRetireShoes.id else binding.btnBrowseShoes.id
        }
    }

    /**
     * Ids other than "1" and "2" send nothing.
     */
    private fun onDeleteShoeOptionSelected(menuOption: BottomSheetMenuFragment.MenuOption) {
        when (menuOption.id) {
            "1" -> viewEventRelay.accept(ShoeProfileEvent.View.DeleteShoe.Confirm)
            "2" -> viewEventRelay.accept(ShoeProfileEvent.View.DeleteShoe.Cancel)
        }
    }

    /**
     * The view event is sent before the permission request starts, so the view model learns the
     * choice even if permission is then denied. Remove and cancel only emit events; the view model
     * decides what follows.
     */
    private fun onImageSourceOptionSelected(menuOption: BottomSheetMenuFragment.MenuOption) {
        when (menuOption.id) {
            ImageSourceOption.Camera.id -> {
                viewEventRelay.accept(ShoeProfileEvent.View.TakePhotoWithCamera)
                requestPermissionsAndStartPhotoActivity(ImageSourceOption.Camera, REQUEST_CODE_CAMERA)
            }
            ImageSourceOption.Gallery.id -> {
                viewEventRelay.accept(ShoeProfileEvent.View.SelectPhotoFromGallery)
                requestPermissionsAndStartPhotoActivity(ImageSourceOption.Gallery, REQUEST_CODE_GALLERY)
            }
            ImageSourceOption.RemovePhoto.id -> viewEventRelay.accept(ShoeProfileEvent.View.RemovePhoto)
            ImageSourceOption.Cancel.id -> viewEventRelay.accept(ShoeProfileEvent.View.CancelPhoto)
        }
    }

    private fun onRetireShoeOptionSelected(menuOption: BottomSheetMenuFragment.MenuOption) {
        when (menuOption.id) {
            "1" -> viewEventRelay.accept(ShoeProfileEvent.View.RetireShoes.Confirm)
            "2" -> viewEventRelay.accept(ShoeProfileEvent.View.RetireShoes.Cancel)
        }
    }

    /**
     * The cropped image comes back to onActivityResult under REQUEST_CODE_PHOTO_CROPPER, where it
     * becomes a SetPhoto event.
     */
    private fun openPhotoCropperActivity(imageUri: Uri) {
        val activityIntent = PhotoCropperActivity.callingIntent(
            requireContext(),
            imageUri,
            false,
            getString(R.string.photoCropper_makeShoesFit)
        )
        startActivityForResult(activityIntent, REQUEST_CODE_PHOTO_CROPPER)
    }

    /**
     * Runs on the main thread for every view-model event. Events can arrive while no view exists,
     * so each rendering branch skips its work when _binding is null. The distance-goal check still
     * runs, because it needs only the fragment manager.
     */
    private fun processViewModelEvent(viewModelEvent: ShoeProfileEvent.ViewModel) {
        when (viewModelEvent) {
            is ShoeProfileEvent.ViewModel.Show.Stats -> {
                if (_binding != null) showShoe(viewModelEvent.shoe, viewModelEvent.shoeTripStats)
                val shoeId = viewModelEvent.shoe.shoeId
                checkShouldShowDistanceGoalModal(shoeId)
            }
            is ShoeProfileEvent.ViewModel.Show.Actions -> if (_binding != null) showLinks(
                viewModelEvent.switchShoes,
                viewModelEvent.learnMoreAboutShoes,
                viewModelEvent.shoeFinder,
                viewModelEvent.retireShoe,
                viewModelEvent.browseShoes,
                viewModelEvent.setPhoto,
                viewModelEvent.deleteShoe,
                viewModelEvent.editShoe
            )
            is ShoeProfileEvent.ViewModel.Navigation -> {
                // Any navigation first hides the edit tooltip, using ?. because the view may
                // already be destroyed.
                _binding?.editCtaTooltip?.visibility = View.GONE
                when (viewModelEvent) {
                    is ShoeProfileEvent.ViewModel.Navigation.ShoeDetails -> goToShoeDetails()
                    is ShoeProfileEvent.ViewModel.Navigation.SwitchShoes -> goToSwitchShoes()
                    is ShoeProfileEvent.ViewModel.Navigation.ExternalBrowser -> goToExternalBrowser(
                        viewModelEvent.url
                    )
                    is ShoeProfileEvent.ViewModel.Navigation.RetirementCelebration -> goToRetirementCelebrationScreen()
                    is ShoeProfileEvent.ViewModel.Navigation.Exit -> ShoeTrackerExitHandler(activity).exitShoeTrackerShoeSelected(
                        viewModelEvent.shoeId
                    )
                    is ShoeProfileEvent.ViewModel.Navigation.BackToRetiredShoesOrHome -> goBackToRetiredShoesOrHome()
                }
            }
            is ShoeProfileEvent.ViewModel.RetireShoes -> showConfirmRetireShoe()
            is ShoeProfileEvent.ViewModel.DeleteShoe -> showConfirmDeleteShoe()
            is ShoeProfileEvent.ViewModel.Show.EditBtnTooltip -> if (_binding != null) showEditBtnTooltip()
        }
    }

    /**
     * If the previous destination is the retired-shoes list, returns to it through the activity's
     * back press, disabling the callback first so the press is not caught here again. Otherwise
     * pops back to shoeTrackerHomeFragment and keeps it. popBackStack returns false when home is
     * not on the back stack, and only then is home navigated to as a new destination. Does nothing
     * when the fragment has no view.
     */
    private fun goBackToRetiredShoesOrHome() {
        view?.findNavController()?.let { navController: NavController ->
            val backStackEntry: NavBackStackEntry? = navController.previousBackStackEntry
            val isRetiredShoesScreen = (backStackEntry != null && backStackEntry.destination != null && backStackEntry.destination.id == R.id.retiredShoesFragment)
            if (isRetiredShoesScreen) {
                onBackPressedCallback.isEnabled = false
                activity?.onBackPressed()
            } else if (!navController.popBackStack(R.id.shoeTrackerHomeFragment, false)) {
                val action = ShoeProfileFragmentDirections.actionShoeProfileFragmentToShoeTrackerHomeFragment()
                view?.findNavController()?.navigate(action)
            }
        }
    }

    /**
     * Hands the URL to whichever activity handles ACTION_VIEW for it.
     */
    private fun goToExternalBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, url.toUri())
        startActivity(intent)
    }

    private fun goToRetirementCelebrationScreen() {
        val action = ShoeProfileFragmentDirections.actionShoeProfileFragmentToRetirementCelebrationFragment()
        view?.findNavController()?.navigate(action)
    }

    private fun goToShoeDetails() {
        val action = ShoeProfileFragmentDirections.actionShoeProfileFragmentToShoeDetailsFragment()
        view?.findNavController()?.navigate(action)
    }

    private fun goToSwitchShoes() {
        // Passes null as the only argument of the select-shoes action.
        val action = ShoeProfileFragmentDirections.actionShoeProfileFragmentToSelectShoesFragment(null)
        view?.findNavController()?.navigate(action)
    }

    /**
     * Permissions come from the picker for the chosen source. Each one must map to true in the
     * result, and a missing entry counts as denied. On success the picker's intent is launched
     * with the given request code, which onActivityResult uses to tell camera from gallery.
     * Otherwise a rationale dialog is shown for the first permission the result marks false.
     * Errors are only logged.
     */
    private fun requestPermissionsAndStartPhotoActivity(imageSourceOption: ImageSourceOption, requestCode: Int) {
        val requiredPermissions = imagePickerManager.permissionsForImageSourceOption(imageSourceOption)
        val disposable = permissionsFacilitator.requestPermissions(requiredPermissions)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { permissionsResultMap: Map<PermissionsFacilitatorRx.Permission, Boolean> ->
                    val allPermissionsWereGranted = requiredPermissions.all { permissionsResultMap[it] ?: false }
                    if (allPermissionsWereGranted) {
                        val photoActivityIntent = imagePickerManager.intentForImageSourceOption(imageSourceOption)
                        startActivityForResult(photoActivityIntent, requestCode)
                    } else {
                        val requiredButUnavailablePermissions = permissionsResultMap.filterNot { it.value }.map { it.key }
                        showPermissionDialog(requiredButUnavailablePermissions.first())
                    }
                }
            ) {
                    throwable -> LogUtil.e(TAG, "Error in requesting permission", throwable)
            }

        // Added to autoDisposable, like the view-model subscription, rather than
        // viewAutoDisposable, which holds the click streams.
        autoDisposable.add(disposable)
    }

    /**
     * Each click stream is mapped to a fixed view event and fed straight into the relay. These
     * streams go into viewAutoDisposable because they reference this view's widgets. The banner
     * and every optional link with its divider are then hidden until Stats and Actions events
     * decide what to show; btnRetireShoes and btnShoePhoto are not reset here.
     */
    private fun setUpUI() {
        viewAutoDisposable.add(binding.btnBrowseShoes.clicks().map { ShoeProfileEvent.View.BrowseShoes }.subscribe(viewEventRelay))
        viewAutoDisposable.add(binding.btnRetireShoes.clicks().map { ShoeProfileEvent.View.RetireShoes.Select }.subscribe(viewEventRelay))
        viewAutoDisposable.add(binding.switchShoes.clicks().map { ShoeProfileEvent.View.SwitchShoes }.subscribe(viewEventRelay))
        viewAutoDisposable.add(binding.learnMoreAboutShoes.clicks().map { ShoeProfileEvent.View.LearnMoreAboutShoes }.subscribe(viewEventRelay))
        viewAutoDisposable.add(binding.shoeFinder.clicks().map { ShoeProfileEvent.View.ShoeFinder }.subscribe(viewEventRelay))
        // Tapping the photo area requests details tagged SHOE_IMAGE, which tells it apart from the
        // toolbar's TOOLBAR_EDIT_BTN caller.
        viewAutoDisposable.add(binding.containerShoePhoto.clicks().map { ShoeProfileEvent.View.ShoeDetails(ShoeProfileEvent.View.EventCaller.SHOE_IMAGE) }.subscribe(viewEventRelay))
        binding.bannerGetNewShoes.visibility = View.GONE
        binding.btnBrowseShoes.visibility = View.GONE
        binding.switchShoes.visibility = View.GONE
        binding.switchShoesDivider.visibility = View.GONE
        binding.learnMoreAboutShoes.visibility = View.GONE
        binding.learnMoreAboutShoesDivider.visibility = View.GONE
        binding.shoeFinder.visibility = View.GONE
        binding.shoeFinderDivider.visibility = View.GONE
    }

    /**
     * invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, which reads these
     * fields. Storing them first is what lets the new values take effect.
     */
    private fun setupActionBar(shouldShowDeleteShoeButton: Boolean, shouldShowShoeDetailsButton: Boolean) {
        this.shouldShowDeleteShoeButton = shouldShowDeleteShoeButton
        this.shouldShowShoeDetailsButton = shouldShowShoeDetailsButton
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * Options appear in the order camera, gallery, optional remove, then cancel. The sheet is
     * shown on childFragmentManager with TAG_SHOE_PHOTO, so onAttachFragment routes its selections
     * to onImageSourceOptionSelected.
     */
    private fun showCameraSourceDialog(showRemovePhotoOption: Boolean) {
        val menuOptions = mutableListOf(
            BottomSheetMenuFragment.MenuOption(ImageSourceOption.Camera.id, requireContext().getString(R.string.shoeTracker_newPhoto)),
            BottomSheetMenuFragment.MenuOption(ImageSourceOption.Gallery.id, requireContext().getString(R.string.shoeTracker_photoLibrary))
        )

        if (showRemovePhotoOption) {
            menuOptions.add(BottomSheetMenuFragment.MenuOption(ImageSourceOption.RemovePhoto.id, requireContext().getString(R.string.shoeTracker_removePhoto)))
        }

        menuOptions.add(BottomSheetMenuFragment.MenuOption(ImageSourceOption.Cancel.id, requireContext().getString(R.string.global_cancel)))

        BottomSheetMenuFragment.newInstance(
            title = "",
            menuOptions = ArrayList(menuOptions)
        ).show(childFragmentManager, TAG_SHOE_PHOTO)
    }

    /**
     * The tag must match TAG_DELETE_SHOE in onAttachFragment; that is how selections reach
     * onDeleteShoeOptionSelected.
     */
    private fun showConfirmDeleteShoe() {
        val title = getString(R.string.shoeTracker_Details_Delete_Message)
        BottomSheetMenuFragment.newInstance(title, deleteShoeMenuOptions).show(childFragmentManager, TAG_DELETE_SHOE)
    }

    /**
     * Routed the same way as delete, through TAG_RETIRE_SHOE to onRetireShoeOptionSelected.
     */
    private fun showConfirmRetireShoe() {
        val title = getString(R.string.shoeTracker_retireShoesDialog_title)
        BottomSheetMenuFragment.newInstance(title, retireShoeMenuOptions).show(childFragmentManager, TAG_RETIRE_SHOE)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showEditBtnTooltip() {
        // Starts fully transparent, then fades in over 100 ms after a 500 ms delay.
        binding.editCtaTooltip.run {
            alpha = 0F
            visibility = View.VISIBLE

            animate()
                .alpha(1f)
                .setDuration(100)
                .setStartDelay(500)
                .start()
        }

        // A tap on the tooltip reports Pressed to the view model and hides the tooltip.
        binding.editCtaTooltip.setOnClickListener {
            viewEventRelay.accept(ShoeProfileEvent.View.EditBtnTooltip.Pressed)
            it.visibility = View.GONE
        }

        // Any touch on the root hides the tooltip. The listener returns false so the touch is not
        // consumed and still reaches the views underneath.
        binding.root.setOnTouchListener { _, _ ->
            binding.editCtaTooltip.visibility = View.GONE
            return@setOnTouchListener false
        }
    }

    /**
     * Applies one Actions event. deleteShoe and editShoe go to the toolbar menu, with editShoe
     * controlling the shoe-details item. The other flags toggle views, and each link's divider
     * shares its visibility.
     */
    private fun showLinks(
        switchShoes: Boolean,
        learnMoreAboutShoes: Boolean,
        shoeFinder: Boolean,
        retireShoe: Boolean,
        browseShoes: Boolean,
        setPhoto: Boolean,
        deleteShoe: Boolean,
        editShoe: Boolean
    ) {
        setupActionBar(deleteShoe, editShoe)
        binding.switchShoes.visibility = if (switchShoes) View.VISIBLE else View.GONE
        binding.switchShoesDivider.visibility = if (switchShoes) View.VISIBLE else View.GONE
        binding.learnMoreAboutShoes.visibility = if (learnMoreAboutShoes) View.VISIBLE else View.GONE
        binding.learnMoreAboutShoesDivider.visibility = if (learnMoreAboutShoes) View.VISIBLE else View.GONE
        binding.shoeFinder.visibility = if (shoeFinder) View.VISIBLE else View.GONE
        binding.shoeFinderDivider.visibility = if (shoeFinder) View.VISIBLE else View.GONE
        binding.btnRetireShoes.visibility = if (retireShoe) View.VISIBLE else View.GONE
        binding.btnBrowseShoes.visibility = if (browseShoes) View.VISIBLE else View.GONE
        binding.btnShoePhoto.visibility = if (setPhoto) View.VISIBLE else View.GONE
    }

    /**
     * Only the storage and camera permissions get a dialog; both use the storage message text,
     * each with its own title. Any other permission shows nothing, and nothing is shown when the
     * fragment has no context.
     */
    private fun showPermissionDialog(permission: PermissionsFacilitatorRx.Permission) {
        context?.let { theContext ->
            when (permission) {
                PermissionsFacilitatorRx.Permission.WRITE_STORAGE -> {
                    PermissionRequestDialogFragment.newInstance(theContext, getString(R.string.permissions_dialogStorageTitle), getString(R.string.permissions_dialogStorageMessage))
                        .show(childFragmentManager, TAG_PERMISSION_DIALOG)
                }
                PermissionsFacilitatorRx.Permission.CAMERA -> {
                    PermissionRequestDialogFragment.newInstance(theContext, getString(R.string.permissions_dialogCameraTitle), getString(R.string.permissions_dialogStorageMessage))
                        .show(childFragmentManager, TAG_PERMISSION_DIALOG)
                }
                else -> {}
            }
        }
    }

    /**
     * Called only when _binding is set; it rebuilds the whole shoe section on every Stats event.
     */
    private fun showShoe(shoe: Shoe, stats: ShoeTripStats) {
        val hasReachedGoalDistance = shoeTrackerProfileUtils.hasReachedGoalDistance(shoe, stats)
        // The banner shows when the goal distance is reached or isRetired equals 1, but the retire
        // button's position depends only on the goal distance. Example: a shoe with isRetired 1
        // that is short of its goal shows the banner, while the retire button stays anchored
        // inside bgRetireShoes.
        val shoeIsRetirable = hasReachedGoalDistance || (shoe.isRetired == 1)
        if (shoeIsRetirable) {
            binding.bannerGetNewShoes.visibility = View.VISIBLE
            binding.bannerGetNewShoes.setMessage(getString(R.string.shoeTracker_Banner_GetNewShoes))
            binding.bannerGetNewShoes.setStyles(TextBannerView.Styles(backgroundColorResId = R.color.foregroundColor, messageTextStyleResId = R.style.TextBanner_Message_Info))
        } else {
            binding.bannerGetNewShoes.visibility = View.GONE
        }
        handleRetireShoesLocation(hasReachedGoalDistance)

        val (title, subtitle) = shoeTrackerProfileUtils.titleAndSubtitleForShoe(shoe)
        binding.txtShoeTitle.text = title
        binding.txtShoeSubTitle.text = subtitle

        // Style and distance come from the same shoe and stats, so the value, unit and activity
        // count all use one matching set of text appearances.
        val style = shoeTrackerProfileUtils.trackingProgressStyleForDistances(shoe, stats)
        val totalCumulativeDistance: Double = shoeTrackerProfileUtils.totalCumulativeDistanceInMeters(shoe, stats)

        binding.txtShoeDistanceValue.text = shoeTrackerProfileUtils.labelForDistanceWithoutUnits(cumulativeDistance = totalCumulativeDistance, text = false)
        binding.txtShoeDistanceUnit.text = shoeTrackerProfileUtils.distanceUnitAbbreviation()

        binding.txtShoeDistanceValue.setTextAppearance(style.distanceValueTextAppearance)
        binding.txtShoeDistanceUnit.setTextAppearance(style.distanceUnitTextAppearance)

        binding.txtShoeDistanceActivities.text = formatTotalNumberOfActivities(stats, style)

        // The progress bar is drawn with its focus arrow hidden.
        binding.progressShoeCumulativeDistance.setTrackingProgress(shoeTrackerProfileUtils.trackingProgressDistancesForExistingShoe(shoe, stats, TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation.HIDDEN))

        // The list must hold at least two pairs; the first two fill the two property rows as name
        // and value.
        val shoeProperties = shoeTrackerProfileUtils.propertiesForShoe(stats)
        binding.shoeFirstProperty.setLabelName(shoeProperties[0].first)
        binding.shoeFirstProperty.setLabelValue(shoeProperties[0].second)
        binding.shoeSecondProperty.setLabelName(shoeProperties[1].first)
        binding.shoeSecondProperty.setLabelValue(shoeProperties[1].second)

        // The listener is replaced on each Stats event. The remove option is offered only when the
        // shoe has a non-empty image URL at the moment of the tap.
        binding.btnShoePhoto.setOnClickListener {
            val showRemovePhotoOption = !shoeTrackerProfileUtils.imageUrlForShoe(shoe).isNullOrEmpty()
            showCameraSourceDialog(showRemovePhotoOption)
        }

        // The colour placeholder is shown and the photo card hidden first, so a shoe without a
        // URL, or one whose load fails, keeps the placeholder.
        binding.imvShoePhotoPlaceholder.setImageResource(shoeTrackerProfileUtils.shoeIconForColor(shoe.color))
        binding.imvShoePhotoPlaceholder.visibility = View.VISIBLE
        binding.cardShoePhoto.visibility = View.GONE

        // On success the listener swaps the card in for the placeholder. Both callbacks return
        // false, so Glide carries on with its normal handling: the image is still set into
        // imvShoePhoto, and a failure still goes through Glide's error path.
        if (!shoeTrackerProfileUtils.imageUrlForShoe(shoe).isNullOrEmpty()) {
            context?.let { theContext ->
                Glide
                    .with(theContext)
                    .load(shoeTrackerProfileUtils.imageUrlForShoe(shoe))
                    .transform(RoundedCorners(theContext.resources.getDimensionPixelSize(R.dimen.shoe_tracker_profile_photo_card_radius)))
                    .listener(object: RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            LogUtil.e(TAG, "error loading photo")
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            binding.cardShoePhoto.visibility = View.VISIBLE
                            binding.imvShoePhotoPlaceholder.visibility = View.GONE
                            return false
                        }
                    })
                    .into(binding.imvShoePhoto)
            }
        }

        // Resets the scroll position to the top each time a shoe is rendered.
        with(binding.root){
            scrollTo(0,0)
        }
    }

    /**
     * Used when the view-model stream errors. Disabling the callback first lets the back press
     * pass this fragment's handler, instead of sending Back into a stream that has already ended.
     */
    private fun showShoeNotAvailable() {
        onBackPressedCallback.isEnabled = false
        activity?.onBackPressed()
    }

    /**
     * View-model events are delivered on the main thread because every handler touches views or
     * fragment managers. An error ends the stream, is logged and leaves the screen; after that,
     * view events no longer reach the view model.
     */
    private fun subscribeToViewModel() {
        val disposable = viewModel.bindToViewEvents(viewEventRelay)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewModelEvent: ShoeProfileEvent.ViewModel -> processViewModelEvent(viewModelEvent) },
                { throwable -> LogUtil.e(TAG, "Error in view model event subscription", throwable)
                    showShoeNotAvailable()
                }
            )
        autoDisposable.add(disposable)
    }

    /**
     * Non-OK results are ignored. Camera and gallery results are turned into an image URI by the
     * picker and sent to the cropper. The cropper's result becomes a SetPhoto event carrying the
     * URI as a string. A null URI at any step ends the chain with no event.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_CAMERA -> imagePickerManager.getImageUriFromActivityResultData(data, ImageSourceOption.Camera)?.let { imageUri -> openPhotoCropperActivity(imageUri) }
                REQUEST_CODE_GALLERY -> imagePickerManager.getImageUriFromActivityResultData(data, ImageSourceOption.Gallery)?.let { imageUri -> openPhotoCropperActivity(imageUri) }
                REQUEST_CODE_PHOTO_CROPPER -> PhotoCropperActivity.getUriCroppedBitmapFromIntent(data)?.let { imageUri: Uri -> viewEventRelay.accept(
                    ShoeProfileEvent.View.SetPhoto(imageUriString = imageUri.toString())
                ) }
            }
        }
    }

    /**
     * Registered with this fragment as lifecycle owner, so the dispatcher drops it when the
     * fragment is destroyed. Its enabled state is managed separately, following the view's
     * lifecycle.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    /**
     * Runs for each child fragment attached here. A bottom sheet's tag picks the handler, which is
     * why every sheet is shown with one of the TAG constants. Errors on a menu stream are logged
     * together with the tag.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is BottomSheetMenuFragment) {
            val disposable = childFragment.menuEvents()
                .subscribe(
                    { menuOption ->
                        when (childFragment.tag) {
                            TAG_RETIRE_SHOE -> onRetireShoeOptionSelected(menuOption)
                            TAG_SHOE_PHOTO -> onImageSourceOptionSelected(menuOption)
                            TAG_DELETE_SHOE -> onDeleteShoeOptionSelected(menuOption)
                            else -> {} // NO OP
                        }
                    },
                    { ex -> LogUtil.e(TAG, "${childFragment.tag} bottom menu event", ex) }
                )
            autoDisposable.add(disposable)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setHasOptionsMenu must be on for onCreateOptionsMenu and onPrepareOptionsMenu to run.
        // The view model is bound here, once per fragment instance, so the binding survives view
        // recreation and is already listening when Created and Started are sent.
        setHasOptionsMenu(true)
        subscribeToViewModel()
    }

    /**
     * Both items start hidden and disabled after inflation. onPrepareOptionsMenu runs afterwards
     * and applies the stored flags.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.shoe_profile_menu, menu)

        val deleteShoeMenuItem = menu.findItem(R.id.deleteShoe)
        deleteShoeMenuItem.isVisible = false
        deleteShoeMenuItem.isEnabled = false

        val shoeDetailsMenuItem = menu.findItem(R.id.shoeDetails)
        shoeDetailsMenuItem.isVisible = false
        shoeDetailsMenuItem.isEnabled = false

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentShoeProfileBinding.inflate(inflater, container, false)

        // Gives the picker back the URI that onSaveInstanceState stored, so it holds the same
        // value as before the fragment was recreated.
        if (savedInstanceState != null && savedInstanceState.containsKey(IMAGE_URI)) {
            val imageUri = savedInstanceState.getParcelable<Uri>(IMAGE_URI)
            imagePickerManager.setImageUri(imageUri)
        }

        // Paired with the disable in onDestroyView, so back is intercepted only while this view
        // exists.
        onBackPressedCallback.isEnabled = true

        return binding.root
    }

    override fun onDestroyView() {
        onBackPressedCallback.isEnabled = false
        // The Glide request is cleared while the binding still exists, so a pending load no longer
        // reaches its listener, which reads binding. The binding is then dropped before super
        // runs.
        Glide.with(this).clear(binding.imvShoePhoto)
        _binding = null
        super.onDestroyView()
    }

    /**
     * Both handled items only send events and return true. The view model decides whether to ask
     * for delete confirmation or navigate to details.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.deleteShoe -> {
                val deleteShoeEventSelect = ShoeProfileEvent.View.DeleteShoe.Select
                viewEventRelay.accept(deleteShoeEventSelect)
                true
            }
            R.id.shoeDetails -> {
                val shoeDetailsEvent = ShoeProfileEvent.View.ShoeDetails(ShoeProfileEvent.View.EventCaller.TOOLBAR_EDIT_BTN)
                viewEventRelay.accept(shoeDetailsEvent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val deleteShoeMenuItem = menu.findItem(R.id.deleteShoe)
        deleteShoeMenuItem.isVisible = shouldShowDeleteShoeButton
        deleteShoeMenuItem.isEnabled = shouldShowDeleteShoeButton

        val shoeDetailsMenuItem = menu.findItem(R.id.shoeDetails)
        shoeDetailsMenuItem.isVisible = shouldShowShoeDetailsButton
        shoeDetailsMenuItem.isEnabled = shouldShowShoeDetailsButton
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A URI is written only when the picker currently holds one, which is the same key
        // onCreateView checks for.
        imagePickerManager.getImageUri()?.let { outState.putParcelable(IMAGE_URI, it) }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, so the view model hears about it each time the screen becomes
        // visible again.
        viewEventRelay.accept(ShoeProfileEvent.View.Started)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpUI()
        // Created is sent only after the click streams are wired and the optional rows hidden,
        // once per view creation.
        viewEventRelay.accept(ShoeProfileEvent.View.Created)
    }

    /**
     * The dialog tags double as routing keys in onAttachFragment, and the three request codes must
     * stay distinct for onActivityResult to tell the sources apart.
     */
    companion object {
        private const val TAG = "ShoeProfileFragment"
        private const val TAG_SHOE_DISTANCE_GOAL = "DistanceGoalModal"
        private const val TAG_PERMISSION_DIALOG = "PermissionDialog"
        private const val TAG_RETIRE_SHOE = "RetireShoe"
        private const val TAG_SHOE_PHOTO = "ShoePhoto"
        private const val TAG_DELETE_SHOE = "DeleteShoe"
        private const val IMAGE_URI = "IMAGE_URI"
        private const val REQUEST_CODE_CAMERA = 132
        private const val REQUEST_CODE_GALLERY = 133
        private const val REQUEST_CODE_PHOTO_CROPPER = 134
    }
}
