/*
 * Shows the full race list for one discover section, named in the launching intent, with a sort
 * spinner, a filter badge in the menu and a bar of applied filters. User actions (menu taps, list
 * clicks, sort choices, filter resets, start and back) are pushed into viewEventRelay. The view
 * model turns them into ViewModel events, which processViewModelEvent renders on the main thread.
 * The spinner is built only when the view model sends ShowSortSpinner, and the badge views are
 * captured in onPrepareOptionsMenu, so a badge update before that receives null views. All
 * subscriptions are added to autoDisposable from BaseActivity.
 */
package com.ixmevel.callevel.races.ui.moreresults

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.RacesFactory
import com.ixmevel.callevel.races.data.RacesUserLocationProviderImpl
import com.ixmevel.callevel.races.databinding.ActivityDiscoverRacesMoreResultsBinding
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesSectionType
import com.ixmevel.callevel.races.ui.SharedRaceUrlSsoAuthenticationHelperImpl
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterModel
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFiltersPersistorUserSettingsWrapper
import com.ixmevel.callevel.virtualraces.util.VirtualRaceCommonUtils
import com.ixmevel.callevel.virtualraces.util.VirtualRaceViewUtils
import com.ixmevel.callevel.ui.BaseTextView
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.Objects

class DiscoverRacesMoreResultsActivity : BaseActivity() {
    private lateinit var binding: ActivityDiscoverRacesMoreResultsBinding
    private val tagLog: String? = DiscoverRacesMoreResultsActivity::class.java.simpleName

    /**
     * Parsed lazily from the intent extra with enum valueOf, so a missing extra throws
     * NullPointerException through !! and a name matching no DiscoverRacesSectionType constant
     * throws IllegalArgumentException; the first read is setTitle in onCreate.
     */
    private val racesSectionType by lazy {
        DiscoverRacesSectionType.valueOf(
            intent.getStringExtra(
                RACES_SECTION_TYPE
            )!!
        )
    }

    private val virtualRaceViewUtils by lazy {
        VirtualRaceViewUtils(this)
    }

    /**
     * Created in setupRecyclerView, which runs before the view model subscription, so
     * CompletedLoading always finds it set.
     */
    private var moreResultsAdapter: DiscoverRacesMoreResultsAdapter? = null

    private val racesNavigator by lazy {
        RacesFactory.navigator(this)
    }

