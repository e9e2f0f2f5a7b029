/*
 * Shows one shoe's details and turns edits into events for a view model. User actions become
 * ShoeDetailsEvent.View values pushed into viewEventRelay. The view model turns them into
 * ShoeDetailsEvent.ViewModel values, which processViewModelEvent handles on the main thread by
 * redrawing the cells, navigating or asking to confirm a delete. Brand, model and color come back
 * from picker activities through onActivityResult. Nickname and goal distance come from dialogs.
 * The binding and the per-shoe click subscriptions exist only between onCreateView and
 * onDestroyView, while the view model subscription lives from onCreate on.
 */
package com.ixmevel.callevel.shoetracker.presentation.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoetracker.R
import com.ixmevel.callevel.shoes.presentation.details.ShoeDetailsEvent
import com.ixmevel.callevel.shoes.presentation.details.ShoeDetailsFragmentDirections
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoetracker.databinding.FragmentShoeDetailsBinding
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolderViewModel
import com.ixmevel.callevel.shoes.presentation.details.brand.BrandSelectActivity
import com.ixmevel.callevel.shoes.presentation.details.color.ColorSelectActivity
import com.ixmevel.callevel.shoes.presentation.details.model.ModelSelectActivity
import com.ixmevel.callevel.shoetracker.presentation.di.ShoeTrackerFactory
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerAlertUtils
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.ui.BottomSheetMenuFragment
import com.ixmevel.callevel.component.autoCompleteSearch.AutoCompleteSearchActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ShoeDetailsFragment : BaseFragment() {
    companion object {
        private const val TAG_LOG = "ShoeDetailsFragment"
        /**
         * Ids of the two delete sheet options; onDeleteShoeOptionSelected matches the chosen
         * option's id against them.
         */
        private const val DELETE_SHOE_CONFIRM = "0"
        private const val DELETE_SHOE_CANCEL = "1"
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the fragment
     * has a view.
     */
    private var _binding: FragmentShoeDetailsBinding? = null

    /**
     * Throws a NullPointerException if read outside the onCreateView to onDestroyView window.
     */
    private val binding get() = _binding!!

    // View model scoped to this fragment, built through a factory that wraps createShoeDetailsViewModel()
    private val viewModel: ShoeDetailsViewModel by ViewModelLazy(
        ShoeDetailsViewModel::class,
        { viewModelStore },
        {
            // Ignores modelClass and always builds a ShoeDetailsViewModel; it runs only when the
            // fragment's view model store has no instance yet.
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    createShoeDetailsViewModel() as T
            }
        }
    )
    /**
     * A PublishRelay does not replay, so events accepted before bindToViewEvents subscribes are
     * lost; subscribeToViewModel runs in onCreate, before the Created and Started events are sent.
     */
    private val viewEventRelay: PublishRelay<ShoeDetailsEvent.View> = PublishRelay.create()
    /**
     * Holds only the click subscriptions for the shoe shown now; showShoe and onDestroyView clear
     * it.
     */
    private val shoeClickDisposables = CompositeDisposable()

    /**
     * Starts disabled. onCreateView enables it and onDestroyView disables it, so back presses
     * reach the view model only while the view exists and otherwise go to the next callback.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Back is sent to the view model instead of popping here, so the view model picks the
            // response, such as Navigation.Back or Exit.
            viewEventRelay.accept(ShoeDetailsEvent.View.Back)
        }
    }

    /**
     * Lazy because requireContext() throws before the fragment is attached; it uses the
     * application context.
     */
    private val shoeTrackerCommonUtils: ShoeTrackerUtils.Common by lazy {
        ShoeTrackerFactory.create(requireContext().applicationContext).shoeTrackerCommonUtils
    }

    private val shoeTrackerAlertUtils: ShoeTrackerAlertUtils by lazy {
        ShoeTrackerAlertUtils(requireContext())
    }

    /**
     * Called only from the factory above.
     */
    private fun createShoeDetailsViewModel(): ShoeDetailsViewModel {
        val shoeTrackerFactory = ShoeTrackerFactory.create(requireContext().applicationContext)

        // Use the ShoeTrackerDataHolderViewModel shared with the host activity
        val shoeTrackerDataHolderVM: ShoeTrackerDataHolderViewModel by activityViewModels()

        return ShoeDetailsViewModel(
            shoeTrackerDataHolderVM,
            shoeTrackerFactory.shoesRepository,
            EventLoggerFactory.getEventLogger())
    }

    /**
     * Lazy so that the strings are read only once a context exists.
     */
    private val deleteShoeMenuOptions by lazy {
        listOf(
            BottomSheetMenuFragment.MenuOption(
                id = DELETE_SHOE_CONFIRM,
                text = requireContext().getString(R.string.shoeTracker_Details_Delete_Yes)
            ),
            BottomSheetMenuFragment.MenuOption(
                id = DELETE_SHOE_CANCEL,
                text = requireContext().getString(R.string.global_cancel)
            )
        )
    }

    private fun setUpUI() {
    }

    private fun showShoe(shoe: Shoe) {
        // Clearing first stops repeated ShowShoe events from stacking listeners, and stops older
        // closures that hold an earlier shoe from firing.
        shoeClickDisposables.clear()
        binding.shoesBrandCell.setSubtitle(
            if (shoe.brand.isNullOrEmpty()) getString(R.string.shoes_brand_hint) else shoe.brand
        )
        shoeClickDisposables.add(
            binding.shoesBrandCell
                .clicks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    goToBrandSelectActivity(shoe)
                }
        )

        binding.shoesModelCell.setSubtitle(
            if (shoe.model.isNullOrEmpty()) getString(R.string.shoes_model_hint) else shoe.model
        )
        shoeClickDisposables.add(
            binding.shoesModelCell
                .clicks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Clicks are ignored until a brand is set; goToModelSelectActivity depends on
                    // this check, because it reads the brand with !!.
                    if (!shoe.brand.isNullOrEmpty()) goToModelSelectActivity(shoe)
                }
        )

        binding.shoesColorCell.setSubtitle(
            shoe.color?.let { shoeTrackerCommonUtils.localizedStringFromColorId(it) } ?: getString(R.string.shoes_color_hint)
        )
        shoeClickDisposables.add(
            binding.shoesColorCell
                .clicks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    goToColorSelectActivity(shoe)
                }
        )

        binding.shoesNicknameCell.setSubtitle(
            if (shoe.nickname.isNullOrEmpty()) getString(R.string.shoes_nickname_hint) else shoe.nickname
        )
        shoeClickDisposables.add(
            binding.shoesNicknameCell
                .clicks()
                .flatMapSingle {
                    shoeTrackerAlertUtils.buildNicknameDialogRx(
                        title = getString(R.string.shoes_enter_nickname),
                        currentNickname = shoe.nickname
                    )
                }
                .filter { it is ShoeTrackerAlertUtils.Event.NicknameEvent }
                .map { it as ShoeTrackerAlertUtils.Event.NicknameEvent }
                .subscribe(
                    { event ->
                        viewEventRelay.accept(ShoeDetailsEvent.View.SetNickname(event.nickname))
                    },
                    { throwable ->
                        LogUtil.e(TAG_LOG, throwable)
                    }
                )
        )

        // shoe.distance is passed to the dialog below as meters; this label formats it with units.
        binding.shoesGoalDistanceCell.setEndText(shoeTrackerCommonUtils.labelForDistanceWithUnits(shoe.distance, false))
        shoeClickDisposables.add(
            binding.shoesGoalDistanceCell
                .clicks()
                .flatMapSingle {
                    // The dialog opens with the stored distance and the user's current distance
                    // units as its starting values.
                    shoeTrackerAlertUtils.buildDistanceDialogRx(
                        title = getString(R.string.shoes_enter_distance),
                        currentDistanceInMeters = shoe.distance,
                        currentDistanceUnits = shoeTrackerCommonUtils.distanceUnits
                    )
                }
                .filter { it is ShoeTrackerAlertUtils.Event.DistanceEvent }
                .map { it as ShoeTrackerAlertUtils.Event.DistanceEvent }
                .subscribe(
                    { event ->
                        viewEventRelay.accept(
                            ShoeDetailsEvent.View.SetDistanceGoal(
                                Distance(event.distance, event.distanceUnits)
                            )
                        )
                    },
                    { throwable ->
                        LogUtil.e(TAG_LOG, throwable)
                    }
                )
        )

        setupSetDefaultBtn(shoe)
    }

    private fun setupSetDefaultBtn(shoe: Shoe) {
        binding.shoesSetDefaultBtn.apply {
            // The shoe counts as default if either flag equals 1. For example, isActive 0 and
            // isActiveWalking 1 gives true, so the button shows the edit-default-settings text.
            val isDefaultShoe = shoe.isActive == 1 || shoe.isActiveWalking == 1

            text = if (isDefaultShoe)
                        getString(R.string.shoeTracker_Details_EditDefaultSettings)
                    else
                        getString(R.string.shoeTracker_Details_SetAsDefault)

            // Added to shoeClickDisposables so that it is cleared together with the cell
            // listeners.
            shoeClickDisposables.add(
                this
                    .clicks()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Sends whether the shoe was already default so the view model can choose
                        // where to go; it replies with Navigation.ActivityTypes.
                        viewEventRelay.accept(ShoeDetailsEvent.View.SetDefaultActivityTypes(isDefaultShoe))
                    }
            )
        }
    }

    private fun showShoeNotAvailable() {
        // Leaving the screen is the only response when the shoe cannot be shown.
        goBack()
    }

    private fun subscribeToViewModel() {
        // Subscribed once in onCreate and held in autoDisposable. An error ends the stream, so the
        // error branch logs it and leaves the screen.
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    {
                        LogUtil.e(TAG_LOG, "Error in view model event subscription", it)
                        showShoeNotAvailable()
                    }
                )
        )
    }

    private fun processViewModelEvent(event: ShoeDetailsEvent.ViewModel) {
        when (event) {
            is ShoeDetailsEvent.ViewModel.ShowShoe -> showShoe(event.shoe)
            is ShoeDetailsEvent.ViewModel.Navigation.Exit -> exitShoeTracker()
            is ShoeDetailsEvent.ViewModel.Navigation.Back -> goBack()
            is ShoeDetailsEvent.ViewModel.DeleteShoe -> showConfirmDeleteShoe()
            is ShoeDetailsEvent.ViewModel.Navigation.ShoesList -> goToShoesList()
            is ShoeDetailsEvent.ViewModel.Navigation.ActivityTypes -> goToSelectDefaultActivityTypes()
        }
    }

    /**
     * A null brand is passed as an empty string. Request code 135 must match the branch
     * in onActivityResult.
     */
    private fun goToBrandSelectActivity(shoe: Shoe) {
        // Brand is the one picker opened without a done button; model and color pass true.
        startActivityForResult(
            BrandSelectActivity.callingIntent(
                context = requireContext(),
                brand = shoe.brand ?: "",
                viewHasDoneButton = false,
                shoeDetailsLocation = ShoeTrackerConstants.ShoeDetailsLocation.EDIT
            ),
            135
        )
    }

    /**
     * Request code 136 pairs with the SetModel branch of onActivityResult.
     */
    private fun goToModelSelectActivity(shoe: Shoe) {
        startActivityForResult(
            ModelSelectActivity.callingIntent(
                context = requireContext(),
                brand = shoe.brand!!,
                model = shoe.model ?: "",
                viewHasDoneButton = true,
                shoeDetailsLocation = ShoeTrackerConstants.ShoeDetailsLocation.EDIT
            ),
            136
        )
    }

    /**
     * Request code 137 pairs with the SetColor branch of onActivityResult.
     */
    private fun goToColorSelectActivity(shoe: Shoe) {
        startActivityForResult(
            ColorSelectActivity.callingIntent(
                context = requireContext(),
                color = shoe.color ?: "",
                viewHasDoneButton = true,
                shoeDetailsLocation = ShoeTrackerConstants.ShoeDetailsLocation.EDIT
            ),
            137
        )
    }

    private fun goToSelectDefaultActivityTypes() {
        val action = ShoeDetailsFragmentDirections.actionShoeDetailsFragmentToShoeSelectDefaultActivityFragment()

        // Without a view the navigation is skipped without error; the same holds for goBack and
        // goToShoesList.
        view?.findNavController()?.navigate(action)
    }

    private fun goBack() {
        view?.findNavController()?.popBackStack()
    }

    private fun goToShoesList() {
        // Goes to the shoe tracker home destination by its id.
        view?.findNavController()?.navigate(R.id.shoeTrackerHomeFragment)
    }

    private fun exitShoeTracker() {
        // Returns RESULT_OK with an empty Intent to whatever started the host activity, then
        // closes it.
        activity?.apply {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    private fun showConfirmDeleteShoe() {
        // Nothing is shown if the fragment has no context. The sheet is attached to
        // childFragmentManager, so onAttachFragment can subscribe to its menu events.
        context?.let {
            BottomSheetMenuFragment
                .newInstance(
                    title = it.getString(R.string.shoeTracker_Details_Delete_Message),
                    menuOptions = ArrayList(deleteShoeMenuOptions)
                )
                .show(childFragmentManager, "BOTTOM_MENU")
        }
    }

    private fun onDeleteShoeOptionSelected(option: BottomSheetMenuFragment.MenuOption) {
        // An option with any other id is ignored.
        when (option.id) {
            DELETE_SHOE_CONFIRM -> viewEventRelay.accept(ShoeDetailsEvent.View.DeleteShoe.Confirm)
            DELETE_SHOE_CANCEL -> viewEventRelay.accept(ShoeDetailsEvent.View.DeleteShoe.Cancel)
        }
    }
    // **********************************************************************************************
    // region Overrides

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed for onCreateOptionsMenu to be called, which adds the delete item.
        setHasOptionsMenu(true)

        // Subscribing here, before any view exists, means the view model receives every event sent
        // later from onViewCreated and onStart.
        subscribeToViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.shoe_details_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentShoeDetailsBinding.inflate(inflater, container, false)

        // Back presses go to the view model only from here until onDestroyView.
        onBackPressedCallback.isEnabled = true

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        onBackPressedCallback.isEnabled = false
        // The cell subscriptions hold lambdas that use the binding, so they are cleared before the
        // binding is dropped.
        shoeClickDisposables.clear()

        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.deleteShoe -> {
                // The view model may answer with DeleteShoe, which opens the confirmation sheet
                // through showConfirmDeleteShoe.
                viewEventRelay.accept(ShoeDetailsEvent.View.DeleteShoe.Select)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, including the return from a picker activity, so the view model can
        // reload or refresh each time.
        viewEventRelay.accept(ShoeDetailsEvent.View.Started)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpUI()

        // Sent each time a new view is created.
        viewEventRelay.accept(ShoeDetailsEvent.View.Created)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed pick changes nothing.
        if (resultCode != Activity.RESULT_OK)  {
            return
        }

        when (requestCode) {
            135 -> {
                if (data != null) {
                    // If the intent has no result, nothing is sent; otherwise the picked value
                    // goes to the view model as SetBrand.
                    AutoCompleteSearchActivity.getResultFromIntent(data)?.let { result ->
                        viewEventRelay.accept(ShoeDetailsEvent.View.SetBrand(result))
                    }
                }
            }
            136 -> {
                if (data != null) {
                    AutoCompleteSearchActivity.getResultFromIntent(data)?.let { result ->
                        viewEventRelay.accept(ShoeDetailsEvent.View.SetModel(result))
                    }
                }
            }
            137 -> {
                if (data != null) {
                    AutoCompleteSearchActivity.getResultFromIntent(data)?.let { result ->
                        viewEventRelay.accept(ShoeDetailsEvent.View.SetColor(result))
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered with this fragment as its lifecycle owner, so the dispatcher drops it when
        // the fragment is destroyed; if no activity is returned, nothing is registered.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // Every BottomSheetMenuFragment attached as a child is routed to
        // onDeleteShoeOptionSelected; showConfirmDeleteShoe is the only place here that shows one.
        if (childFragment is BottomSheetMenuFragment)
            autoDisposable.add(
                childFragment
                    .menuEvents()
                    .subscribe(
                        { onDeleteShoeOptionSelected(it) },
                        { LogUtil.e(TAG_LOG, "OptimizeSettingsDialogFragment event", it) }
                    )
            )
    }

    // endregion Overrides
    // **********************************************************************************************
}
