/*
 * Hosts the shoe tracker home screen: it shows the user's shoes in a list, an add-shoe cell, an
 * optional retired-shoes label and a settings tooltip, and routes the user to the screens and
 * links the view model picks. User actions and lifecycle steps are pushed as View events into one
 * relay, which the view model consumes through bindToViewEvents. The view model answers with
 * ViewModel events, observed on the main thread, that either redraw state or trigger navigation.
 * The view model subscription is made in onCreate, before any view event is sent, so Created and
 * Started reach it.
 */
package com.ixmevel.callevel.shoetracker.presentation.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.api.sso.SsoFactory
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.shoetracker.R
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.pro.databinding.FragmentShoeTrackerHomeBinding
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolderViewModel
import com.ixmevel.callevel.shoes.presentation.home.ShoeTrackerHomeFragmentDirections
import com.ixmevel.callevel.shoetracker.presentation.di.ShoeTrackerFactory
import com.ixmevel.callevel.shoes.presentation.tooltip.home.ShoeTrackerHomeSettingsTooltipManager
import com.ixmevel.callevel.shoes.ShoeTrackerProfileUtils
import com.ixmevel.callevel.ui.UIModule
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.progress.ProgressBarData
import com.ixmevel.callevel.ui.progress.ProgressCellData
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import kotlin.jvm.JvmStatic