    // View model scoped to this activity, built with its dependencies on first access
    private val viewModel: DiscoverRacesMoreResultsViewModel by ViewModelLazy(
        DiscoverRacesMoreResultsViewModel::class,
        { viewModelStore },
        {
            // The factory ignores modelClass and always builds DiscoverRacesMoreResultsViewModel
            // cast to T, which holds only because this ViewModelLazy asks for that one class;
            // every dependency gets this activity except VirtualRaceCommonUtils, which gets the
            // application context.
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    DiscoverRacesMoreResultsViewModel(
                        racesSectionType,
                        RacesFactory.eventProvider(this@DiscoverRacesMoreResultsActivity),
                        EventLoggerFactory.getEventLogger(),
                        RacesUserLocationProviderImpl.newInstance(this@DiscoverRacesMoreResultsActivity),
                        DiscoverRacesFiltersPersistorUserSettingsWrapper(this@DiscoverRacesMoreResultsActivity),
                        VirtualRaceCommonUtils(Objects.requireNonNull(applicationContext)),
                        UserSettingsFactory.getInstance(this@DiscoverRacesMoreResultsActivity),
                        PermissionsManager.newInstance(this@DiscoverRacesMoreResultsActivity),
                        SharedRaceUrlSsoAuthenticationHelperImpl.newInstance(this@DiscoverRacesMoreResultsActivity)
                    ) as T
            }
        }
    )

    /**
     * Single channel for every view event sent to the view model; a PublishRelay keeps nothing, so
     * events accepted before bindToViewEvents subscribes are dropped, and it never terminates on
     * error.
     */
    private val viewEventRelay: PublishRelay<DiscoverRacesMoreResultsEvent.View> =
        PublishRelay.create()

    /**
     * Views inside the filter item's action layout; they stay null until setupFilterMenuItem runs
     * from onPrepareOptionsMenu.
     */
    private var filterMenuItemCountContainer: FrameLayout? = null
    private var filterMenuItemImage: ImageView? = null
    private var filterMenuItemCount: BaseTextView? = null

    companion object {
        private const val RACES_SECTION_TYPE = "RACES_SECTION_TYPE"

        /**
         * racesSection must be the exact name of a DiscoverRacesSectionType constant, for example
         * "CLOSEST_TO_YOU", because racesSectionType reads it back with valueOf.
         */
        @JvmStatic
        fun newIntent(context: Context, racesSection: String): Intent {
            val intent = Intent(context, DiscoverRacesMoreResultsActivity::class.java)
            intent.putExtra(RACES_SECTION_TYPE, racesSection)
            return intent
        }
    }

    /**
     * The binding is inflated before prepareView because every setup step reads it, and
     * prepareView runs before subscribeToViewModel so the adapter and click streams exist before
     * any view model event arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDiscoverRacesMoreResultsBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setTitle(racesSectionType.stringResId)

        prepareView()
        subscribeToViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.discover_races_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returning true marks home, filter and search as handled; filter and search only emit events,
     * and the screens open later when the view model answers with GoToFilters or GoToSearch.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
            R.id.filter_item -> viewEventRelay.accept(DiscoverRacesMoreResultsEvent.View.Navigation.OpenFilters)
            R.id.search_item -> viewEventRelay.accept(DiscoverRacesMoreResultsEvent.View.Navigation.OpenSearch)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * The badge views are captured before OnMenuItemsPrepared is emitted, so when that event
     * reaches the view model the fields used by ShowAppliedFilters are already set.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.filter_item)?.let {
            setupFilterMenuItem(it)
        }

        viewEventRelay.accept(DiscoverRacesMoreResultsEvent.View.OnMenuItemsPrepared)

        return super.onPrepareOptionsMenu(menu)
    }

    private fun prepareView() {
        setupRecyclerView()
        setupSortBtnClick()
    }

    private fun processViewModelEvent(event: DiscoverRacesMoreResultsEvent.ViewModel) {
        when (event) {
            is DiscoverRacesMoreResultsEvent.ViewModel.HideLoading -> {
                binding.loadingIndicator.visibility = View.GONE
            }

            is DiscoverRacesMoreResultsEvent.ViewModel.ShowLoading -> {
                // ShowLoading hides the list but leaves the no-results view as it was;
                // CompletedLoading is what hides it again.
                binding.loadingIndicator.visibility = View.VISIBLE
                binding.resultsListRv.visibility = View.GONE
            }

            is DiscoverRacesMoreResultsEvent.ViewModel.CompletedLoading -> {
                binding.noResultsView.root.visibility = View.GONE
                binding.resultsListRv.visibility = View.VISIBLE
                moreResultsAdapter?.update(event.availableEvents)
            }

            is DiscoverRacesMoreResultsEvent.ViewModel.ShowAppliedFilters -> {
                // The badge number is the size of appliedAvailableFilters, for example 2 for two
                // applied filters; the same list drives the bottom bar.
                virtualRaceViewUtils.updateFilterIconBadge(
                    filterMenuItemCountContainer,
                    filterMenuItemImage,
                    filterMenuItemCount,
                    event.filterModel.appliedAvailableFilters.size
                )

                updateFiltersBottomBar(event.filterModel)
            }

            is DiscoverRacesMoreResultsEvent.ViewModel.ShowSortSpinner -> {
                setupSortSpinner(event.hasGrantedAllLocationPermissions)
            }

            is DiscoverRacesMoreResultsEvent.ViewModel.ShowNoResultsFound -> {
                binding.noResultsView.root.visibility = View.VISIBLE
                binding.resultsListRv.visibility = View.GONE
            }

            is DiscoverRacesMoreResultsEvent.ViewModel.Navigation.GoToRaceRosterEventDetails -> {
               racesNavigator.goToRaceRosterEventDetailsWebPage(event.raceDetailsUrl, event.raceUuid, event.raceName)
            }

            is DiscoverRacesMoreResultsEvent.ViewModel.Navigation.GoToRaceRosterRegistration -> {
                racesNavigator.goToRaceRosterEventRegistrationWebPage(event.raceRegistrationUrl, event.raceUuid, event.raceName)
            }

            is DiscoverRacesMoreResultsEvent.ViewModel.Navigation.GoToFilters -> {
                racesNavigator.goToFiltersScreen()
            }

            is DiscoverRacesMoreResultsEvent.ViewModel.Navigation.GoToSearch -> {
                racesNavigator.goToSearchScreen()
            }
        }
    }

    private fun setSortByText(sortType: SortType) {
        // The when is exhaustive over the two SortType constants, so a new constant would have to
        // be handled here before this compiles.
        binding.sortByTextView.text = when (sortType) {
            SortType.NEAREST_TO_FARTHEST -> getString(R.string.virtualRace_sort_by_nearest_to_farthest)
            SortType.DATE -> getString(R.string.virtualRace_sort_by_date)
        }
    }

    private fun setupFilterMenuItem(menuItem: MenuItem) {
        // The cast expects the filter item's action view to be a RelativeLayout; any other layout
        // throws ClassCastException.
        val relativeLayout = menuItem.actionView as RelativeLayout
        filterMenuItemCountContainer = relativeLayout.findViewById(R.id.menu_item_number_layout)
        filterMenuItemImage = relativeLayout.findViewById(R.id.menu_item_icon)
        filterMenuItemCount = relativeLayout.findViewById(R.id.text_menu_item_number)
        // Clicks on a custom action view are not sent to onOptionsItemSelected by the menu, so
        // this listener forwards them by hand.
        relativeLayout.setOnClickListener { onOptionsItemSelected(menuItem) }
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.resultsListRv
        // The adapter starts with an empty list and is filled only by CompletedLoading.
        moreResultsAdapter = DiscoverRacesMoreResultsAdapter(autoDisposable!!, ArrayList())
        recyclerView.adapter = moreResultsAdapter
        recyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Each item event is cast to ClickedRace and forwarded as OpenRaceRosterEventDetails, with
        // the relay itself as the consumer; an event of another type fails the cast, the error
        // consumer logs it and the subscription ends.
        moreResultsAdapter?.getItemEvents()
            ?.map { raceCard ->
                LogUtil.d(tagLog, "item clicked: $raceCard")
                DiscoverRacesMoreResultsEvent.View.Navigation.OpenRaceRosterEventDetails(
                    (raceCard as DiscoverRacesListComponents.ListComponentEvents.ClickedRace).race
                )
            }?.subscribe(
                viewEventRelay
            ) { e -> LogUtil.e(tagLog, "Error in click subscription", e) }
            ?.addTo(autoDisposable)
    }

    private fun setupSortBtnClick() {
        // Tapping the visible sort label opens the spinner's dropdown through performClick, so the
        // spinner's own view only supplies the list.
        RxView.clicks(binding.sortTextAndIconContainer)
            .map(AnyToUnit.INSTANCE)
            .subscribe({
                binding.spinner.performClick()
            }, {
                LogUtil.e(tagLog, "Error on sort by clicks")
            }).addTo(autoDisposable)
    }

    /**
     * Picks the starting sort for the section: VIRTUAL_RACES hides the sort controls and keeps the
     * spinner selection, CLOSEST_TO_YOU uses NEAREST_TO_FARTHEST only with all location
     * permissions, otherwise DATE, and both "might like" sections use DATE.
     */
    private fun setupSortButton(hasGrantedAllLocationPermissions: Boolean) {
        val sortingOptions: Array<SortType> = SortType.values()
        val type = when (racesSectionType) {
            DiscoverRacesSectionType.VIRTUAL_RACES -> {
                binding.sortContainer.visibility = View.GONE
                null
            }

            DiscoverRacesSectionType.CLOSEST_TO_YOU -> {
                binding.sortContainer.visibility = View.VISIBLE
                if (hasGrantedAllLocationPermissions) SortType.NEAREST_TO_FARTHEST else SortType.DATE
            }

            DiscoverRacesSectionType.YOU_MIGHT_LIKE,
            DiscoverRacesSectionType.YOU_MIGHT_ALSO_LIKE -> {
                binding.sortContainer.visibility = View.VISIBLE
                SortType.DATE
            }
        }

        if (type != null) {
            // The adapter was built from SortType.values() in the same order, so indexOf gives the
            // matching spinner position; the selection listener installed just before can fire for
            // it and emit SortBy.
            binding.spinner.setSelection(sortingOptions.indexOf(type))
            setSortByText(type)
        }
    }

    /**
     * Labels follow SortType.values() order, so a spinner position maps straight to
     * sortingOptions[pos]; without all location permissions NEAREST_TO_FARTHEST is both drawn
     * disabled in the dropdown and refused by isEnabled.
     */
    private fun setupSortSpinner(hasGrantedAllLocationPermissions: Boolean) {
        val sortingOptions: Array<SortType> = SortType.values()
        val spinnerAdapter = object : ArrayAdapter<String>(
            this,
            R.layout.spinner_textview,
            sortingOptions.map { getString(it.stringResId) }) {
            override fun getDropDownView(
                position: Int, convertView: View?, parent: ViewGroup
            ): View {
                val mView = super.getDropDownView(position, convertView, parent)
                val mTextView = mView as TextView

                if (!hasGrantedAllLocationPermissions && position == sortingOptions.indexOf(
                        SortType.NEAREST_TO_FARTHEST
                    )
                ) {
                    mTextView.isEnabled = false
                    mTextView.setTextAppearance(R.style.Spinner_Item_Disabled)
                }
                return mView
            }

            // Returning false stops the dropdown from choosing that row, while getDropDownView
            // only changes how it looks.
            override fun isEnabled(position: Int): Boolean {
                if (!hasGrantedAllLocationPermissions && position == sortingOptions.indexOf(
                        SortType.NEAREST_TO_FARTHEST
                    )
                ) {
                    return false
                }

                return super.isEnabled(position)
            }
        }

        binding.spinner.adapter = spinnerAdapter

        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Every selection, including one made by setSelection in code, updates the label and
            // sends SortBy to the view model.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                setSortByText(sortingOptions[pos])
                viewEventRelay.accept(
                    DiscoverRacesMoreResultsEvent.View.SortBy(
                        sortingOptions[pos]
                    )
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // do nothing
            }
        }

        // Runs last so setSelection targets an adapter that already has entries and a listener
        // that reports the choice.
        setupSortButton(hasGrantedAllLocationPermissions)
    }

    /**
     * Events are observed on the main thread because each one changes views; an error is logged
     * and ends this subscription, after which no more view model events are rendered.
     */
    private fun subscribeToViewModel() {
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    processViewModelEvent(event)
                }
                ) { e -> LogUtil.e(tagLog, "Error in view model event subscription", e) }
        )
    }

    private fun updateFiltersBottomBar(filterModel: DiscoverRacesFilterModel) {
        binding.filtersBottomBar.apply {
            // The count is passed twice, once to choose the plural form and once as the format
            // argument, for example 3 filters gives the "other" form showing 3.
            filtersBottomBarNumOfAppliedFilters.text = resources.getQuantityString(
                R.plurals.virtualRaces_discover_number_of_active_filters,
                filterModel.appliedAvailableFilters.size,
                filterModel.appliedAvailableFilters.size
            )
            filtersBottomBarAppliedFilters.text =
                filterModel.appliedAvailableFilters.joinToString(", ") {
                    resources.getString(it.filterType.stringResId)
                }

            // The bar is shown only while at least one filter is applied.
            root.visibility =
                if (filterModel.appliedAvailableFilters.isNotEmpty()) View.VISIBLE else View.GONE

            // The listener is replaced on each ShowAppliedFilters; a reset clears the badge and
            // hides the bar at once, then sends ResetFilters with the sort type at the spinner's
            // current position, read through SortType.values() order.
            filtersBottomBarResetBtn.setOnClickListener {
                virtualRaceViewUtils.updateFilterIconBadge(
                    filterMenuItemCountContainer, filterMenuItemImage, filterMenuItemCount, 0
                )

                root.visibility = View.GONE
                viewEventRelay.accept(DiscoverRacesMoreResultsEvent.View.ResetFilters(SortType.values()[binding.spinner.selectedItemPosition]))
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Sent on every start, including returns from the filter, search or race screens, not just
        // the first launch.
        viewEventRelay.accept(DiscoverRacesMoreResultsEvent.View.Started)
    }

    override fun customOnBackPressed() {
        // The Back event is emitted before the base class handles the back press.
        viewEventRelay.accept(DiscoverRacesMoreResultsEvent.View.Navigation.Back)
        super.customOnBackPressed()
    }

    override fun finish() {
        super.finish()
        // After finishing, no enter animation is used for the screen below and this one slides out
        // to the right.
        overridePendingTransition(
            0,
            R.anim.activity_slide_right_out
        )
    }
}
