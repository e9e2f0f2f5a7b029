/*
 * Drives the shoe tracker home screen by turning lifecycle callbacks, clicks, menu picks and the
 * back press into ShoeTrackerHomeEvent.View values on one relay. The view model reads that relay
 * through bindToViewEvents and sends back ShoeTrackerHomeEvent.ViewModel events, which are
 * rendered on the main thread. Those events show shoes, toggle the shoe finder, set the retired
 * badge, reveal a settings tooltip or navigate. The subscription is made once in onCreate, while
 * click streams are rebuilt on each view creation and kept in viewAutoDisposable. The shoes list
 * is shared by reference with the adapter, and showShoes refills it in place.
 */
package com.ixmevel.callevel.shoes.presentation.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentShoeTrackerHomeBinding
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.ShoeTrackerProfileUtils
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolderViewModel
import com.ixmevel.callevel.shoes.presentation.common.ShoeTrackerUrlProvider
import com.ixmevel.callevel.shoes.presentation.di.ShoeTrackerDependenciesProvider
import com.ixmevel.callevel.shoes.presentation.tooltip.home.ShoeTrackerHomeSettingsTooltipManager
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Shoe Tracker Home screen
 */

class ShoeTrackerHomeFragment : BaseFragment() {

    /**
     * Tag used only for the error log in subscribeToViewModel.
     */
    companion object {
        private const val TAG = "ShoeTrackerHomeFragment"
    }

