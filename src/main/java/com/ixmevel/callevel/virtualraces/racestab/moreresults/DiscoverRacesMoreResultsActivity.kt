/*
 * Shows the full list of races for one discover section, whose name arrives in the launch intent,
 * with a sort spinner, a filter badge and bottom bar, and search and filter menu actions. User
 * actions are pushed as View events into a relay that the view model binds to. The view model
 * answers with ViewModel events, observed on the main thread, which processViewModelEvent turns
 * into visibility changes, list updates and navigation. The sort spinner is built only when
 * ShowSortSpinner arrives, and the badge views exist only after the options menu is prepared,
 * which then sends OnMenuItemsPrepared.
 */
package com.ixmevel.callevel.virtualraces.racestab.moreresults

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
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityDiscoverRacesMoreResultsBinding
import com.ixmevel.callevel.preference.location.LocationPreferencesWrapper
import com.ixmevel.callevel.ui.BaseTextView
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesSectionType
import com.ixmevel.callevel.races.ui.filter.DiscoverRacesFilterListActivity
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterModel
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFiltersPersistorUserSettingsWrapper
import com.ixmevel.callevel.virtualraces.racestab.registrations.webregistration.VirtualRaceWebRegistrationActivity
import com.ixmevel.callevel.virtualraces.racestab.search.DiscoverRacesSearchActivity
import com.ixmevel.callevel.virtualraces.util.VirtualRaceCommonUtils
import com.ixmevel.callevel.virtualraces.util.VirtualRaceViewUtils
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers

class DiscoverRacesMoreResultsActivity : BaseActivity() {

    companion object {
        /**
         * Extra key for the section name; newIntent writes it as a String and racesSectionType
         * reads it back with valueOf.
         */
        private const val RACES_SECTION_TYPE = "RACES_SECTION_TYPE"

        /**
         * racesSection must be the exact name of a DiscoverRacesSectionType constant, or valueOf
         * throws the first time racesSectionType is read, which is setTitle in onCreate.
         */
        fun newIntent(context: Context, racesSection: String): Intent {
            return Intent(context, DiscoverRacesMoreResultsActivity::class.java).also {
                it.putExtra(RACES_SECTION_TYPE, racesSection)
            }
        }
    }

    /**
     * A missing extra fails at the !! with a NullPointerException, and an unknown name fails in
     * valueOf with an IllegalArgumentException.
     */
    private val racesSectionType: DiscoverRacesSectionType by lazy {
        DiscoverRacesSectionType.valueOf(
            intent.getStringExtra(RACES_SECTION_TYPE)!!
        )
    }

    private val tagLog = DiscoverRacesMoreResultsActivity::class.java.simpleName

    private lateinit var binding: ActivityDiscoverRacesMoreResultsBinding

    private val virtualRaceViewUtils: VirtualRaceViewUtils
        by lazy { VirtualRaceViewUtils(this) }

    /**
     * Stays null until setupRecyclerView runs; CompletedLoading reaches it through a safe call, so
     * an update before that point is skipped.
     */
    private var moreResultsAdapter: DiscoverRacesMoreResultsAdapter? = null

