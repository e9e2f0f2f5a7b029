/*
 * Renders one shoe's profile: its title, cumulative distance progress, activity count, two stat
 * properties, photo and action links, and forwards user actions to ShoeProfileViewModel. Clicks,
 * menu items, bottom-sheet choices, back presses and activity results become ShoeProfileEvent.View
 * values pushed into viewEventRelay. The view model reads that relay through bindToViewEvents and
 * emits ShoeProfileEvent.ViewModel values, which processViewModelEvent renders or turns into
 * navigation. The subscription is made in onCreate, before any view exists, so handlers that touch
 * views check _binding first. A photo change runs as a chain: source bottom sheet, permission
 * request, camera or gallery activity, cropper activity, then a SetPhoto event carrying the
 * cropped URI.
 */
package com.ixmevel.callevel.shoetracker.presentation.profile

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
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixmevel.callevel.api.sso.SsoFactory
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.shoetracker.R
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.shoetracker.databinding.FragmentShoeProfileBinding
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolderViewModel
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerExitHandler
import com.ixmevel.callevel.shoes.presentation.ShoeTrackingProgressStyle
import com.ixmevel.callevel.shoes.presentation.common.ShoeTrackerUrlProvider
import com.ixmevel.callevel.shoetracker.presentation.di.ShoeTrackerFactory
import com.ixmevel.callevel.shoes.presentation.tooltip.profile.ShoeProfileEditTooltipManager
import com.ixmevel.callevel.shoes.ShoeTrackerProfileUtils
import com.ixmevel.callevel.ui.BottomSheetMenuFragment
import com.ixmevel.callevel.ui.TextBannerView
import com.ixmevel.callevel.ui.TrackingProgressBar
import com.ixmevel.callevel.ui.UIModule
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.android.schedulers.AndroidSchedulers