    /** View Models **/
    private val viewModel: ShoeTrackerHomeViewModel by viewModels {
        // Builds the view model by hand because its constructor needs the repository, URL
        // provider, event logger and tooltip manager.
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val featureProvider = ShoeTrackerDependenciesProvider.Factory.create(
                    requireContext().applicationContext,
                )
                // activityViewModels scopes the data holder to the host activity, so it outlives
                // this fragment.
                val dataHolderVM: ShoeTrackerDataHolderViewModel by activityViewModels()
                return ShoeTrackerHomeViewModel(
                    dataHolderVM = dataHolderVM,
                    repo = featureProvider.shoesRepository,
                    urlProvider = ShoeTrackerUrlProvider(
                        rkPrefs = RKPreferenceManager.getInstance(requireContext().applicationContext),
                        localeProvider = LocaleFactory.provider(requireContext()),
                    ),
                    analyticsTracker = EventLoggerFactory.eventLogger,
                    settingsBtnTooltipManager = ShoeTrackerHomeSettingsTooltipManager.create(requireContext()),
                ) as T
            }
        }
    }

    /** Events **/
    private val viewEventRelay: PublishRelay<ShoeTrackerHomeEvent.View> = PublishRelay.create()

    /** UI **/
    private val shoeTrackerProfileUtils by lazy {
        // Lazy and calls requireContext, so it must first be read only after the fragment is
        // attached; setUpUI is the first reader.
        val featureProvider = ShoeTrackerDependenciesProvider.Factory.create(
            requireContext().applicationContext,
        )

        ShoeTrackerProfileUtils(
            context = requireContext().applicationContext,
            commonUtils = featureProvider.shoeTrackerCommonUtils,
        )
    }

    /**
     * The adapter holds this same list instance, so showShoes must mutate it rather than replace
     * it.
     */
    private val shoes = mutableListOf<Pair<Shoe, ShoeTripStats>>()

    /** Back button **/
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Disabling before sending Back means a second press goes to the dispatcher's other
            // handlers until onCreateView enables this again.
            isEnabled = false
            viewEventRelay.accept(ShoeTrackerHomeEvent.View.Back)
        }
    }

    /** View Binding **/
    private var _binding: FragmentShoeTrackerHomeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(
            /* lifecycleOwner = */ this,
            /* onBackPressedCallback = */ onBackPressedCallback,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Subscribed in onCreate rather than onViewCreated, so one view model stream spans every
        // view recreation.
        subscribeToViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Started is sent on every onStart, including returns from other screens.
        viewEventRelay.accept(ShoeTrackerHomeEvent.View.Started)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentShoeTrackerHomeBinding.inflate(inflater, container, false)
        // Back is intercepted only while a view exists; onDestroyView turns it off again.
        onBackPressedCallback.isEnabled = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpUI()
        // Created is sent after setUpUI, so the click streams already feed the relay when the view
        // model responds.
        viewEventRelay.accept(ShoeTrackerHomeEvent.View.Created)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.shoe_tracker_home_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.shoeSettings -> {
                // Returning true marks the menu item as consumed.
                viewEventRelay.accept(ShoeTrackerHomeEvent.View.Settings)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroyView() {
        // The callback is disabled before the binding is cleared, so a late back press cannot
        // reach a view that is gone.
        onBackPressedCallback.isEnabled = false
        _binding = null
        super.onDestroyView()
    }

    /** private **/

    /** View Events **/

    private fun subscribeToViewModel() {
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { processViewModelEvent(it) },
                {
                    // RxJava ends the stream after onError, so after this no further view model
                    // events are rendered; the list is hidden instead.
                    LogUtil.e(TAG, "Error in view model event subscription", it)
                    showShoes(emptyList())
                },
            ),
        )
    }

    private fun setUpUI() {
        // Stays hidden until an EnableShoeFinder(true) event arrives.
        binding.groupShoeFinder.visibility = View.GONE

        // The adapter gets the view-scoped disposable, so its subscriptions end with the view.
        val adapter = ShoeTrackerHomeShoesAdapter(
            items = shoes,
            profileUtils = shoeTrackerProfileUtils,
            autoDisposable = viewAutoDisposable,
        )

        // Subscribe to item clicks
        viewAutoDisposable.add(
            adapter.itemClicks.map {
                // A tapped item is reduced to its Shoe; its trip stats are not sent.
                ShoeTrackerHomeEvent.View.SelectShoe(it.shoe)
            }.subscribe(
                viewEventRelay,
            ),
        )

        binding.rcvShoes.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            // The snap helper settles the horizontal list on one card after a fling.
            LinearSnapHelper().attachToRecyclerView(this)

            this.adapter = adapter

            addItemDecoration(ShoeTrackerHomeBoundsOffsetDecoration())
        }

        viewAutoDisposable.add(
            binding.cvAddShoes.clicks().map {
                ShoeTrackerHomeEvent.View.AddShoes
            }.subscribe(
                viewEventRelay,
            ),
        )

        viewAutoDisposable.add(
            binding.cvRetiredShoes.clicks().map {
                ShoeTrackerHomeEvent.View.RetiredShoes
            }.subscribe(
                viewEventRelay,
            ),
        )

        viewAutoDisposable.add(
            binding.btnShoeFinder.clicks().map {
                ShoeTrackerHomeEvent.View.ShoeFinder
            }.subscribe(
                viewEventRelay,
            ),
        )

        // The button and its label both send the same ShoeFinder event.
        viewAutoDisposable.add(
            binding.labelShoeFinder.clicks().map {
                ShoeTrackerHomeEvent.View.ShoeFinder
            }.subscribe(
                viewEventRelay,
            ),
        )
    }

    /**  ViewModel Events **/

    private fun processViewModelEvent(event: ShoeTrackerHomeEvent.ViewModel) {
        when (event) {
            is ShoeTrackerHomeEvent.ViewModel.Shoes -> showShoes(event.shoes)

            is ShoeTrackerHomeEvent.ViewModel.Navigation -> {
                // Hides the tooltip before any navigation, so it is not left showing when the user
                // comes back.
                binding.settingsCtaTooltip.visibility = View.GONE
                goToScreen(event)
            }

            is ShoeTrackerHomeEvent.ViewModel.EnableShoeFinder -> showShoeFinder(event.isEnabled)

            is ShoeTrackerHomeEvent.ViewModel.RetiredShoes -> showRetiredShoes(event.numRetiredShoes)

            is ShoeTrackerHomeEvent.ViewModel.ShowSettingsBtnTooltip -> showSettingsBtnTooltip()
        }
    }

    private fun showShoes(items: List<Pair<Shoe, ShoeTripStats>>) {
        // An empty list only hides the recycler and leaves the old entries in shoes; for example,
        // 3 shoes followed by an empty list keeps 3 items in the adapter, just not visible.
        if (items.isEmpty()) {
            binding.rcvShoes.visibility = View.GONE
        } else {
            binding.rcvShoes.visibility = View.VISIBLE
            shoes.clear()
            shoes.addAll(items)
            // Rebinds every item, since the list is replaced wholesale.
            binding.rcvShoes.adapter?.notifyDataSetChanged()
        }
    }

    private fun showShoeFinder(enabled: Boolean) {
        binding.groupShoeFinder.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    private fun showRetiredShoes(numRetiredShoes: Int) {
        // Counts above 10 collapse to a rectangle badge: 11 shows "10+", while 10 shows "10" in a
        // circle and 0 shows "0".
        if (numRetiredShoes > 10) {
            binding.labelRetiredShoes.setBackgroundResource(
                R.drawable.ic_badge_shoe_tracker_rectangle,
            )
            binding.labelRetiredShoes.text = "10+"
        } else {
            binding.labelRetiredShoes.setBackgroundResource(
                R.drawable.ic_badge_shoe_tracker_circle,
            )
            binding.labelRetiredShoes.text = numRetiredShoes.toString()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showSettingsBtnTooltip() {
        with(binding.settingsCtaTooltip) {
            // Starts transparent and fades in over 100 ms after a 500 ms delay.
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                .alpha(1f)
                .setDuration(100)
                .setStartDelay(500)
                .start()
        }

        binding.settingsCtaTooltip.setOnClickListener {
            // Only this path tells the view model the tooltip was pressed; the other dismiss paths
            // below just hide it.
            viewEventRelay.accept(ShoeTrackerHomeEvent.View.SettingsBtnTooltip.Pressed)
            binding.settingsCtaTooltip.visibility = View.GONE
        }

        binding.root.setOnTouchListener { _, _ ->
            binding.settingsCtaTooltip.visibility = View.GONE
            // Returning true consumes touches on the root, which hides the tooltip on any tap
            // outside child views that handle touches.
            true
        }

        with(binding.rcvShoes) {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Hides the tooltip as soon as the user starts dragging the list, not after
                    // the scroll settles.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) binding.settingsCtaTooltip.visibility = View.GONE
                }
            })

            addOnItemTouchListener(
                object : RecyclerView.OnItemTouchListener {
                    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                        when (e.action) {
                            MotionEvent.ACTION_UP -> {
                                // A finger lifted over empty list space, with no child under the
                                // point, hides the tooltip.
                                if (rv.findChildViewUnder(e.x, e.y) == null) {
                                    binding.settingsCtaTooltip.visibility = View.GONE
                                    // Intercepting sends the rest of this gesture to onTouchEvent,
                                    // which ignores it.
                                    return true
                                }
                            }
                        }
                        // Returning false lets taps on shoe cards and scrolling reach the list as
                        // usual.
                        return false
                    }

                    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                        // Do nothing
                    }

                    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                        // Do nothing
                    }
                },
            )
        }
    }

    /** Navigation **/

    private fun goToScreen(event: ShoeTrackerHomeEvent.ViewModel.Navigation) {
        // Each navigation subtype maps to one destination; ExternalBrowser is the only one
        // carrying data.
        when (event) {
            is ShoeTrackerHomeEvent.ViewModel.Navigation.ShoeProfile -> goToShoeProfile()

            is ShoeTrackerHomeEvent.ViewModel.Navigation.RetiredShoes -> goToRetiredShoes()

            is ShoeTrackerHomeEvent.ViewModel.Navigation.AddShoes -> goToAddShoes()

            is ShoeTrackerHomeEvent.ViewModel.Navigation.ExternalBrowser -> goToExternalBrowser(event.url)

            is ShoeTrackerHomeEvent.ViewModel.Navigation.Exit -> exitShoeTracker()

            is ShoeTrackerHomeEvent.ViewModel.Navigation.Settings -> goToSettings()
        }
    }

    private fun goToShoeProfile() {
        // The safe calls skip navigation when the view is already gone.
        view?.findNavController()?.navigate(
            ShoeTrackerHomeFragmentDirections.actionShoeTrackerHomeFragmentToShoeProfileFragment(),
        )
    }

    private fun goToRetiredShoes() {
        view?.findNavController()?.navigate(
            ShoeTrackerHomeFragmentDirections.actionShoeTrackerHomeFragmentToRetiredShoesFragment(),
        )
    }

    private fun goToAddShoes() {
        view?.findNavController()?.navigate(
            ShoeTrackerHomeFragmentDirections.actionShoeTrackerHomeFragmentToShoeActivityTypeFragment(),
        )
    }

    private fun goToExternalBrowser(url: String) {
        // If no installed app can handle the URL, startActivity throws ActivityNotFoundException,
        // which nothing here catches.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url),
            ),
        )
    }

    private fun goToSettings() {
        view?.findNavController()?.navigate(
            ShoeTrackerHomeFragmentDirections.actionShoeTrackerHomeFragmentToShoeTrackerSettingsFragment(),
        )
    }

    private fun exitShoeTracker() {
        // Exit finishes the whole host activity rather than popping this destination.
        activity?.finish()
    }
}