class ShoeTrackerHomeFragment : BaseFragment() {
    companion object {
        private const val TAG_LOG = "ShoeTrackerHomeFragment"
        private const val VIEW_LOCATION = "Shoe Tracker Home"

        @JvmStatic
        fun newInstance() = ShoeTrackerHomeFragment()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentShoeTrackerHomeBinding? = null
    private val binding: FragmentShoeTrackerHomeBinding
        get() = _binding!!

    /**
     * Every view event (back, clicks, lifecycle steps) flows through this relay to the view model.
     * A PublishRelay keeps no past values, so events sent before the view model subscribes would
     * be lost.
     */
    private val viewEventRelay: PublishRelay<ShoeTrackerHomeEvent.View> = PublishRelay.create()
    /**
     * The adapter is built with this instance, so showShoes mutates it in place and the field is
     * never reassigned.
     */
    private val shoes: ArrayList<ShoeTrackerHomeEvent.ViewModel.ShoeMetaData> = ArrayList()

    /**
     * Scoped to this fragment's viewModelStore; the factory runs on first access, which happens in
     * onCreate through subscribeToViewModel, when requireContext is already valid.
     */
    private val viewModel: ShoeTrackerHomeViewModel by ViewModelLazy(
        ShoeTrackerHomeViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val shoeTrackerFactory = ShoeTrackerFactory.create(requireContext().applicationContext)
                    // The data holder comes from the activity, so it is shared with other
                    // fragments of the same activity, unlike the home view model itself.
                    val dataHolderViewModel: ShoeTrackerDataHolderViewModel by activityViewModels()

                    return ShoeTrackerHomeViewModel(
                        dataHolderViewModel,
                        shoeTrackerFactory.shoesRepository,
                        EventLoggerFactory.getEventLogger(),
                        ShoeTrackerHomeSettingsTooltipManager.create(requireContext())
                    ) as T
                }
            }
        },
    )

    /**
     * Built lazily because requireContext cannot be called at construction; first used when the
     * adapter is created in setUpRecyclerViewUI.
     */
    private val shoeTrackerProfileUtils by lazy {
        val shoeTrackerFactory = ShoeTrackerFactory.create(requireContext().applicationContext)
        ShoeTrackerProfileUtils(
            requireContext().applicationContext,
            shoeTrackerFactory.shoeTrackerCommonUtils,
        )
    }

    // setup back btn
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(false) {
            // Disabling first means a second back press is not intercepted while the view model
            // handles the first; the callback is only re-enabled when a new view is created.
            override fun handleOnBackPressed() {
                isEnabled = false // disable our callback to not intercept back press anymore
                viewEventRelay.accept(ShoeTrackerHomeEvent.View.Back)
            }
        }

    /**
     * Registered with this fragment as lifecycle owner, so the dispatcher only calls it while the
     * fragment is started and drops it once the fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(
            this,
            onBackPressedCallback,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true)

        subscribeToViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentShoeTrackerHomeBinding.inflate(inflater, container, false)
        // Back presses are intercepted only while a view exists; onDestroyView turns this off
        // again.
        onBackPressedCallback.isEnabled = true
        return binding.root
    }

    override fun onDestroyView() {
        onBackPressedCallback.isEnabled = false
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, including a return from another screen, so the view model can
        // refresh each time.
        viewEventRelay.accept(ShoeTrackerHomeEvent.View.Started)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter and click streams are wired before Created is sent, so state events
        // answering it have a list to fill.
        setUpUI()
        viewEventRelay.accept(ShoeTrackerHomeEvent.View.Created)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.shoe_tracker_home_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the settings item is consumed here; other items fall through to the superclass.
        if (item.itemId == R.id.shoeSettings) {
            viewEventRelay.accept(ShoeTrackerHomeEvent.View.Settings)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

//    ---------------------------------------------------
//    ----------------------------------------------- set up

    private fun setUpUI() {
        setUpRecyclerViewUI()
    }

    private fun setUpRecyclerViewUI() {
        // The adapter gets the shared shoes list and viewAutoDisposable; its item click events are
        // forwarded unchanged into the view event relay.
        val adapter = ShoeTrackerHomeShoesAdapter(shoes, shoeTrackerProfileUtils, ShoeTrackerModule.getShoeTrackerCellUtils(requireContext()), viewAutoDisposable)
        viewAutoDisposable.add(
            adapter.itemClicks.subscribe(viewEventRelay),
        )

        with(binding.rcvShoes) {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL),
            )
            this.adapter = adapter
        }

        // Taps on the retired label become RetiredShoes view events; these subscriptions go to
        // viewAutoDisposable, not to the autoDisposable used for the view model stream.
        viewAutoDisposable.add(
            binding.retiredLabel.clicks()
                .map { ShoeTrackerHomeEvent.View.RetiredShoes }
                .subscribe(viewEventRelay),
        )
    }

//    ---------------------------------------------------
//    ----------------------------------------------- view model events

    private fun subscribeToViewModel() {
        // bindToViewEvents turns the relay into a stream of view model events; observeOn moves
        // handling to the main thread because every handler touches views.
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event ->
                        processViewModelEvent(event)
                    },
                    { e ->
                        LogUtil.e(TAG_LOG, "Error in view model event subscription", e)
                        // After an error the stream ends, so the screen stays on this empty state
                        // until the fragment is recreated.
                        showShoes(emptyList()) // show empty
                    },
                ),
        )
    }

    private fun processViewModelEvent(event: ShoeTrackerHomeEvent.ViewModel) {
        when (event) {
            is ShoeTrackerHomeEvent.ViewModel.ShoesState -> {
                showShoes(event.shoes)
                // The title flag is true when there is at least one shoe; the description flag
                // mirrors whether a retired shoe exists.
                setUpAddShoeCell(
                    addChangeShoeCellTitle = !event.shoes.isEmpty(),
                    addChangeShoeCellDescription = event.hasRetiredShoe
                )
                showRetiredShoes(event.hasRetiredShoe)
            }

            is ShoeTrackerHomeEvent.ViewModel.ShowSettingsBtnTooltip -> {
                showSettingsBtnTooltip()
            }

            is ShoeTrackerHomeEvent.ViewModel.Navigation -> {
                // Any open tooltip is hidden before leaving the screen so it is not still showing
                // on return.
                binding.settingsCtaTooltip.isVisible = false // reset
                when (event) {
                    is ShoeTrackerHomeEvent.ViewModel.Navigation.ShoeProfile -> goToShoeProfile()
                    is ShoeTrackerHomeEvent.ViewModel.Navigation.AddShoes -> goToAddShoes()
                    is ShoeTrackerHomeEvent.ViewModel.Navigation.RetiredShoes -> goToRetiredShoes()
                    is ShoeTrackerHomeEvent.ViewModel.Navigation.Settings -> goToSettings()
                    is ShoeTrackerHomeEvent.ViewModel.Navigation.ExternalBrowser -> {
                        goToExternalBrowser(event.url)
                    }

                    is ShoeTrackerHomeEvent.ViewModel.Navigation.Exit -> exitShoeTracker(event.startedFrom)
                    is ShoeTrackerHomeEvent.ViewModel.Navigation.ProcessSsoUrl -> processSsoUrl(event.url)
                }
            }
        }
    }

    //    ---------------------------------------------------
//    ----------------------------------------------- show/hide

    private fun showShoes(shoes: List<ShoeTrackerHomeEvent.ViewModel.ShoeMetaData>) {
        // Emptied first so the adapter never shows old and new shoes together.
        this.shoes.clear()

        // notify the first shoe as recommendation, or empty values when there are no shoes
        if (shoes.isEmpty()) {
            notifyShoeRecommendation()
        } else {
            this.shoes.addAll(shoes)
            // The first shoe in the list is sent as the recommendation; a null model is sent as an
            // empty string.
            notifyShoeRecommendation(shoes[0].shoe.brand, shoes[0].shoe.model ?: "")
        }

        // refresh recycler view adapter
        binding.rcvShoes.adapter?.notifyDataSetChanged()
    }

    /**
     * The retired-shoe wording is used only when the list is empty and a retired shoe exists.
     * Example: no shoes and hasRetiredShoe true gives false || false, so both retired strings are
     * used; one shoe and no retired shoe gives the hasShoes title and addShoe subtitle.
     */
    private fun setUpAddShoeCell(
        addChangeShoeCellTitle: Boolean,
        addChangeShoeCellDescription: Boolean,
    ) {
        val context = binding.root.context
        val title =
            if (addChangeShoeCellTitle || !addChangeShoeCellDescription) {
                context.getString(R.string.shoeTracker_hasShoes_title)
            } else {
                context.getString(R.string.shoeTracker_retiredShoes_addShoes_title)
            }
        val description =
            if (addChangeShoeCellTitle || !addChangeShoeCellDescription) {
                context.getString(R.string.shoeTracker_addShoe_subtitle)
            } else {
                context.getString(R.string.shoeTracker_addShoes_description)
            }

        // set add shoes cell
        binding.addShoeCell.setProgressCellData(
            ProgressCellData.UnrankedProgressWithAvatar(
                ProgressBarData.HiddenProgressBar,
                title,
                ProgressCellData.AvatarType.BigSquare.Local(R.drawable.ic_plus),
                subtitleStart = description,
            ),
        )
        // The listener is set again on each ShoesState event, replacing the old one, so each tap
        // emits one AddShoes event.
        binding.addShoeCell.setOnClickListener {
            viewEventRelay.accept(ShoeTrackerHomeEvent.View.AddShoes)
        }
    }

    private fun showRetiredShoes(show: Boolean){
        binding.retiredLabel.isVisible=  show
    }

    private fun showSettingsBtnTooltip() {
        with(binding.settingsCtaTooltip) {
            // Starting at alpha 0 before making it visible stops a one-frame flash; the view then
            // fades in over 100 ms after a 500 ms delay.
            alpha = 0f
            isVisible = true
            animate().alpha(1f)
                .setDuration(100L)
                .setStartDelay(500)
                .start()
        }

        // Pressing the tooltip both reports it to the view model and hides it at once.
        binding.settingsCtaTooltip.setOnClickListener {
            viewEventRelay.accept(ShoeTrackerHomeEvent.View.SettingsBtnTooltip.Pressed)
            it.isVisible = false
        }

        // hide on taps to other elements
        binding.root.setOnTouchListener { _, _ ->
            binding.settingsCtaTooltip.isVisible = false
            // Returning false lets the touch keep going to the tapped element, so hiding the
            // tooltip does not swallow the tap. The listener stays on the root after the tooltip
            // is gone.
            false // don't consume the event
        }
    }

