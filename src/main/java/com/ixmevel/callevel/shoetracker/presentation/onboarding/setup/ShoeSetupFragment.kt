/*
 * Runs the new-shoe setup screen by turning clicks, dialog results and activity results into
 * ShoeSetupEvent.View items on one PublishRelay, which ShoeSetupViewModel consumes through
 * bindToViewEvents. The view model answers with ShoeSetupEvent.ViewModel items, observed on the
 * main thread. Each one either redraws the cells from a CreateShoeModel, toggles the Continue
 * button or navigates to search, color, association, profile or exit. A photo passes through a
 * bottom-sheet menu, a permission request, a camera or gallery activity and then a cropper. Each
 * of those results returns to onActivityResult and is matched by its request code.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.setup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.ixmevel.callevel.achievements.AchievementsModule
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoetracker.R
import com.ixmevel.callevel.shoes.ShoeTrackerConstants.AddShoeType
import com.ixmevel.callevel.shoes.ShoeTrackerConstants.ShoeDetailsLocation
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.pro.databinding.FragmentShoeSetupBinding
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolderViewModel
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerExitHandler
import com.ixmevel.callevel.shoes.presentation.details.color.ColorSelectActivity
import com.ixmevel.callevel.shoetracker.presentation.di.ShoeTrackerFactory
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.shoetracker.presentation.onboarding.search.ShoeSearchActivity
import com.ixmevel.callevel.shoetracker.presentation.onboarding.search.ShoeSearchResult
import com.ixmevel.callevel.shoetracker.presentation.onboarding.setup.ShoeSetupEvent.View.Back
import com.ixmevel.callevel.shoetracker.presentation.onboarding.setup.ShoeSetupEvent.View.Created
import com.ixmevel.callevel.shoetracker.presentation.onboarding.setup.ShoeSetupEvent.View.Next
import com.ixmevel.callevel.shoetracker.presentation.onboarding.setup.ShoeSetupEvent.View.SelectBrand
import com.ixmevel.callevel.shoetracker.presentation.onboarding.setup.ShoeSetupEvent.View.SelectColor
import com.ixmevel.callevel.shoetracker.presentation.onboarding.setup.ShoeSetupEvent.View.SelectModel
import com.ixmevel.callevel.shoetracker.presentation.onboarding.setup.ShoeSetupEvent.View.SetBrand
import com.ixmevel.callevel.shoetracker.presentation.onboarding.setup.ShoeSetupEvent.View.SetColor
import com.ixmevel.callevel.shoetracker.presentation.onboarding.setup.ShoeSetupEvent.View.SetDefaultActivity
import com.ixmevel.callevel.shoetracker.presentation.onboarding.setup.ShoeSetupEvent.View.SetDistanceGoal
import com.ixmevel.callevel.shoetracker.presentation.onboarding.setup.ShoeSetupEvent.View.SetModel
import com.ixmevel.callevel.shoetracker.presentation.onboarding.setup.ShoeSetupEvent.View.SetNickname
import com.ixmevel.callevel.shoetracker.presentation.onboarding.setup.ShoeSetupEvent.View.SetPhoto
import com.ixmevel.callevel.shoetracker.presentation.onboarding.setup.ShoeSetupEvent.View.SetSizeWidth
import com.ixmevel.callevel.shoetracker.presentation.onboarding.setup.ShoeSetupEvent.View.Started
import com.ixmevel.callevel.shoetracker.ui.ShoeActivityDialogFragment
import com.ixmevel.callevel.shoetracker.ui.ShoePhotoCellData
import com.ixmevel.callevel.shoetracker.ui.ShoeSizeWidthDialogFragment
import com.ixmevel.callevel.shoetracker.ui.ShoeSizeWidthState
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerAlertUtils
import com.ixmevel.callevel.shoes.ShoeTrackerProfileUtils
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.BottomSheetMenuFragment
import com.ixmevel.callevel.ui.BottomSheetMenuFragment.MenuOption
import com.ixmevel.callevel.component.autoCompleteSearch.AutoCompleteSearchActivity
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.photo.helper.ImagePicker
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption.Camera
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption.Cancel
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption.Gallery
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class ShoeSetupFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that window,
     * which is why onActivityResult checks _binding first.
     */
    private var _binding: FragmentShoeSetupBinding? = null
    private val binding get() = _binding!!

    /**
     * Stored in this fragment's own viewModelStore, so it outlives view re-creation; the factory
     * below runs only when no instance exists yet.
     */
    private val viewModel: ShoeSetupViewModel by ViewModelLazy(
        ShoeSetupViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Activity-scoped, so the same data holder instance is shared with the other
                    // fragments of the hosting activity; it is resolved only when create runs.
                    val dataHolderViewModel: ShoeTrackerDataHolderViewModel by activityViewModels()
                    val achievementsUpdater = AchievementsModule.syncTask(requireContext())
                    return ShoeSetupViewModel(
                        dataHolderViewModel,
                        ShoeTrackerFactory.create(requireContext().applicationContext).shoesRepository,
                        TripsModule.tripsPersister,
                        achievementsUpdater,
                        shoeTrackerProfileUtils,
                        EventLoggerFactory.eventLogger
                    ) as T
                }
            }
        }
    )

    /**
     * Lazy so requireContext is only called after attach; the view model factory reads it, which
     * is safe because the factory runs on first viewModel access.
     */
    private val shoeTrackerProfileUtils: ShoeTrackerProfileUtils by lazy {
        val application = requireContext().applicationContext
        val shoeTrackerFactory = ShoeTrackerFactory.create(application)
        ShoeTrackerProfileUtils(application, shoeTrackerFactory.shoeTrackerCommonUtils)
    }

    private val imagePicker: ImagePicker by lazy {
        // The host activity must be a BaseActivity; the cast fails otherwise.
        ShoeTrackerModule.dependenciesProvider.getImagePicker(activity as BaseActivity)
    }

    private val shoeTrackerAlertUtils: ShoeTrackerAlertUtils by lazy {
        ShoeTrackerAlertUtils(requireContext())
    }

    private val shoeTrackerCommonUtils: ShoeTrackerUtils.Common by lazy {
        ShoeTrackerFactory.create(requireContext().applicationContext).shoeTrackerCommonUtils
    }

    /**
     * Single event stream into the view model. A PublishRelay does not replay, so anything
     * accepted before bindToViewEvents subscribes is dropped.
     */
    private val viewEventRelay: PublishRelay<ShoeSetupEvent.View> = PublishRelay.create()

    /**
     * Created disabled; onCreateView enables it and onDestroyView disables it, so back is only
     * intercepted while a view exists.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Disabled first so this callback does not handle the pop it triggers; the view model
            // receives Back before the back stack is popped.
            isEnabled = false
            viewEventRelay.accept(Back)
            view?.findNavController()?.popBackStack()
        }
    }

    /* Lifecycle */

    @SuppressLint("CheckResult")
    override fun onAttach(context: Context) {
        // The callback is registered with this fragment as lifecycle owner, so the dispatcher
        // drops it when the fragment is destroyed.
        super.onAttach(context)

        // Intercept the back button
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)

        // Handle image source option
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is BottomSheetMenuFragment && fragment.tag == SHOE_PHOTO_BOTTOM_SHEET) {
                // Matching by tag also catches a bottom sheet re-attached after a configuration
                // change; if menuEvents returns null nothing is subscribed.
                fragment.menuEvents()
                    ?.subscribe(
                        { onImageSourceOptionSelected(it) },
                        { logE(this, it) })
                    ?.addTo(autoDisposable)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Must subscribe before the SelectBrand below, otherwise the relay would drop that first
        // event; it is sent only on a fresh start, not on restore.
        subscribeToViewModel()

        // Get this ball rolling
        if (savedInstanceState == null) viewEventRelay.accept(SelectBrand)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentShoeSetupBinding.inflate(inflater, container, false)
        // Re-enabled on every view creation because onDestroyView turns it off.
        onBackPressedCallback.isEnabled = true

        // Restore the pending image URI
        imagePicker.restoreImageUriFromBundle(savedInstanceState)

        // The pending image URI restored just above is the one saved in onSaveInstanceState, so a
        // camera capture survives process death.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startFadeInAnimation()
        setUpUI()
        // Sent after setUpUI so the click streams are wired before the view model reacts to the
        // new view.
        viewEventRelay.accept(Created)
    }

    override fun onStart() {
        super.onStart()
        // Sent on every onStart, including returns from the search, color and cropper activities.
        viewEventRelay.accept(Started)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onBackPressedCallback.isEnabled = false
        // The animation is cleared while the binding is still valid, since binding throws once
        // _binding is null.
        binding.root.animation = null
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved before super so the pending camera URI goes into the same bundle that onCreateView
        // restores from.
        imagePicker.saveImageUriToBundle(outState)
        super.onSaveInstanceState(outState)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Check to see if the view was destroyed before the activity result came through
        if (_binding == null) {
            // A result arriving with no view is logged and dropped, because every branch below
            // touches binding.
            logE(this, "onActivityResult called after view destroyed")
            return
        }

        // Make sure we are visible and shown
        binding.mainContainer.visibility = View.VISIBLE

        // Cancelled results are ignored. Each code must equal the one passed to
        // startActivityForResult: 132 and 133 from onImageSourceOptionSelected, 134 from
        // openPhotoCropperActivity, 138 from both search launches and 137 from goToSelectColor.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                // Camera photo
                132 -> {
                    // Camera and gallery images are never stored directly; they go to the cropper,
                    // whose result comes back as 134.
                    imagePicker.getImageUriFromActivityResultData(data, Camera)?.let {
                        openPhotoCropperActivity(it)
                    }
                }

                // Gallery photo
                133 -> {
                    imagePicker.getImageUriFromActivityResultData(data, Gallery)?.let {
                        openPhotoCropperActivity(it)
                    }
                }

                // Photo cropper
                134 -> {
                    ShoeTrackerModule.dependenciesProvider
                        .getUriCroppedBitmapFromIntent(data)?.let {
                            // The cropped URI is stored as a string and the add-photo button is
                            // hidden.
                            viewEventRelay.accept(SetPhoto(it.toString()))
                            binding.btnShoePhoto.visibility = View.GONE
                        }

                }

                // Brand or model search
                138 -> {
                    data?.let {
                        // Brand and model searches share code 138, so onShoeSearchResult handles
                        // both kinds of result.
                        ShoeSearchActivity.getResultFromIntent(it)?.let { result ->
                            onShoeSearchResult(result)
                        }
                    }
                }

                // Color select
                137 -> {
                    data?.let {
                        // The color chosen in ColorSelectActivity is read back through
                        // AutoCompleteSearchActivity's result helper and forwarded unchanged.
                        AutoCompleteSearchActivity.getResultFromIntent(it)?.let { color ->
                            viewEventRelay.accept(SetColor(color))
                        }

                    }
                }
            }
        }
    }

    /* Event handling */

    private fun processViewModelEvent(event: ShoeSetupEvent.ViewModel) {
        // Each view model event maps to exactly one UI update or navigation step.
        when (event) {

            is ShoeSetupEvent.ViewModel.Show -> showShoe(event.shoe)

            is ShoeSetupEvent.ViewModel.EnableContinue -> enableContinue(event.isEnabled)

            is ShoeSetupEvent.ViewModel.Navigation.SelectBrand ->
                goToSelectBrand(event.shoe)

            is ShoeSetupEvent.ViewModel.Navigation.SelectModel ->
                goToSelectModel(event.shoe)

            is ShoeSetupEvent.ViewModel.Navigation.SelectColor ->
                goToSelectColor(event.shoe)

            is ShoeSetupEvent.ViewModel.Navigation.AssociateShoe ->
                goToAssociateShoe()

            is ShoeSetupEvent.ViewModel.Navigation.Exit ->
                ShoeTrackerExitHandler(activity).exitShoeTrackerNewShoeAdded(event.shoeId)

            is ShoeSetupEvent.ViewModel.Navigation.ShoeProfile ->
                goToShoeProfile()

        }
    }

    /**
     * Cancel and any other id fall to the empty branch, so nothing starts.
     */
    private fun onImageSourceOptionSelected(menuOption: MenuOption) = when (menuOption.id) {
        Camera.id -> requestPermissionsAndStartPhotoActivity(Camera, 132)
        Gallery.id -> requestPermissionsAndStartPhotoActivity(Gallery, 133)
        else -> {}
    }

    private fun onShoeSearchResult(result: ShoeSearchResult) {
        // The brand is always sent first and the model only when present, so a brand-only result
        // leaves the current model as the view model holds it.
        viewEventRelay.accept(SetBrand(result.brand))
        result.model?.let { viewEventRelay.accept(SetModel(it)) }
    }

    /* Navigation */

    private fun goToSelectBrand(shoe: CreateShoeModel) {
        // A null brand or model is passed to the search screen as an empty string.
        startActivityForResult(
            ShoeSearchActivity.callingIntent(
                context = requireContext(),
                type = AddShoeType.Brand,
                brand = shoe.brand ?: "",
                model = shoe.model ?: "",
                whereAddShoe = ShoeDetailsLocation.ADD
            ),
            138
        )
    }

    private fun goToSelectModel(shoe: CreateShoeModel) {
        // With a null or blank brand no search opens, so the model cell does nothing until a brand
        // is chosen.
        if (!shoe.brand.isNullOrBlank()) {
            startActivityForResult(
                ShoeSearchActivity.callingIntent(
                    context = requireContext(),
                    type = AddShoeType.Model,
                    brand = shoe.brand,
                    model = shoe.model ?: "",
                    whereAddShoe = ShoeDetailsLocation.ADD
                ),
                138
            )
        }
    }

    private fun goToSelectColor(shoe: CreateShoeModel) {
        // The result comes back with code 137; a null color is passed as an empty string.
        startActivityForResult(
            ColorSelectActivity.callingIntent(
                requireContext(),
                shoe.color ?: "",
                true,
                ShoeDetailsLocation.ADD
            ),
            137
        )
    }

    private fun goToAssociateShoe() {
        val action =
            ShoeSetupFragmentDirections.actionShoeSetupFragmentToShoeAssociateAskFragment()
        // If the view is already gone the navigation is skipped silently.
        view?.findNavController()?.navigate(action)
    }

    private fun goToShoeProfile() {
        val action =
            ShoeSetupFragmentDirections.actionShoeSetupFragmentToShoeProfileFragment()
        // Same null-view behaviour as goToAssociateShoe.
        view?.findNavController()?.navigate(action)
    }

    /* UI */

    private fun startFadeInAnimation() {
        // Uses the nullable context; it is called from onViewCreated, where the context is
        // attached.
        AnimationUtils.loadAnimation(context, R.anim.fade_in_slow)
            .apply { binding.root.startAnimation(this) }
    }

    private fun setUpUI() {
        // Click streams go to viewAutoDisposable rather than autoDisposable, because they belong
        // to this view's widgets; each click becomes one event pushed straight into the relay.
        with(binding) {

            // Continue button
            viewAutoDisposable.add(
                RxView.clicks(btnContinue)
                    .map(AnyToUnit)
                    .map { Next }
                    .subscribe(viewEventRelay)
            )

            // Brand
            viewAutoDisposable.add(
                RxView.clicks(shoesBrandCell)
                    .map(AnyToUnit)
                    .map { SelectBrand }
                    .subscribe(viewEventRelay)
            )

            // Model
            viewAutoDisposable.add(
                RxView.clicks(shoesModelCell)
                    .map(AnyToUnit)
                    .map { SelectModel }
                    .subscribe(viewEventRelay)
            )

            // Color
            viewAutoDisposable.add(
                RxView.clicks(shoesColorCell)
                    .map(AnyToUnit)
                    .map { SelectColor }
                    .subscribe(viewEventRelay)
            )

            // Picture
            btnShoePhoto.setOnClickListener { showCameraSourceDialog() }
        }
    }

    private fun showShoe(shoe: CreateShoeModel) {
        // Called for every Show event, so it redraws all cells and rebinds their listeners with
        // the latest values.
        with(binding) {

            // Picture
            shoePhotoCell.setData(shoe.imageUri?.let { ShoePhotoCellData.ImageUri(it) }
                ?: ShoePhotoCellData.Color(shoe.color))

            // Brand
            shoe.brand?.let { shoesBrandCell.setEndText(it) }

            // Model
            shoe.model?.let { if (it.isNotEmpty()) shoesModelCell.setEndText(it) }

            // Color
            shoe.color?.let {
                // The model stores a color id, which is turned into a localized label here.
                shoesColorCell.setEndText(shoeTrackerCommonUtils.localizedStringFromColorId(it))
            }

            // Distance goal
            showDistanceGoal(shoe.distanceGoal)

            // Activity type
            showActivityType(shoe.activityTypes)

            // Size and width
            showSizeWidth(shoe)

            // Nickname
            showNickname(shoe.nickname)

        }
    }

    private fun showCameraSourceDialog() {
        /* List of menu options */
        val list =
            mutableListOf<MenuOption>(
                MenuOption(Camera.id, requireContext().getString(R.string.shoeTracker_newPhoto)),
                MenuOption(Gallery.id, requireContext().getString(R.string.shoeTracker_photoLibrary)),
                MenuOption(Cancel.id, requireContext().getString(R.string.global_cancel))
            )

        /* Fragment init */
        BottomSheetMenuFragment.newInstance("", ArrayList(list))
            .show(childFragmentManager, SHOE_PHOTO_BOTTOM_SHEET)
    }

    private fun requestPermissionsAndStartPhotoActivity(
        imageSourceOption: ImageSourceOption,
        requestCode: Int
    ) {
        // On permission success the intent may be null, in which case nothing starts; errors are
        // only logged.
        autoDisposable.add(
            imagePicker
                .requestPermissions(imageSourceOption)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        imagePicker.intentForImageSourceOption(imageSourceOption)?.let {
                            startActivityForResult(it, requestCode)
                        }
                    },
                    { error -> LogUtil.e(TAG_LOG, "Error requesting permissions", error) }
                )
        )
    }

    private fun showDistanceGoal(distanceGoal: Distance) {
        // The label and the edit dialog both take meters, while the dialog also receives the
        // user's distance unit preference.
        val distanceGoalInMeters = distanceGoal.getDistanceMagnitude(DistanceUnits.METERS)

        binding.distanceCell.setEndText(
            shoeTrackerCommonUtils.labelForDistanceWithUnits(
                distanceGoalInMeters,
                false
            )
        )

        // Rebound on every showShoe, so the dialog always opens with the current goal; the
        // returned distance is forwarded as is.
        binding.distanceCell.setOnClickListener {
            shoeTrackerAlertUtils.buildDistanceDialog(
                title = getString(R.string.shoes_enter_distance),
                value = distanceGoalInMeters,
                prefs = shoeTrackerCommonUtils.distanceUnits,
                callback = { distance -> viewEventRelay.accept(SetDistanceGoal(distance)) }
            )
        }
    }

    private fun showActivityType(activities: Set<ActivityType>) {
        // Only RUN and WALK are read, so other activity types in the set do not change the label.
        // For example, {RUN, WALK} gives the combined string, {WALK} gives the walking label and
        // an empty set gives the optional label.
        val activityTypeState = ShoeActivityTypeState(
            isRunning = activities.contains(ActivityType.RUN),
            isWalking = activities.contains(ActivityType.WALK)
        )

        binding.activityTypeCell.apply {

            val runningLabel = getString(R.string.global_activityType_running)
            val walkingLabel = getString(R.string.global_activityType_walking)

            val activityTypeString = when {
                activityTypeState.isRunning && activityTypeState.isWalking -> {
                    getString(R.string.shoeTracker_activity_types, runningLabel, walkingLabel)
                }
                activityTypeState.isRunning -> runningLabel
                activityTypeState.isWalking -> walkingLabel
                else -> getString(R.string.shoeTracker_new_shoe_optional)
            }

            setEndText(activityTypeString)

            // The dialog opens with the state computed above, so it reflects the current
            // selection.
            setOnClickListener {
                ShoeActivityDialogFragment
                    .newInstance(activityTypeState)
                    .show(childFragmentManager, "ShoeActivityDialogFragment")
            }
        }

        // Registering again for the same key replaces the earlier listener, so repeated showShoe
        // calls keep a single one, tied to this fragment's lifecycle.
        childFragmentManager.setFragmentResultListener(
            "ShoeActivityDialogFragment_REQUEST",
            this@ShoeSetupFragment
        ) { _, bundle ->
            @Suppress("DEPRECATION")
            val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and above use the typed getParcelable; older versions fall back to the
                // deprecated untyped call.
                bundle.getParcelable(
                    "ShoeActivityDialogFragment_RESULT",
                    ShoeActivityTypeState::class.java
                )
            } else {
                bundle.getParcelable<ShoeActivityTypeState>("ShoeActivityDialogFragment_RESULT")
            }

            result?.let {
                // A missing result sends nothing.
                viewEventRelay.accept(SetDefaultActivity(it))
            }
        }
    }

    private fun showSizeWidth(shoe: CreateShoeModel) {
        val size = shoe.size
        val width = shoe.width

        // Text is built only when both size and width are set; with a size value of 9.5 it reads
        // the region label, a space, "9.5", a comma and space, then the width label. If either is
        // null the optional label is shown.
        val sizeWidthText: String = if (size != null && width != null) {
            val region = getString(size.region.toUserFacingString())
            val sizeValue = size.size.toString()
            val widthString = getString(width.toUserFacingString())
            "$region $sizeValue, $widthString"
        } else {
            getString(R.string.shoeTracker_new_shoe_optional)
        }

        binding.shoesSizeCell.apply {
            setEndText(sizeWidthText)

            // If only one of size or width is set, the dialog opens with a default empty state
            // rather than the partial one.
            val state = if (size != null && width != null) {
                ShoeSizeWidthState(size, width)
            } else {
                ShoeSizeWidthState()
            }

            setOnClickListener {
                ShoeSizeWidthDialogFragment.newInstance(state)
                    .show(childFragmentManager, "ShoeSizeWidthDialogFragment")
            }
        }

        // As with the activity dialog, re-registering this key replaces the earlier listener.
        childFragmentManager.setFragmentResultListener(
            "ShoeSizeWidthDialogFragment_REQUEST",
            this@ShoeSetupFragment
        ) { _, bundle ->
            @Suppress("DEPRECATION")
            val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(
                    "ShoeSizeWidthDialogFragment_RESULT",
                    ShoeSizeWidthState::class.java
                )
            } else {
                bundle.getParcelable<ShoeSizeWidthState>("ShoeSizeWidthDialogFragment_RESULT")
            }

            result?.let {
                // Size and width are sent together in one event.
                viewEventRelay.accept(SetSizeWidth(it.size, it.width))
            }
        }
    }

    private fun showNickname(nickname: String? = null) {
        // A null or empty nickname shows the optional label, and the dialog is prefilled with the
        // current nickname, which may be null.
        binding.nicknameCell.apply {
            setEndText(
                if (nickname.isNullOrEmpty()) {
                    getString(R.string.shoeTracker_new_shoe_optional)
                } else {
                    nickname
                }
            )

            setOnClickListener {
                shoeTrackerAlertUtils.buildNicknameDialog(
                    title = getString(R.string.shoes_enter_nickname),
                    value = nickname,
                    callback = { viewEventRelay.accept(SetNickname(it)) }
                )
            }
        }
    }

    private fun enableContinue(isEnabled: Boolean) {
        // Driven only by EnableContinue events; this fragment never computes the value itself.
        binding.btnContinue.isEnabled = isEnabled
    }

    /* Subscriptions */

    private fun subscribeToViewModel() {
        // Tied to autoDisposable and made in onCreate, so it spans view re-creation; results are
        // observed on the main thread because handlers touch views and start activities.
        autoDisposable.add(
            viewModel
                .bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event -> processViewModelEvent(event) },
                    { error -> LogUtil.e(TAG_LOG, "Error in view model event subscription", error) }
                )
        )
    }

    private fun openPhotoCropperActivity(imageUri: Uri) {
        // Grid lines are turned off, and the result returns to onActivityResult as 134.
        startActivityForResult(
            ShoeTrackerModule.dependenciesProvider.getPhotoCropperActivity(
                activity = requireContext(),
                imageUri = imageUri,
                showGridLines = false,
                photoPurpose = getString(R.string.photoCropper_makeShoesFit)
            ),
            134
        )
    }

    companion object {
        /**
         * Shared by showCameraSourceDialog and the attach listener in onAttach; changing one
         * without the other stops photo source selection from being handled.
         */
        private const val SHOE_PHOTO_BOTTOM_SHEET = "SHOE_PHOTO_BOTTOM_SHEET"

        private const val TAG_LOG = "ShoeSetupFragment"
    }
}