class ShoeProfileFragment : BaseFragment() {
    /**
     * Created on first access through a custom factory. The first access is subscribeToViewModel
     * in onCreate, so requireContext is already valid there. The factory hands the view model the
     * same shoeTrackerProfileUtils instance that this fragment renders with.
     */
    private val viewModel: ShoeProfileViewModel by ViewModelLazy(
        ShoeProfileViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val shoeTrackerFactory = ShoeTrackerFactory.create(requireContext().applicationContext)
                    // Resolved inside create, so the view model is scoped to the host activity,
                    // not to this fragment.
                    val dataHolderViewModel: ShoeTrackerDataHolderViewModel by activityViewModels()
                    return ShoeProfileViewModel(
                        dataHolderViewModel,
                        shoeTrackerFactory.shoesRepository,
                        ShoeTrackerUrlProvider(RKPreferenceManager.getInstance(requireContext()), LocaleFactory.provider(requireContext())),
                        shoeTrackerProfileUtils,
                        EventLoggerFactory.getEventLogger(),
                        ShoeProfileEditTooltipManager.create(requireContext())
                    ) as T
                }
            }
        }
    )
    /**
     * Lazy, so it is built on first use after attach. Both the view model factory and the
     * rendering methods read this one instance.
     */
    private val shoeTrackerProfileUtils by lazy {
        val applicationContext = requireContext().applicationContext
        val shoeTrackerFactory = ShoeTrackerFactory.create(applicationContext)
        val shoeTrackerCommonUtils = shoeTrackerFactory.shoeTrackerCommonUtils
        ShoeTrackerProfileUtils(applicationContext, shoeTrackerCommonUtils)
    }
    private var _binding: FragmentShoeProfileBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Outside that window the !! throws, so
     * code that can run without a view must read _binding instead.
     */
    private val binding get() = _binding!!

    // RxJava Relay for publishing view events to the view model
    private val viewEventRelay: PublishRelay<ShoeProfileEvent.View> = PublishRelay.create()
    /**
     * Read by onPrepareOptionsMenu and written by setupActionBar when an Actions event arrives.
     * Both start false, so the delete and details toolbar items stay hidden until the view model
     * asks for them.
     */
    private var shouldShowDeleteShoeButton: Boolean = false
    private var shouldShowShoeDetailsButton: Boolean = false

    /**
     * The cast throws if the host activity is not a BaseActivity. The picker also keeps the
     * pending image URI that onSaveInstanceState and onCreateView persist and restore.
     */
    private val imagePicker by lazy { ShoeTrackerModule.dependenciesProvider.getImagePicker(activity as BaseActivity) }

    /**
     * These option ids are the same strings as the delete options. Only the bottom sheet's tag,
     * checked in onAttachFragment, tells a retire confirm from a delete confirm.
     */
    private val retireShoeMenuOptions by lazy {
        arrayListOf(
            BottomSheetMenuFragment.MenuOption(
                RETIRE_SHOE_CONFIRM,
                getString(R.string.shoeTracker_retireShoesDialog_yes)
            ),
            BottomSheetMenuFragment.MenuOption(
                RETIRE_SHOE_CANCEL,
                getString(R.string.shoeTracker_retireShoesDialog_no)
            )
        )
    }
    private val deleteShoeMenuOptions by lazy {
        arrayListOf(
            BottomSheetMenuFragment.MenuOption(
                DELETE_SHOE_CONFIRM,
                getString(R.string.shoeTracker_Details_Delete_Yes)
            ),
            BottomSheetMenuFragment.MenuOption(
                DELETE_SHOE_CANCEL,
                getString(R.string.global_cancel)
            )
        )
    }

    /**
     * Created disabled and enabled only while a view exists. When enabled, back does not pop
     * anything itself; it sends a Back event, and leaving happens only if the view model replies
     * with a navigation event.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            viewEventRelay.accept(ShoeProfileEvent.View.Back)
        }
    }

    companion object {
        /**
         * The three sheet names below are also the fragment tags under which the bottom sheets are
         * shown. onAttachFragment routes each sheet's menu events by that tag.
         */
        private const val TAG_LOG = "ShoeProfileFragment"

        private const val SHOE_RETIRE_BOTTOM_SHEET = "RetireShoe"

        private const val SHOE_DELETE_BOTTOM_SHEET = "DeleteShoe"

        private const val SHOE_PHOTO_BOTTOM_SHEET = "ShoePhoto"

        private const val RETIRE_SHOE_CONFIRM = "0"

        private const val RETIRE_SHOE_CANCEL = "1"

        private const val DELETE_SHOE_CONFIRM = "0"

        private const val DELETE_SHOE_CANCEL = "1"

        private const val VIEW_LOCATION = "Shoe Tracker Profile"
    }

    /**
     * Builds the activities-and-steps line and styles only the trip count with the progress
     * style's activities text appearance.
     */
    private fun formatTotalNumberOfActivities(
        shoeTripStats: ShoeTripStats,
        shoeTrackingProgressStyle: ShoeTrackingProgressStyle
    ): Spannable {
        // Adds up the trips across every activity type. For example, 3 runs and 2 walks give 5.
        val numOfTrips = shoeTripStats.tripStatsForActivityType.values.map { it.numOfTrips }.sum()

        val str = shoeTrackerProfileUtils.totalActivitiesText(
            shoeTripStats, numOfTrips
        ) + shoeTrackerProfileUtils.totalStepsText(shoeTripStats)
        val spannableStr = SpannableString(str)

        // The span covers the first occurrence of the count's digits in the combined text. With a
        // count of 5, that is the first "5" in the string, one character long.
        spannableStr.setSpan(
            TextAppearanceSpan(
                context,
                shoeTrackingProgressStyle.activitiesTextAppearance
            ),
            str.indexOf(numOfTrips.toString()),
            str.indexOf(numOfTrips.toString()) + numOfTrips.toString().length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableStr
    }

    /**
     * Leaves the profile by popping to the retired-shoes list when that list sits directly under
     * this screen. Otherwise it returns to the shoe tracker home screen. Does nothing if the view
     * is gone.
     */
    private fun goBackToRetiredShoesOrHome() {
        val navController = view?.findNavController() ?: return
        val prevEntry = navController.previousBackStackEntry
        if (prevEntry?.destination?.id == R.id.retiredShoesFragment) {
            // Turned off before popping so this screen's callback no longer turns the back action
            // into another Back event.
            onBackPressedCallback.isEnabled = false
            navController.popBackStack()
        } else {
            // Pops down to home and keeps home on the stack. The call returns false when home is
            // not on the back stack, and then the screen navigates to home instead.
            val popped = navController.popBackStack(R.id.shoeTrackerHomeFragment, false)
            if (!popped) {
                val action =
                    ShoeProfileFragmentDirections.actionShoeProfileFragmentToShoeTrackerHomeFragment()
                view?.findNavController()?.navigate(action)
            }
        }
    }

    private fun goToExternalBrowser(url: String?) {
        // Hands the URL to whatever app handles ACTION_VIEW for it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    /*
     * Navigation
     */
    private fun goToRetirementCelebrationScreen() {
        val action =
            ShoeProfileFragmentDirections.actionShoeProfileFragmentToRetirementCelebrationFragment()
        view?.findNavController()?.navigate(action)
    }

    private fun goToShoeDetails() {
        val action =
            ShoeProfileFragmentDirections.actionShoeProfileFragmentToShoeDetailsFragment()
        view?.findNavController()?.navigate(action)
    }

    private fun goToSwitchShoes() {
        val action =
            ShoeProfileFragmentDirections.actionShoeProfileFragmentToSelectShoesFragment(null)
        // Opens shoe selection with a null argument.
        view?.findNavController()?.navigate(action)
    }

    /*
     * Control Panel
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Toolbar items only emit events; the view model decides whether to navigate.
        // TOOLBAR_EDIT_BTN separates this entry point from a tap on the shoe photo, which sends
        // SHOE_IMAGE.
        when (item.itemId) {
            R.id.shoeDetails -> {
                viewEventRelay.accept(
                    ShoeProfileEvent.View.ShoeDetails(
                        ShoeProfileEvent.View.EventCaller.TOOLBAR_EDIT_BTN
                    ))
                return true
            }
            R.id.deleteShoe -> {
                viewEventRelay.accept(ShoeProfileEvent.View.DeleteShoe.Select)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun onDeleteShoeOptionSelected(menuOption: BottomSheetMenuFragment.MenuOption) {
        when (menuOption.id) {
            DELETE_SHOE_CONFIRM -> viewEventRelay.accept(ShoeProfileEvent.View.DeleteShoe.Confirm)
            DELETE_SHOE_CANCEL -> viewEventRelay.accept(ShoeProfileEvent.View.DeleteShoe.Cancel)
        }
    }

    /**
     * For camera and gallery, the event is sent before permissions are requested, so the view
     * model sees the choice even if permission is later refused. Request codes 132 and 133 are the
     * ones onActivityResult matches for camera and gallery.
     */
    private fun onImageSourceOptionSelected(menuOption: BottomSheetMenuFragment.MenuOption) {
        when (menuOption.id) {
            ImageSourceOption.Camera.id -> {
                viewEventRelay.accept(ShoeProfileEvent.View.TakePhotoWithCamera)
                requestPermissionsAndStartPhotoActivity(
                    ImageSourceOption.Camera,
                    132
                )
            }
            ImageSourceOption.Gallery.id -> {
                viewEventRelay.accept(ShoeProfileEvent.View.SelectPhotoFromGallery)
                requestPermissionsAndStartPhotoActivity(
                    ImageSourceOption.Gallery,
                    133
                )
            }
            ImageSourceOption.RemovePhoto.id -> viewEventRelay.accept(ShoeProfileEvent.View.RemovePhoto)

            ImageSourceOption.Cancel.id -> viewEventRelay.accept(ShoeProfileEvent.View.CancelPhoto)
        }
    }

    private fun onRetireShoeOptionSelected(menuOption: BottomSheetMenuFragment.MenuOption) {
        when (menuOption.id) {
            RETIRE_SHOE_CONFIRM -> viewEventRelay.accept(ShoeProfileEvent.View.RetireShoes.Confirm)
            RETIRE_SHOE_CANCEL -> viewEventRelay.accept(ShoeProfileEvent.View.RetireShoes.Cancel)
        }
    }

    /**
     * Launches the cropper on the picked image. Its result returns under request code 134, which
     * onActivityResult turns into a SetPhoto event.
     */
    private fun openPhotoCropperActivity(imageUri: Uri) {
        startActivityForResult(
            ShoeTrackerModule.dependenciesProvider.getPhotoCropperActivity(
                requireContext(),
                imageUri,
                false,
                getString(R.string.photoCropper_makeShoesFit)
            ),
            134
        )
    }

    /**
     * Asks the SSO provider for a Single that resolves the authenticated URL and passes it to the
     * in-app browser launcher.
     */
    private fun processSsoUrl(url: String) {
        val ssoUrlProvider = SsoFactory.getSsoAuthUrlProvider(requireContext())
        val ssoAuthUrlSingle = ssoUrlProvider.getSsoAuthUrlRx(url)
        UIModule.inAppBrowser(this).launch(ssoAuthUrlSingle)
    }

    /**
     * Runs on the main thread. Stats and Actions render only while a view exists; confirmations
     * and toasts do not check _binding.
     */
    private fun processViewModelEvent(event: ShoeProfileEvent.ViewModel) {
        when (event) {
            is ShoeProfileEvent.ViewModel.Show.Stats -> {
                if (_binding != null) showShoe(event.shoe, event.shoeTripStats)
                // Runs even without a view, so the brand and model result is still posted while
                // the view is destroyed.
                setShoeRecommendationParams(event.shoe)
            }
            is ShoeProfileEvent.ViewModel.Show.Actions -> if (_binding != null) showLinks(
                event.switchShoes,
                event.learnMoreAboutShoes,
                event.retireShoe,
                event.unretireShoe,
                event.browseShoes,
                event.setPhoto,
                event.deleteShoe,
                event.editShoe
            )
            is ShoeProfileEvent.ViewModel.Navigation -> {
                // Any navigation hides the edit tooltip first, so it is not left showing when the
                // user returns.
                _binding?.editCtaTooltip?.visibility = View.GONE
                when (event) {
                    is ShoeProfileEvent.ViewModel.Navigation.ShoeDetails -> goToShoeDetails()
                    is ShoeProfileEvent.ViewModel.Navigation.SwitchShoes -> goToSwitchShoes()
                    is ShoeProfileEvent.ViewModel.Navigation.ExternalBrowser -> goToExternalBrowser(event.url)
                    is ShoeProfileEvent.ViewModel.Navigation.RetirementCelebration -> goToRetirementCelebrationScreen()
                    is ShoeProfileEvent.ViewModel.Navigation.Exit -> ShoeTrackerExitHandler(
                        activity
                    ).exitShoeTrackerShoeSelected(event.shoeId)
                    is ShoeProfileEvent.ViewModel.Navigation.BackToRetiredShoesOrHome -> {
                        goBackToRetiredShoesOrHome()
                    }
                    is ShoeProfileEvent.ViewModel.Navigation.ProcessSsoUrl -> processSsoUrl(event.url)
                }
            }
            is ShoeProfileEvent.ViewModel.RetireShoes -> showConfirmRetireShoe()
            is ShoeProfileEvent.ViewModel.UnretiredShoe -> showUnretireShoeMessage()
            is ShoeProfileEvent.ViewModel.DeleteShoe -> showConfirmDeleteShoe()
            is ShoeProfileEvent.ViewModel.Show.EditBtnTooltip -> if (_binding != null) showEditBtnTooltip()
        }
    }

    /**
     * Starts the picker's activity only after permissions are granted, with the result handled on
     * the main thread. On an error it logs and starts nothing. The !! assumes the picker returns
     * an intent for camera and gallery.
     */
    private fun requestPermissionsAndStartPhotoActivity(
        imageSourceOption: ImageSourceOption,
        requestCode: Int
    ) {
        autoDisposable.add(
            imagePicker.requestPermissions(imageSourceOption)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    startActivityForResult(
                        imagePicker.intentForImageSourceOption(imageSourceOption)!!,
                        requestCode
                    )
                }, { e ->
                    LogUtil.e(
                        TAG_LOG,
                        "Error requesting permissions",
                        e
                    )
                })
        )
    }

    /**
     * Retired shoes post nothing. Otherwise the brand, model and screen location go out as a
     * fragment result under "brand_model_key" to the child fragment manager, for a child fragment
     * listening on that key.
     */
    private fun setShoeRecommendationParams(shoe: Shoe) {
        if (shoe.hasRetired()) return

        childFragmentManager.setFragmentResult(
            "brand_model_key", bundleOf(
                "brand_key" to shoe.brand,
                "model_key" to shoe.model,
                "location_key" to VIEW_LOCATION
            )
        )
    }

    /**
     * Turns each click into its view event straight into the relay; the relay is itself the
     * Consumer. These subscriptions go to viewAutoDisposable because they hold views.
     */
    private fun setUpUI() {
        viewAutoDisposable.add(
            binding.btnBrowseShoes.clicks()
                .map { ShoeProfileEvent.View.BrowseShoes }
                .subscribe(viewEventRelay)
        )

        viewAutoDisposable.add(
            binding.btnRetireShoes.clicks()
                .map { ShoeProfileEvent.View.RetireShoes.Select }
                .subscribe(viewEventRelay)
        )

        viewAutoDisposable.add(
            binding.btnUnretireShoes.clicks()
                .map { ShoeProfileEvent.View.UnretireShoe }
                .subscribe(viewEventRelay)
        )

        viewAutoDisposable.add(
            binding.switchShoes.clicks()
                .map { ShoeProfileEvent.View.SwitchShoes }
                .subscribe(viewEventRelay)
        )

        viewAutoDisposable.add(
            binding.learnMoreAboutShoes.clicks()
                .map { ShoeProfileEvent.View.LearnMoreAboutShoes }
                .subscribe(viewEventRelay)
        )

        viewAutoDisposable.add(
            binding.containerShoePhoto.clicks()
                .map {
                    ShoeProfileEvent.View.ShoeDetails(
                        ShoeProfileEvent.View.EventCaller.SHOE_IMAGE
                    )
                }
                .subscribe(viewEventRelay)
        )


        // Views that should only be shown when necessary from the view model must be configured here
        binding.bannerGetNewShoes.visibility = View.GONE
        // Kept hidden until an Actions event sets real visibility, so links do not flash before
        // the view model decides. The retire and photo buttons keep their layout defaults until
        // then.
        binding.btnBrowseShoes.visibility = View.GONE
        binding.btnUnretireShoes.visibility = View.GONE
        binding.switchShoes.isVisible = false
        binding.switchShoesDivider.isVisible = false
        binding.learnMoreAboutShoes.isVisible = false
        binding.learnMoreAboutShoesDivider.isVisible = false
    }

    /**
     * Stores the flags and invalidates the menu, which makes the framework call
     * onPrepareOptionsMenu again to apply them.
     */
    private fun setupActionBar(showDeleteShoe: Boolean, showEditShoeButton: Boolean) {
        shouldShowDeleteShoeButton = showDeleteShoe
        shouldShowShoeDetailsButton = showEditShoeButton
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * Builds the photo source sheet. Camera and gallery always come first, remove photo only when
     * the shoe already has a photo URL, and cancel always last. So there are four options with a
     * photo and three without. The sheet has an empty title.
     */
    private fun showCameraSourceDialog(showRemovePhotoOption: Boolean) {
        val menuOptions = mutableListOf<BottomSheetMenuFragment.MenuOption>(
            BottomSheetMenuFragment.MenuOption(
                ImageSourceOption.Camera.id,
                requireContext().getString(R.string.shoeTracker_newPhoto)
            ),
            BottomSheetMenuFragment.MenuOption(
                ImageSourceOption.Gallery.id,
                requireContext().getString(R.string.shoeTracker_photoLibrary)
            )
        )

        if (showRemovePhotoOption) {
            menuOptions.add(
                BottomSheetMenuFragment.MenuOption(
                    ImageSourceOption.RemovePhoto.id,
                    requireContext().getString(R.string.shoeTracker_removePhoto)
                )
            )
        }
        menuOptions.add(
            BottomSheetMenuFragment.MenuOption(
                ImageSourceOption.Cancel.id,
                requireContext().getString(R.string.global_cancel)
            )
        )
        BottomSheetMenuFragment.newInstance("", ArrayList(menuOptions))
            .show(childFragmentManager, SHOE_PHOTO_BOTTOM_SHEET)
    }

    private fun showConfirmDeleteShoe() {
        val title = getString(R.string.shoeTracker_Details_Delete_Message)
        BottomSheetMenuFragment.newInstance(title, deleteShoeMenuOptions).show(
            childFragmentManager,
            SHOE_DELETE_BOTTOM_SHEET
        )
    }

    private fun showConfirmRetireShoe() {
        val title = getString(R.string.shoeTracker_retireShoesDialog_title)
        BottomSheetMenuFragment.newInstance(title, retireShoeMenuOptions)
            .show(childFragmentManager, SHOE_RETIRE_BOTTOM_SHEET)
    }

    /**
     * Fades the tooltip in over 100 ms after a 500 ms delay. A tap on it sends Pressed and hides
     * it.
     */
    private fun showEditBtnTooltip() {
        binding.editCtaTooltip.apply {
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                .alpha(1f)
                .setDuration(100)
                .setStartDelay(500)
                .start()
        }
        binding.editCtaTooltip.setOnClickListener {
            viewEventRelay.accept(ShoeProfileEvent.View.EditBtnTooltip.Pressed)
            it.visibility = View.GONE
        }
        // Any touch on the root hides the tooltip. Returning false leaves the touch unconsumed, so
        // scrolling and clicks still work. Each call replaces the earlier listener.
        binding.root.setOnTouchListener { _, _ ->
            binding.editCtaTooltip.visibility = View.GONE
            false
        }
    }

    /**
     * Applies the view model's visibility choices. Each link and its divider are toggled together
     * so no stray divider stays visible.
     */
    private fun showLinks(
        showSwitchShoes: Boolean,
        showLearnMoreAboutShoes: Boolean,
        showRetireShoes: Boolean,
        showUnretireShoes: Boolean,
        showBrowseShoes: Boolean,
        showPhotoButton: Boolean,
        showDeleteShoeButton: Boolean,
        showEditShoeButton: Boolean
    ) {
        setupActionBar(showDeleteShoeButton, showEditShoeButton)

        binding.switchShoes.isVisible = showSwitchShoes
        binding.switchShoesDivider.isVisible = showSwitchShoes
        binding.learnMoreAboutShoes.isVisible = showLearnMoreAboutShoes
        binding.learnMoreAboutShoesDivider.isVisible = showLearnMoreAboutShoes
        binding.btnRetireShoes.isVisible = showRetireShoes
        binding.btnUnretireShoes.isVisible = showUnretireShoes
        binding.btnBrowseShoes.isVisible = showBrowseShoes
        binding.btnShoePhoto.isVisible = showPhotoButton
    }

    /**
     * Renders one shoe and its trip stats. Each call overwrites every field, so it can run again
     * whenever the view model sends new Stats.
     */
    private fun showShoe(
        shoe: Shoe,
        shoeTripStats: ShoeTripStats
    ) {
        // Show Get New Shoes Banner
        val reachedGoalDistance = shoeTrackerProfileUtils.hasReachedGoalDistance(shoe, shoeTripStats)
        // The banner shows when the shoe is retired (isRetired == 1) or has reached its goal
        // distance. Otherwise it is hidden, so an earlier render cannot leave it visible.
        if (shoe.isRetired == 1 || reachedGoalDistance) {
            binding.bannerGetNewShoes.visibility = View.VISIBLE
            binding.bannerGetNewShoes.message = getString(R.string.shoeTracker_Banner_GetNewShoes)
            binding.bannerGetNewShoes.styles =
                TextBannerView.Styles(
                    R.color.foundationLightest,
                    R.style.TextBanner_Message_Info
                )
        } else {
            binding.bannerGetNewShoes.visibility = View.GONE
        }

        // Show Shoe Title and Subtitle
        val (shoeName, shoeSubtitle) =
            shoeTrackerProfileUtils.titleAndSubtitleForShoe(shoe)
        binding.txtShoeTitle.text = shoeName
        binding.txtShoeSubTitle.text = shoeSubtitle

        // Show Cumulative Distance Progress
        val trackingProgressStyle =
            shoeTrackerProfileUtils.trackingProgressStyleForDistances(shoe, shoeTripStats)
        val cumulativeDistanceInMeters =
            shoeTrackerProfileUtils.totalCumulativeDistanceInMeters(shoe, shoeTripStats)
        // only show the distance value as number without km or miles which is shown in another text
        binding.txtShoeDistanceValue.text = shoeTrackerProfileUtils.labelForDistanceWithoutUnits(
            cumulativeDistanceInMeters,
            false
        )
        binding.txtShoeDistanceUnit.text = shoeTrackerProfileUtils.distanceUnitAbbreviation()
        // The progress style for the distance also sets the text appearance of the value and the
        // unit.
        binding.txtShoeDistanceValue.setTextAppearance(trackingProgressStyle.distanceValueTextAppearance)
        binding.txtShoeDistanceUnit.setTextAppearance(trackingProgressStyle.distanceUnitTextAppearance)
        binding.txtShoeDistanceActivities.text =
            formatTotalNumberOfActivities(shoeTripStats, trackingProgressStyle)
        // Draws the cumulative progress bar with its focus arrow hidden.
        binding.progressShoeCumulativeDistance.trackingProgress =
            shoeTrackerProfileUtils.trackingProgressDistancesForExistingShoe(
                shoe, shoeTripStats,
                TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation.HIDDEN
            )

        // Show Shoe Properties
        val properties = shoeTrackerProfileUtils.propertiesForShoe(shoeTripStats)
        // Expects propertiesForShoe to return at least two pairs of name and value. Only the first
        // two are shown.
        binding.shoeFirstProperty.labelName = properties[0].first
        binding.shoeFirstProperty.labelValue = properties[0].second

        binding.shoeSecondProperty.labelName = properties[1].first
        binding.shoeSecondProperty.labelValue = properties[1].second

        // Show Shoe Picture
        binding.btnShoePhoto.setOnClickListener {
            // The listener is replaced on each render. The remove option is offered only when the
            // rendered shoe has a non-empty image URL.
            showCameraSourceDialog(!shoeTrackerProfileUtils.imageUrlForShoe(shoe).isNullOrEmpty())
        }
        // The colour-matched placeholder icon shows first and stays if there is no photo or
        // loading fails.
        binding.imvShoePhotoPlaceholder.setImageResource(shoeTrackerProfileUtils.shoeIconForColor(shoe.color))
        // set shoe placeholder icon |-o-o-|
        binding.imvShoePhotoPlaceholder.visibility = View.VISIBLE

        // The photo card stays hidden until Glide succeeds, so a failed load never shows an empty
        // card.
        binding.cardShoePhoto.visibility = View.GONE

        // A null or empty URL skips loading, so only the placeholder shows. A detached fragment
        // with a null context also skips it.
        shoeTrackerProfileUtils.imageUrlForShoe(shoe)?.let { url ->
            if (url.isNotEmpty()) {
                context?.let { ctx ->
                    Glide.with(ctx)
                        .load(shoeTrackerProfileUtils.imageUrlForShoe(shoe))
                        .transform(
                            RoundedCorners(
                                ctx.resources.getDimensionPixelSize(
                                    R.dimen.shoe_tracker_profile_photo_card_radius
                                )
                            )
                        )
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?, model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                LogUtil.e(TAG_LOG, "error loading photo")
                                // Returning false lets Glide apply its own failure handling to the
                                // target. The card stays hidden and the placeholder stays visible.
                                return false // Let Glide handle the error
                            }

                            // Only make card visible if image was successfully loaded
                            override fun onResourceReady(
                                resource: Drawable, model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource, isFirstResource: Boolean
                            ): Boolean {
                                // Swaps the placeholder for the photo card once the image is
                                // ready. Returning false lets Glide still put the drawable into
                                // imvShoePhoto.
                                binding.cardShoePhoto.visibility = View.VISIBLE
                                binding.imvShoePhotoPlaceholder.visibility = View.GONE
                                return false
                            }
                        })
                        .into(binding.imvShoePhoto)
                }
            }
        }

        // scroll back to top
        binding.root.scrollTo(0, 0)

        val shoeSize = shoe.size
        val shoeRegion = shoe.region
        val shoeWidth = shoe.width

        logD("Debug Size Width $shoeSize $shoeRegion $shoeWidth")
    }

    /**
     * Called when the view model stream fails. The callback is disabled first so the dispatched
     * back press goes to the next handler, not back into a Back event.
     */
    private fun showShoeNotAvailable() {
        onBackPressedCallback.isEnabled = false
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun showUnretireShoeMessage() {
        Toast.makeText(
            context,
            getString(R.string.shoeTracker_UnretireShoe_success),
            Toast.LENGTH_SHORT
        )
            .show()
    }

    /**
     * Subscribed in onCreate, so events can arrive while no view exists, which is why
     * processViewModelEvent checks _binding. Results are moved to the main thread before
     * rendering.
     */
    private fun subscribeToViewModel() {
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    processViewModelEvent(event)
                }, { e ->
                    LogUtil.e(
                        TAG_LOG,
                        "Error in view model event subscription",
                        e
                    )
                    // An error ends the stream, so nothing more would render. The screen therefore
                    // exits instead of staying stale.
                    showShoeNotAvailable()
                })
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled camera, gallery or cropper activity does nothing, leaving the current photo
        // as it is.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // 132 and 133 are the codes passed for camera and gallery in onImageSourceOptionSelected;
        // 134 is the cropper code from openPhotoCropperActivity.
        when (requestCode) {
            // camera capture
            132 -> {
                val imageUriFromActivityResultData =
                    imagePicker.getImageUriFromActivityResultData(
                        data,
                        ImageSourceOption.Camera
                    )
                // A null URI ends the flow without opening the cropper.
                imageUriFromActivityResultData?.let { openPhotoCropperActivity(it) }
            }
            // gallery pick
            133 -> {
                val imageUriFromActivityResultData =
                    imagePicker.getImageUriFromActivityResultData(
                        data,
                        ImageSourceOption.Gallery
                    )
                imageUriFromActivityResultData?.let { openPhotoCropperActivity(it) }
            }
            134 -> {
                // crop result is ready
                val uriFromIntent = ShoeTrackerModule.dependenciesProvider.getUriCroppedBitmapFromIntent(data)
                // Only a non-null cropped URI reaches the view model, as its string form in
                // SetPhoto.
                uriFromIntent?.let {
                    viewEventRelay.accept(
                        ShoeProfileEvent.View.SetPhoto(
                            uriFromIntent.toString()
                        )
                    )
                }
            }
            else -> {
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed. Whether it intercepts back depends on its enabled flag.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    @Deprecated("Deprecated in Java")
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)

        // Every bottom sheet attached to this fragment has its menu events routed by the tag it
        // was shown with. The tag matters because retire and delete use the same option ids.
        if (childFragment is BottomSheetMenuFragment) {
            autoDisposable.add(
                childFragment.menuEvents()
                    .subscribe({ menuOption ->
                        when (childFragment.tag) {
                            SHOE_DELETE_BOTTOM_SHEET -> {
                                onDeleteShoeOptionSelected(menuOption)
                            }
                            SHOE_PHOTO_BOTTOM_SHEET -> {
                                onImageSourceOptionSelected(menuOption)
                            }
                            SHOE_RETIRE_BOTTOM_SHEET -> {
                                onRetireShoeOptionSelected(menuOption)
                            }
                            else -> {
                                // Not an option that leads to important action
                            }
                        }
                    }, { e ->
                        LogUtil.e(
                            TAG_LOG,
                            childFragment.tag + " bottom menu event",
                            e
                        )
                    })
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Menu participation is declared here, and the view model subscription starts before any
        // view so no view model event is missed.
        setHasOptionsMenu(true)
        subscribeToViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.shoe_profile_menu, menu)
        // Both items start hidden and disabled. onPrepareOptionsMenu shows them once the view
        // model's flags arrive.
        menu.findItem(R.id.deleteShoe).apply {
            isVisible = false
            isEnabled = isVisible
        }
        menu.findItem(R.id.shoeDetails).apply {
            isVisible = false
            isEnabled = isVisible
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentShoeProfileBinding.inflate(inflater, container, false)
        // Back interception is on only while a view exists.
        onBackPressedCallback.isEnabled = true

        // Restores the picker's pending image URI after recreation, so a camera or gallery result
        // that arrives later can still be resolved.
        imagePicker.restoreImageUriFromBundle(savedInstanceState)

        return binding.root
    }

    override fun onDestroyView() {
        onBackPressedCallback.isEnabled = false
        // Cancels any pending Glide load before the binding is cleared, because the load listener
        // writes to binding views.
        Glide.with(this).clear(binding.imvShoePhoto)
        _binding = null
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Visible and enabled always match, so a hidden item can never be triggered.
        menu.findItem(R.id.deleteShoe).apply {
            isVisible = shouldShowDeleteShoeButton
            isEnabled = isVisible
        }
        menu.findItem(R.id.shoeDetails).apply {
            isVisible = shouldShowShoeDetailsButton
            isEnabled = isVisible
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the picker's pending image URI so it survives while the camera or gallery activity
        // is in front.
        imagePicker.saveImageUriToBundle(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, including a return from the browser, camera or cropper, so the view
        // model can refresh.
        viewEventRelay.accept(ShoeProfileEvent.View.Started)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click wiring and the hidden defaults are in place before Created goes out, so Actions
        // and Stats from the view model then override those defaults.
        setUpUI()
        viewEventRelay.accept(ShoeProfileEvent.View.Created)
    }
}