//    ---------------------------------------------------
//    ----------------------------------------------- navigation

    private fun exitShoeTracker(staredFrom: ShoeTrackerConstants.ShoeTrackerStartedFrom?) {
        // Only an entry from the first-steps details screen gets a deep link back; every other
        // value, including null, just closes the activity.
        if (staredFrom == ShoeTrackerConstants.ShoeTrackerStartedFrom.MY_FIRST_STEPS_DETAILS) {
            // The view type comes from the module's dependencies provider and is put into the deep
            // link's view query parameter.
            val viewType = ShoeTrackerModule.dependenciesProvider.deepLinkMyFirstStepsViewType
            val deepLink = "callevel://?view=$viewType"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
            // CLEAR_TOP asks the system to reuse an existing target activity and drop activities
            // stacked above it, instead of piling up another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            requireActivity().finish()
            // Called after finish so the closing uses the slide-right animation.
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
        } else {
            // Safe-call because the fragment may already be detached when the exit event arrives.
            activity?.finish()
        }
    }

    //    ---------------------------------------------------
//    ----------------------------------------------- navigation
    private fun goToShoeProfile() {
        val destination = ShoeTrackerHomeFragmentDirections.actionShoeTrackerHomeFragmentToShoeProfileFragment()
        // view and the controller are null-safe, so a navigation event that arrives without a view
        // is dropped without an error.
        view?.findNavController()?.navigate(destination)
    }

    private fun goToAddShoes() {
        val destination = ShoeTrackerHomeFragmentDirections.actionShoeTrackerHomeFragmentToShoeSetupFragment()
        view?.findNavController()?.navigate(destination)
    }

    private fun goToRetiredShoes() {
        val destination =
            ShoeTrackerHomeFragmentDirections.actionShoeTrackerHomeFragmentToRetiredShoesFragment(
            )
        view?.findNavController()?.navigate(destination)
    }

    private fun goToSettings() {
        val destination =
            ShoeTrackerHomeFragmentDirections.actionShoeTrackerHomeFragmentToShoeTrackerSettingsFragment()
        view?.findNavController()?.navigate(destination)
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW for it, outside this app's own navigation.
     */
    private fun goToExternalBrowser(url: String) {
        val uri = Uri.parse(url)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun processSsoUrl(url: String) {
        val ssoAuthUrlProvider = SsoFactory.getSsoAuthUrlProvider(requireContext())
        // The URL from the view model is passed to the SSO provider, and its result is what the
        // in-app browser opens, not the raw URL.
        val authenticatedUrl = ssoAuthUrlProvider.getSsoAuthUrlRx(url)
        UIModule.inAppBrowser(this).launch(authenticatedUrl)
    }

    /**
     * The defaults are used when there are no shoes, so listeners still get a result and can clear
     * an earlier recommendation.
     */
    private fun notifyShoeRecommendation(brand: String = "", model: String = "") {
        logD("recommendation notified $brand $model")

        // Sent on the child fragment manager, so only child fragments that registered for
        // "brand_model_key" receive the bundle; the location key tags it with this screen's name.
        childFragmentManager.setFragmentResult(
            "brand_model_key",
            bundleOf(
                "brand_key" to brand,
                "model_key" to model,
                "location_key" to VIEW_LOCATION,
            ),
        )
    }
}