    /**
     * The factory ignores modelClass and always builds a DiscoverRacesMoreResultsViewModel,
     * casting it to T; viewModels calls it only when no stored instance exists, so dependencies
     * are taken from this activity at that moment.
     */
    private val viewModel: DiscoverRacesMoreResultsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return DiscoverRacesMoreResultsViewModel(
                    racesSectionType,
                    VirtualRaceFactory.provider(this@DiscoverRacesMoreResultsActivity),
                    EventLoggerFactory.getEventLogger(),
                    RKLocationManager.getInstance(),
                    LocationPreferencesWrapper.newInstance(this@DiscoverRacesMoreResultsActivity),
                    DiscoverRacesFiltersPersistorUserSettingsWrapper(this@DiscoverRacesMoreResultsActivity),
                    VirtualRaceCommonUtils(applicationContext),
                    UserSettingsFactory.getInstance(this@DiscoverRacesMoreResultsActivity),
                    PermissionsManager.newInstance(this@DiscoverRacesMoreResultsActivity)
                ) as T
            }
        }
    }

    /**
     * A PublishRelay delivers only to subscribers present when accept is called, so events sent
     * before subscribeToViewModel binds it are lost; this is why binding happens in onCreate,
     * before onStart sends Started.
     */
    private val viewEventRelay: PublishRelay<DiscoverRacesMoreResultsEvent.View> =
        PublishRelay.create()

    /**
     * All three stay null until setupFilterMenuItem finds them in the filter action view, and they
     * are passed to updateFilterIconBadge as they are.
     */
    private var filterMenuItemCountContainer: FrameLayout? = null
    private var filterMenuItemCount: BaseTextView? = null
    private var filterMenuItemImage: ImageView? = null

    /**
     * The size of appliedAvailableFilters drives both the plural label and the visibility: two
     * filters give the plural form for 2 plus their names joined by ", ", and zero hides the bar.
     * The reset listener is set again on every call.
     */
    private fun updateFiltersBottomBar(filterModel: DiscoverRacesFilterModel) {
        binding.filtersBottomBar.apply {
            val numOfSelectedFilters = filterModel.appliedAvailableFilters.size
            filtersBottomBarNumOfAppliedFilters.text = resources.getQuantityString(R.plurals.virtualRaces_discover_number_of_active_filters, numOfSelectedFilters, numOfSelectedFilters)

            filtersBottomBarAppliedFilters.text = filterModel.appliedAvailableFilters.joinToString(", ") { resources.getString(it.filterType.stringResId) }
            root.visibility = if(numOfSelectedFilters > 0) View.VISIBLE else View.GONE
            filtersBottomBarResetBtn.setOnClickListener {
                // The badge is cleared at once, before the view model answers the reset.
                virtualRaceViewUtils.updateFilterIconBadge(
                    filterMenuItemCountContainer,
                    filterMenuItemImage,
                    filterMenuItemCount,
                    0
                )
                this.root.visibility = View.GONE
                // Maps the spinner position back to a SortType by index, which holds because
                // setupSortSpinner lists SortType.values() in the same order; the reset keeps the
                // current sort.
                val currentSelectedSortOption = SortType.values()[binding.spinner.selectedItemPosition]
                viewEventRelay.accept(
                    DiscoverRacesMoreResultsEvent.View.ResetFilters(currentSelectedSortOption)
                )
            }
        }
    }

    private fun subscribeToViewModel() {
        // Results are moved to the main thread because every handler touches views. An error is
        // logged and ends this subscription, so later view model events are no longer handled.
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    processViewModelEvent(it)
                }, { throwable: Throwable? ->
                    LogUtil.e(tagLog, "Error in view model event subscription", throwable)
                })
        )
    }

    /**
     * ShowLoading and ShowNoResultsFound both hide the list, while CompletedLoading hides the
     * empty view and shows the list before filling it; HideLoading touches only the indicator.
     */
    private fun processViewModelEvent(viewModelEvent: DiscoverRacesMoreResultsEvent.ViewModel) {
        when(viewModelEvent) {

            is DiscoverRacesMoreResultsEvent.ViewModel.HideLoading -> {
                binding.loadingIndicator.visibility = View.GONE
            }
            is DiscoverRacesMoreResultsEvent.ViewModel.ShowLoading -> {
                binding.loadingIndicator.visibility = View.VISIBLE
                binding.resultsListRv.visibility = View.GONE
            }
            is DiscoverRacesMoreResultsEvent.ViewModel.CompletedLoading -> {
                binding.noResultsView.root.visibility = View.GONE
                binding.resultsListRv.visibility = View.VISIBLE
                moreResultsAdapter?.update(viewModelEvent.availableEvents)
            }
            is DiscoverRacesMoreResultsEvent.ViewModel.ShowAppliedFilters -> {
                virtualRaceViewUtils.updateFilterIconBadge(
                    filterMenuItemCountContainer,
                    filterMenuItemImage,
                    filterMenuItemCount,
                    viewModelEvent.filterModel.appliedAvailableFilters.size
                )
                updateFiltersBottomBar(viewModelEvent.filterModel)
            }
            is DiscoverRacesMoreResultsEvent.ViewModel.ShowSortSpinner -> {
                setupSortSpinner(viewModelEvent.hasGrantedAllLocationPermissions)
            }
            is DiscoverRacesMoreResultsEvent.ViewModel.Navigation.GoToRaceRosterEventDetails -> {
                goToRaceRosterEventDetailsWebPage(
                    viewModelEvent.availableEventRegistration.eventDetailsUrl,
                    viewModelEvent.availableEventRegistration.registrationUrl,
                    viewModelEvent.availableEventRegistration.uuid,
                    viewModelEvent.availableEventRegistration.name
                )
            }
            is DiscoverRacesMoreResultsEvent.ViewModel.Navigation.GoToSearch -> {
                goToSearchScreen()
            }
            is DiscoverRacesMoreResultsEvent.ViewModel.Navigation.GoToFilters -> {
                goToFiltersScreen()
            }
            is DiscoverRacesMoreResultsEvent.ViewModel.ShowNoResultsFound -> {
                binding.noResultsView.root.visibility = View.VISIBLE
                binding.resultsListRv.visibility = View.GONE
            }
        }
    }

    /**
     * eventDetailsUrl may be null and is passed through unchanged; the other three values come
     * from the selected registration.
     */
    private fun goToRaceRosterEventDetailsWebPage(
        eventDetailsUrl: String?,
        registrationUrl: String,
        uuid: String,
        name: String
    ) {
        virtualRaceViewUtils.startActivityWithSlideInTransition(
            VirtualRaceWebRegistrationActivity.newIntent(
                this,
                eventDetailsUrl,
                registrationUrl,
                uuid,
                name
            )
        )
    }

    private fun goToSearchScreen() {
        virtualRaceViewUtils.startActivityWithSlideInTransition(
            DiscoverRacesSearchActivity.newIntent(this)
        )
    }

    private fun goToFiltersScreen() {
        virtualRaceViewUtils.startActivityWithSlideInTransition(
            DiscoverRacesFilterListActivity.newIntent(this)
        )
    }

    /**
     * Created disabled, then enabled in onCreate after registration. On back it sends Back,
     * disables itself and calls onBackPressed again, so the dispatcher falls through to the
     * default handling; without the disable, the second call would land in this callback again.
     */
    private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(
        false
    ) {
        override fun handleOnBackPressed() {
            viewEventRelay.accept(DiscoverRacesMoreResultsEvent.View.Navigation.Back)
            isEnabled = false
            this@DiscoverRacesMoreResultsActivity.onBackPressed()
        }
    }

    /**
     * Replaces the exit animation with a slide to the right and detaches the back callback from
     * the dispatcher.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            0,
            R.anim.activity_slide_right_out
        )
        onBackPressedCallback.remove()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDiscoverRacesMoreResultsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // First read of racesSectionType, so a bad intent extra fails here.
        setTitle(racesSectionType.stringResId)

        // prepareView creates the adapter that CompletedLoading later fills through
        // moreResultsAdapter.
        prepareView()
        subscribeToViewModel()

        // Registered before being enabled, so handleOnBackPressed can only run once it is attached
        // to this dispatcher.
        onBackPressedDispatcher.addCallback(onBackPressedCallback)
        onBackPressedCallback.isEnabled = true
    }

    private fun prepareView() {
        setupRecyclerView()
        setupSortBtnClick()
    }

    /**
     * The adapter starts with an empty list and shares this activity's autoDisposable. Each item
     * event is logged, mapped to OpenRaceRosterEventDetails carrying the clicked race, and
     * forwarded straight into viewEventRelay; errors are only logged.
     */
    private fun setupRecyclerView() {
        binding.resultsListRv.also { rv ->
            moreResultsAdapter = DiscoverRacesMoreResultsAdapter(
                this.autoDisposable,
                arrayListOf()
            )
            rv.adapter = moreResultsAdapter
            rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

            moreResultsAdapter?.itemEvents?.let {
                it.map { itemEvent ->
                    LogUtil.d(tagLog, "item clicked: $itemEvent")
                    DiscoverRacesMoreResultsEvent.View.Navigation.OpenRaceRosterEventDetails(
                        itemEvent.race
                    )
                }
                    .subscribe(viewEventRelay) { throwable: Throwable ->
                        LogUtil.e(
                            tagLog,
                            "Error in click subscription",
                            throwable
                        )
                    }
                    .addTo(autoDisposable)
            }

        }

    }

    private fun setupSortBtnClick() {
        // Taps on the label and icon open the spinner's dropdown through performClick. The error
        // handler logs a message without the throwable.
        binding.sortTextAndIconContainer.clicks()
            .subscribe({
                binding.spinner.performClick()
            }, {
                LogUtil.e(tagLog, "Error on sort by clicks")
            })
            .addTo(autoDisposable)
    }

    /**
     * Labels come from SortType.values() in declaration order, so spinner positions match enum
     * indexes, which the reset and setupSortButton rely on.
     */
    private fun setupSortSpinner(hasGrantedAllLocationPermissions: Boolean) {
        val sortOptions = SortType.values()
        val sortByItems = sortOptions.map {
            getString(it.stringResId)
        }
        val spinnerAdapter = object : ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            sortByItems
        ) {
            // sorting by distance needs the location permissions
            override fun isEnabled(position: Int): Boolean {
                // With permissions missing, the NEAREST_TO_FARTHEST position returns false and
                // DATE returns true; with permissions, every position is enabled.
                return hasGrantedAllLocationPermissions ||
                    sortOptions[position] != SortType.NEAREST_TO_FARTHEST
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                return super.getDropDownView(position, convertView, parent).also {
                    // Greys out the dropdown row so a disabled option also looks disabled.
                    it.isEnabled = isEnabled(position)
                }
            }
        }
        binding.spinner.adapter = spinnerAdapter

        // Besides user taps, the spinner can call this for selections made in code, such as
        // setSelection in setupSortButton, so a SortBy event may be sent without a tap.
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                setSortByText(sortOptions[position])
                viewEventRelay.accept(
                    DiscoverRacesMoreResultsEvent.View.SortBy(
                        sortOptions[position]
                    )
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Runs after the listener is set, so the default selection goes through the same label and
        // event path.
        setupSortButton(hasGrantedAllLocationPermissions)
    }

    /**
     * The section type chooses visibility and default. For example, CLOSEST_TO_YOU without
     * location permissions defaults to DATE. VIRTUAL_RACES hides the sort and leaves the selection
     * unchanged, and the else branch covers other section types.
     */
    private fun setupSortButton(hasGrantedAllLocationPermissions: Boolean) {
        val sortOptions = SortType.values()
        var defaultSelectedSortType: SortType? = null

        when (racesSectionType) {
            DiscoverRacesSectionType.VIRTUAL_RACES -> {
                binding.sortContainer.visibility = View.GONE
            }
            DiscoverRacesSectionType.CLOSEST_TO_YOU -> {
                binding.sortContainer.visibility = View.VISIBLE
                defaultSelectedSortType =
                    if (hasGrantedAllLocationPermissions) SortType.NEAREST_TO_FARTHEST
                    else SortType.DATE
            }
            DiscoverRacesSectionType.YOU_MIGHT_ALSO_LIKE, DiscoverRacesSectionType.YOU_MIGHT_LIKE -> {
                binding.sortContainer.visibility = View.VISIBLE
                defaultSelectedSortType = SortType.DATE
            }
            else -> {}
        }

        // When no default was chosen, the spinner and label are left as they are.
        defaultSelectedSortType?.let {
            // make sure the spinner displays the right item based on given permission
            binding.spinner.setSelection(sortOptions.indexOf(it))

            setSortByText(it)
        }
    }

    /**
     * The label uses its own strings, separate from the spinner item texts built in
     * setupSortSpinner.
     */
    private fun setSortByText(sortType: SortType) {
        binding.sortByTextView.text = when (sortType) {
            SortType.DATE -> getString(R.string.virtualRace_sort_by_date)
            SortType.NEAREST_TO_FARTHEST -> getString(R.string.virtualRace_sort_by_nearest_to_farthest)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.discover_races_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * This can run more than once; each time it rebinds the badge views and sends
     * OnMenuItemsPrepared again.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val filterItem = menu?.findItem(R.id.filter_item)
        filterItem?.let {
            setupFilterMenuItem(filterItem)
        }
        viewEventRelay.accept(DiscoverRacesMoreResultsEvent.View.OnMenuItemsPrepared)
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The action view must be a RelativeLayout, or the cast throws. Clicks on a custom action view
     * do not reach the menu, so the listener forwards them to onOptionsItemSelected by hand.
     */
    private fun setupFilterMenuItem(item: MenuItem) {
        (item.actionView as RelativeLayout).let { relativeLayout ->
            filterMenuItemCountContainer = relativeLayout.findViewById(R.id.menu_item_number_layout)
            filterMenuItemImage = relativeLayout.findViewById(R.id.menu_item_icon)
            filterMenuItemCount = relativeLayout.findViewById(R.id.text_menu_item_number)

            relativeLayout.setOnClickListener {
                this.onOptionsItemSelected(item)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                // Goes through onBackPressed, so the enabled callback still sends Back first.
                onBackPressed()
                true
            }
            R.id.filter_item -> {
                viewEventRelay.accept(
                    DiscoverRacesMoreResultsEvent.View.Navigation.OpenFilters
                )
                true
            }
            R.id.search_item -> {
                viewEventRelay.accept(
                    DiscoverRacesMoreResultsEvent.View.Navigation.OpenSearch
                )
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Sent every time the activity starts, including on return from the search, filter and web
     * registration screens.
     */
    override fun onStart() {
        super.onStart()
        viewEventRelay.accept(DiscoverRacesMoreResultsEvent.View.Started)
    }

}
