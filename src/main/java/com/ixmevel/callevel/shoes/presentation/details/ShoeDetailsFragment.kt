/*
 * Shows one shoe's details and lets the user edit brand, model, colour, nickname, distance goal
 * and default activity types, or delete the shoe. User actions become ShoeDetailsEvent.View values
 * pushed into viewEventRelay; ShoeDetailsViewModel.bindToViewEvents turns them into
 * ShoeDetailsEvent.ViewModel values, which processViewModelEvent renders or acts on. Picker
 * activities report back through onActivityResult, and the delete dialog reports back through
 * onAttachFragment; both feed the same relay. The ViewModel subscription is made in onCreate,
 * before the view emits Created or Started, because a PublishRelay drops events that arrive while
 * nothing is subscribed.
 */
package com.ixmevel.callevel.shoes.presentation.details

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
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

import com.ixmevel.callevel.component.autoCompleteSearch.AutoCompleteSearchActivity
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentShoeDetailsBinding
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerAlertUtils
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolderViewModel
import com.ixmevel.callevel.shoes.presentation.details.brand.BrandSelectActivity
import com.ixmevel.callevel.shoes.presentation.details.color.ColorSelectActivity
import com.ixmevel.callevel.shoes.presentation.details.model.ModelSelectActivity
import com.ixmevel.callevel.shoes.presentation.di.ShoeTrackerDependenciesProvider
import com.ixmevel.callevel.ui.ActionCell
import com.ixmevel.callevel.ui.BottomSheetMenuFragment
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ShoeDetailsFragment : BaseFragment() {

    /**
     * Backing field for the view binding, set in onCreateView and nulled in onDestroyView.
     */
    private var _binding: FragmentShoeDetailsBinding? = null
    /**
     * Throws IllegalStateException if used while no view exists, for example from a click arriving
     * after onDestroyView.
     */
    private val binding: FragmentShoeDetailsBinding
        get() = checkNotNull(_binding)

    /**
     * The anonymous factory ignores modelClass and always builds a ShoeDetailsViewModel, hence the
     * unchecked cast.
     */
    private val viewModel: ShoeDetailsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelFactory() as T
        }
    }
    /**
     * Runs on the first access to viewModel, which happens in onCreate, so requireContext is safe
     * there. The data holder is activity-scoped, so it is shared with other fragments of the same
     * activity.
     */
    private val viewModelFactory: () -> ShoeDetailsViewModel = {
        val dependencies = ShoeTrackerDependenciesProvider.Factory.create(requireContext().applicationContext)
        val dataHolderViewModel: ShoeTrackerDataHolderViewModel by activityViewModels()
        ShoeDetailsViewModel(
            dataHolderViewModel,
            dependencies.shoesRepository,
            EventLoggerFactory.eventLogger
        )
    }

    /**
     * Single entry point for every user and lifecycle event sent to the ViewModel; it stays the
     * same for the fragment's whole life.
     */
    private val viewEventRelay: PublishRelay<ShoeDetailsEvent.View> = PublishRelay.create()
    /**
     * Holds only the click subscriptions bound to the currently shown shoe. It is separate from
     * autoDisposable so it can be cleared on each redraw without dropping the ViewModel
     * subscription.
     */
    private val shoeClickDisposables = CompositeDisposable()
    /**
     * Created disabled and enabled only while a view exists (see onCreateView and onDestroyView).
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        // Disables itself first, so one back press becomes exactly one Back event. If the
        // ViewModel answers with Navigation.Back, activity.onBackPressed then passes to the
        // dispatcher's next handler instead of looping back here.
        override fun handleOnBackPressed() {
            isEnabled = false
            viewEventRelay.accept(ShoeDetailsEvent.View.Back)
        }
    }

    /**
     * Lazy because it needs an attached context, and it is first read while a shoe is drawn.
     */
    private val shoeTrackerCommonUtils: ShoeTrackerUtils.Common by lazy {
        val dependencies = ShoeTrackerDependenciesProvider.Factory.create(requireContext().applicationContext)
        dependencies.shoeTrackerCommonUtils
    }
    private val shoeTrackerAlertUtils by lazy { ShoeTrackerAlertUtils(requireContext()) }

    /**
     * The ids "1" and "2" must match the cases in onDeleteShoeOptionSelected; changing one side
     * alone breaks the delete confirmation.
     */
    private val deleteShoeMenuOptions by lazy {
        listOf(
            BottomSheetMenuFragment.MenuOption(
                "1",
                requireContext().getString(R.string.shoeTracker_Details_Delete_Yes)
            ),
            BottomSheetMenuFragment.MenuOption("2", requireContext().getString(R.string.global_cancel))
        )
    }

    // region UI
    private fun setupSetDefaultBtn(shoe: Shoe) {
        // Either activity flag equal to 1 counts as already default. For example, isActive() 0 and
        // isActiveWalking() 1 gives the edit label and SetDefaultActivityTypes(true).
        val shouldEdit = shoe.isActive() == 1 || shoe.isActiveWalking() == 1

        binding.shoesSetDefaultBtn.let { btn ->
            btn.text = if (shouldEdit) {
                getString(R.string.shoeTracker_Details_EditDefaultSettings)
            } else {
                getString(R.string.shoeTracker_Details_SetAsDefault)
            }

            // Added to shoeClickDisposables so the next showShoe call removes it together with the
            // cell listeners.
            shoeClickDisposables.add(
                btn.clicks()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        viewEventRelay.accept(ShoeDetailsEvent.View.SetDefaultActivityTypes(shouldEdit))
                    }
            )
        }
    }

    private fun goToShoesList() {
        // Pops back to the tracker home while keeping home itself on the stack (inclusive false);
        // it does nothing if the view is already gone.
        view?.findNavController()?.popBackStack(R.id.shoeTrackerHomeFragment, false)
    }

    private fun goToSelectDefaultActivityTypes() {
        val action = ShoeDetailsFragmentDirections.actionShoeDetailsFragmentToShoeSelectDefaultActivityFragment()
        view?.findNavController()?.navigate(action)
    }

    private fun exitShoeTracker() {
        // Finishes the hosting activity with RESULT_OK and an empty result intent, leaving the
        // tracker entirely.
        activity?.run {
            val i = Intent()
            setResult(Activity.RESULT_OK, i)
            finish()
        }
    }

    private fun showConfirmDeleteShoe() {
        context?.let { ctx ->
            val title = ctx.getString(R.string.shoeTracker_Details_Delete_Message)
            // Shown with the child fragment manager so that onAttachFragment sees the dialog and
            // subscribes to its choice; the list is copied because newInstance takes an ArrayList.
            BottomSheetMenuFragment.newInstance(title, ArrayList(deleteShoeMenuOptions))
                .show(childFragmentManager, "BOTTOM_MENU")
        }
    }

    private fun showShoeNotAvailable() {
        // Leaves the screen through the normal back path; callers must disable
        // onBackPressedCallback first or the press is turned into a Back event.
        activity?.onBackPressed()
    }

    private fun setUpUI() {
    }

    private fun showShoe(shoe: Shoe) {
        // Clears the listeners from the previous ShowShoe first; otherwise each redraw would stack
        // another listener on the same views, and one click would fire once per redraw with stale
        // shoes. Every lambda below captures this call's shoe.
        shoeClickDisposables.clear()
        binding.shoesBrandCell.let { cell: ActionCell ->
            cell.subtitle = if (shoe.brand.isNullOrEmpty()) getString(R.string.shoes_brand_hint) else shoe.brand

            shoeClickDisposables.add(
                cell.clicks()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { goToBrandSelectActivity(shoe) }
            )
        }

        binding.shoesModelCell.let { cell: ActionCell ->
            cell.subtitle = if (shoe.model.isNullOrEmpty()) getString(R.string.shoes_model_hint) else shoe.model

            shoeClickDisposables.add(
                cell.clicks()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Clicks on the model cell are ignored until a brand is set, because the
                        // model picker is given the brand.
                        if (shoe.brand.isNullOrEmpty().not()) {
                            goToModelSelectActivity(shoe)
                        }
                    }
            )
        }

        // A non-null colour id is shown through its localized name; a null colour shows the hint.
        binding.shoesColorCell.let { cell: ActionCell ->
            cell.subtitle = shoe.color?.run { shoeTrackerCommonUtils.localizedStringFromColorId(this) }
                ?: getString(R.string.shoes_color_hint)

            shoeClickDisposables.add(
                cell.clicks()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { goToColorSelectActivity(shoe) }
            )
        }

        binding.shoesNicknameCell.let { cell: ActionCell ->
            cell.subtitle = if (shoe.nickname.isNullOrEmpty()) getString(R.string.shoes_nickname_hint) else shoe.nickname

            // Each click opens a nickname dialog; results that are not a NicknameEvent are
            // filtered out. An error from a dialog ends this chain, so the cell stops reacting
            // until the next showShoe subscribes again.
            shoeClickDisposables.add(
                cell.clicks()
                    .flatMapSingle {
                        shoeTrackerAlertUtils.buildNicknameDialogRx(
                            getString(R.string.shoes_enter_nickname),
                            shoe.nickname
                        )
                    }
                    .filter { it is ShoeTrackerAlertUtils.Event.NicknameEvent }
                    .map { it as ShoeTrackerAlertUtils.Event.NicknameEvent }
                    .subscribe(
                        {
                            viewEventRelay.accept(ShoeDetailsEvent.View.SetNickname(it.nickname))
                        },
                        {
                            LogUtil.e("ShoeDetailsFragment", it)
                        }
                    )
            )
        }

        binding.shoesGoalDistanceCell.let { cell: ActionCell ->
            cell.endText = shoeTrackerCommonUtils.labelForDistanceWithUnits(shoe.distance, false)

            // Like the nickname cell, but the dialog also returns units, and both are wrapped in a
            // Distance for the ViewModel.
            shoeClickDisposables.add(
                cell.clicks()
                    .flatMapSingle {
                        shoeTrackerAlertUtils.buildDistanceDialogRx(
                            getString(R.string.shoes_enter_distance),
                            shoe.distance,
                            shoeTrackerCommonUtils.distanceUnits
                        )
                    }
                    .filter { it is ShoeTrackerAlertUtils.Event.DistanceEvent }
                    .map { it as ShoeTrackerAlertUtils.Event.DistanceEvent }
                    .subscribe(
                        {
                            viewEventRelay.accept(
                                ShoeDetailsEvent.View.SetDistanceGoal(
                                    Distance(it.distance, it.distanceUnits)
                                )
                            )
                        },
                        {
                            LogUtil.e("ShoeDetailsFragment", it)
                        }
                    )
            )
        }

        setupSetDefaultBtn(shoe)
    }

    /**
     * Runs on the main thread (see subscribeToViewModel), so every branch may touch views and
     * navigation.
     */
    private fun processViewModelEvent(event: ShoeDetailsEvent.ViewModel) {
        when (event) {
            is ShoeDetailsEvent.ViewModel.ShowShoe -> showShoe(event.shoe)
            is ShoeDetailsEvent.ViewModel.Navigation.ShoesList -> goToShoesList()
            is ShoeDetailsEvent.ViewModel.Navigation.ActivityTypes -> goToSelectDefaultActivityTypes()
            is ShoeDetailsEvent.ViewModel.Navigation.Exit -> exitShoeTracker()
            is ShoeDetailsEvent.ViewModel.DeleteShoe -> showConfirmDeleteShoe()
            is ShoeDetailsEvent.ViewModel.Navigation.Back -> activity?.onBackPressed()
        }
    }

    private fun goToBrandSelectActivity(shoe: Shoe) {
        // requireContext throws if the fragment is detached. The picked brand returns through
        // onActivityResult under BRAND_SEARCH_REQUEST_CODE.
        requireContext().let { ctx ->
            val intent = BrandSelectActivity.callingIntent(
                ctx,
                shoe.brand,
                false,
                ShoeTrackerConstants.ShoeDetailsLocation.EDIT
            )
            startActivityForResult(intent, BRAND_SEARCH_REQUEST_CODE)
        }
    }

    /**
     * A missing model is passed as an empty string; the result returns under
     * MODEL_SEARCH_REQUEST_CODE.
     */
    private fun goToModelSelectActivity(shoe: Shoe) {
        requireContext().let { ctx ->
            val intent = ModelSelectActivity.callingIntent(
                ctx,
                shoe.brand,
                shoe.model ?: "",
                true,
                ShoeTrackerConstants.ShoeDetailsLocation.EDIT
            )
            startActivityForResult(intent, MODEL_SEARCH_REQUEST_CODE)
        }
    }

    /**
     * A missing colour is passed as an empty string; the result returns under
     * COLOR_SEARCH_REQUEST_CODE.
     */
    private fun goToColorSelectActivity(shoe: Shoe) {
        requireContext().let { ctx ->
            val intent = ColorSelectActivity.callingIntent(
                ctx,
                shoe.color ?: "",
                true,
                ShoeTrackerConstants.ShoeDetailsLocation.EDIT
            )
            startActivityForResult(intent, COLOR_SEARCH_REQUEST_CODE)
        }
    }

    // endregion

    private fun subscribeToViewModel() {
        // Held in autoDisposable for the fragment's lifetime rather than the view's, so ViewModel
        // state is not re-bound on each view recreation.
        autoDisposable.add(
            viewModel
                .bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event -> processViewModelEvent(event) },
                    { error ->
                        LogUtil.e("ShoeDetailsFragment", "Error in view model event subscription", error)
                        // Disabled before leaving so the back press below is not captured and sent
                        // into a stream that has already failed.
                        onBackPressedCallback.isEnabled = false
                        showShoeNotAvailable()
                    }
                )

        )
    }

    /**
     * The subscription must exist before onViewCreated emits Created, or that event would be lost.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enables onCreateOptionsMenu, which supplies the delete item.
        setHasOptionsMenu(true)
        subscribeToViewModel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the dispatcher removes the callback
        // when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    /**
     * Every BottomSheetMenuFragment child, including the delete confirmation, has its menu choice
     * routed to onDeleteShoeOptionSelected.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)

        (childFragment as? BottomSheetMenuFragment)?.let { dialogFragment ->
            autoDisposable.add(
                dialogFragment
                    .menuEvents()
                    .subscribe(
                        { event -> onDeleteShoeOptionSelected(event) },
                        { ex -> LogUtil.e("ShoeDetailsFragment", "OptimizeSettingsDialogFragment event", ex) }
                    )
            )
        }
    }

    private fun onDeleteShoeOptionSelected(option: BottomSheetMenuFragment.MenuOption) {
        // Ids other than "1" and "2" are ignored.
        when (option.id) {
            "1" -> {
                // Yes, delete shoe
                viewEventRelay.accept(ShoeDetailsEvent.View.DeleteShoe.Confirm)
            }

            "2" -> {
                // Cancel deletion
                viewEventRelay.accept(ShoeDetailsEvent.View.DeleteShoe.Cancel)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.shoe_details_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.deleteShoe -> {
                // Only asks the ViewModel; the confirmation dialog appears only if it answers with
                // DeleteShoe. Returning true marks the item as handled.
                viewEventRelay.accept(ShoeDetailsEvent.View.DeleteShoe.Select)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentShoeDetailsBinding.inflate(inflater, container, false)
        // Back interception starts only once a view exists, paired with the disable in
        // onDestroyView.
        onBackPressedCallback.isEnabled = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpUI()

        // Sent after the view exists, so a ShowShoe reply can bind straight away.
        viewEventRelay.accept(ShoeDetailsEvent.View.Created)
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, including the return from a picker activity.
        viewEventRelay.accept(ShoeDetailsEvent.View.Started)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onBackPressedCallback.isEnabled = false
        // Click subscriptions reference the views, so they are cleared before the binding is
        // dropped.
        shoeClickDisposables.clear()
        _binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Canceled or failed pickers send nothing; a null intent or a null extracted result also
        // sends nothing. For example, an OK result from the model picker with a value becomes
        // SetModel with that value.
        if (resultCode == Activity.RESULT_OK) {
            var result: String? = null

            when (requestCode) {
                BRAND_SEARCH_REQUEST_CODE -> {
                    intent?.let { result = AutoCompleteSearchActivity.getResultFromIntent(it) }
                    result?.let {
                        viewEventRelay.accept(ShoeDetailsEvent.View.SetBrand(it))
                    }
                }

                MODEL_SEARCH_REQUEST_CODE -> {
                    intent?.let { result = AutoCompleteSearchActivity.getResultFromIntent(it) }
                    result?.let {
                        viewEventRelay.accept(ShoeDetailsEvent.View.SetModel(it))
                    }
                }

                COLOR_SEARCH_REQUEST_CODE -> {
                    intent?.let { result = AutoCompleteSearchActivity.getResultFromIntent(it) }
                    result?.let {
                        viewEventRelay.accept(ShoeDetailsEvent.View.SetColor(it))
                    }
                }
            }
        }
    }

    /**
     * Distinct request codes let onActivityResult tell which picker returned.
     */
    companion object {
        private const val BRAND_SEARCH_REQUEST_CODE = 135
        private const val MODEL_SEARCH_REQUEST_CODE = 136
        private const val COLOR_SEARCH_REQUEST_CODE = 137
    }
}
