/*
 * Runs the discover-races filter screen as a thin view that turns every user action into a `View`
 * event and redraws itself from `ViewModel` events sent back by
 * `DiscoverRacesFilterListViewModel`. `onCreate` inflates the main layout and three sub-layouts
 * (race distance, proximity, race date). It then subscribes to the view model, wires click, seek
 * bar and date picker streams into `viewRelay`, and finally emits `Created`. Filter-state events
 * from the view model rewrite the checkboxes, seek bar, date cells and distance options from a
 * `DiscoverRacesFilterModel`; other events expand or collapse a section or disable proximity. All
 * Rx subscriptions are added to `autoDisposable`.
 */
package com.ixmevel.callevel.races.ui.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.Menu
import android.view.MenuItem
import android.widget.SeekBar
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.databinding.ActivityDiscoverRacesFilterListBinding
import com.ixmevel.callevel.races.databinding.VirtualRaceFilterProximityBinding
import com.ixmevel.callevel.races.databinding.VirtualRaceFilterRaceDateBinding
import com.ixmevel.callevel.races.databinding.VirtualRaceFilterRaceDistanceBinding
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterEvent
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterEvent.View
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterEvent.ViewModel
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterListViewModel
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterModel
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFiltersPersistorUserSettingsWrapper
import com.ixmevel.callevel.virtualraces.racestab.filter.FilterType
import com.ixmevel.callevel.virtualraces.racestab.filter.RaceDistanceFilterType
import com.ixmevel.callevel.virtualraces.util.VirtualRaceCommonUtils
import com.ixmevel.callevel.ui.ActionCell
import com.ixmevel.callevel.ui.DatePickerDialogFragment
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Calendar
import java.util.Date

class DiscoverRacesFilterListActivity : BaseActivity() {

    companion object {
        /**
         * Tag passed to `LogUtil.e` by the three error handlers in this class.
         */
        private const val TAG_LOG = "DiscoverRacesFilterListActivity"

        /**
         * Builds an explicit intent with no extras, so the screen receives no filter state from
         * its caller.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, DiscoverRacesFilterListActivity::class.java)
        }
    }

    /**
     * Lazy, so `applicationContext` is read only on first use, after the activity is attached. The
     * same instance is handed to the view model factory and used for all distance and date
     * formatting here.
     */
    private val virtualRaceCommonUtils by lazy {
        VirtualRaceCommonUtils(this.applicationContext)
    }

    private lateinit var binding: ActivityDiscoverRacesFilterListBinding
    private lateinit var proximityBinding: VirtualRaceFilterProximityBinding
    private lateinit var raceDateBinding: VirtualRaceFilterRaceDateBinding
    private lateinit var raceDistanceBinding: VirtualRaceFilterRaceDistanceBinding
    /**
     * Single stream of `View` events into the view model. `PublishRelay` does not replay, so
     * anything accepted before `subscribeToViewModel` has run would be dropped.
     */
    private val viewRelay = PublishRelay.create<View>()

    /**
     * The factory ignores `modelClass` and always builds `DiscoverRacesFilterListViewModel`, cast
     * unchecked to `T`. Because the instance is kept in this activity's `viewModelStore`, the
     * factory runs only on the first access for that store.
     */
    private val viewModel: DiscoverRacesFilterListViewModel by ViewModelLazy(
        DiscoverRacesFilterListViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                    return DiscoverRacesFilterListViewModel(
                        DiscoverRacesFiltersPersistorUserSettingsWrapper(this@DiscoverRacesFilterListActivity),
                        EventLoggerFactory.getEventLogger(),
                        virtualRaceCommonUtils,
                        UserSettingsFactory.getInstance(this@DiscoverRacesFilterListActivity),
                        PermissionsManager.newInstance(this@DiscoverRacesFilterListActivity)
                    ) as T
                }
            }
        }
    )

    /**
     * The order matters: bindings must exist before `setupUI` touches them. `subscribeToViewModel`
     * must come before any event is pushed, and `Created` goes last, once every listener is in
     * place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDiscoverRacesFilterListBinding.inflate(layoutInflater)
        raceDistanceBinding = VirtualRaceFilterRaceDistanceBinding.inflate(layoutInflater)
        proximityBinding = VirtualRaceFilterProximityBinding.inflate(layoutInflater)
        raceDateBinding = VirtualRaceFilterRaceDateBinding.inflate(layoutInflater)
        // Only the main layout becomes the content view; the three sub-layouts are attached later
        // through `addSubCell` in `setupUI`.
        setContentView(binding.root)
        subscribeToViewModel()
        setupUI()
        viewRelay.accept(View.Created)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.discover_races_filter_menu, menu)
        // Tells the view model the menu holding `reset_filter` has just been inflated.
        viewRelay.accept(View.OptionsMenuCreated)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every `finish` call, including the one from the apply button, plays the slide-out animation
     * with no enter animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_slide_right_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Home goes through the back dispatcher, so it takes the same route as a hardware back
            // and ends up sending `Back`.
            android.R.id.home -> true.also { onBackPressedDispatcher.onBackPressed() }
            // Returning true marks the item as handled; the view model decides what `Reset` clears
            // and answers with a filter event.
            R.id.reset_filter -> true.also { viewRelay.accept(View.Reset) }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * `Back` is pushed before the base class handles navigation, so the view model sees it while
     * the screen is still alive.
     */
    override fun customOnBackPressed() {
        viewRelay.accept(View.Back)
        super.customOnBackPressed()
    }

    /**
     * Each case flips the section's current expanded state. Proximity changes only the checkbox,
     * while date and distance also swap their bottom divider; any other filter type is ignored.
     */
    private fun expandOrCollapseFilter(filterType: FilterType) {
        when (filterType) {
            FilterType.RACE_DISTANCE -> {
                expandOrCollapseRaceDistanceFilter(
                    shouldExpand = !binding.raceDistanceCheckbox.isExpanded()
                )
            }
            FilterType.PROXIMITY -> {
                binding.proximityCheckbox.setExpanded(
                    !binding.proximityCheckbox.isExpanded()
                )
            }
            FilterType.RACE_DATE -> {
                expandOrCollapseRaceDateFilter(
                    shouldExpand = !binding.raceDateCheckbox.isExpanded()
                )
            }
            else -> return
        }
    }

    /**
     * The bottom divider is hidden while the section is expanded and shown while it is collapsed.
     */
    private fun expandOrCollapseRaceDateFilter(shouldExpand: Boolean) {
        binding.raceDateCheckbox.setExpanded(
            shouldExpand
        )
        binding.raceDateBottomDivider.visibility =
            if (shouldExpand) android.view.View.GONE else android.view.View.VISIBLE
    }

    private fun expandOrCollapseRaceDistanceFilter(shouldExpand: Boolean) {
        binding.raceDistanceCheckbox.setExpanded(
            shouldExpand
        )
        binding.raceDistanceBottomDivider.visibility =
            if (shouldExpand) android.view.View.GONE else android.view.View.VISIBLE
    }

    /**
     * Builds the proximity sentence from a string resource, then bolds the first occurrence of the
     * value inside it. For example, if the formatted text holds "25 km" starting at index 10, the
     * span covers 10 to 15.
     */
    private fun formatProximityText(proximity: String): Spannable {
        val scopeText = this.getString(
            R.string.virtualRaces_filter_proximity_distance_scope,
            proximity
        )
        val distanceSpan = SpannableString(scopeText)
        distanceSpan.setSpan(
            TextAppearanceSpan(this, R.style.VirtualRaces_Filter_Proximity_Text_Bold),
            scopeText.indexOf(proximity, startIndex = 0, ignoreCase = false),
            scopeText.indexOf(proximity, startIndex = 0, ignoreCase = false) + proximity.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return distanceSpan
    }

    /**
     * The cell's end text is the only place the chosen date lives on this side. The select hint
     * means no date, so null comes back; otherwise the displayed string is returned for
     * `dateTimeStrToDate` to parse.
     */
    private fun getValueFromDateSelectionCell(actionCell: ActionCell): String? {
        if (actionCell.getEndText() == this.getString(R.string.create_event_field_hint_select)) {
            return null
        }
        return actionCell.getEndText()
    }

    /**
     * Opens the dialog on the default date, or on today when none is given. A null `minDate`
     * becomes now, so past days cannot be picked. The returned `Maybe` completes empty for any
     * non-success result, so a cancelled dialog emits nothing downstream.
     */
    private fun pickDate(defaultDate: Date? = null, minDate: Date? = null, maxDate: Date? = null): Maybe<Long> {
        val cal = Calendar.getInstance()
        cal.timeInMillis = defaultDate?.time ?: Date().time

        val dialog = DatePickerDialogFragment.newRxInstance(
            cal[Calendar.YEAR],
            cal[Calendar.MONTH],
            cal[Calendar.DAY_OF_MONTH]
        )

        when (minDate) {
            // `Calendar.getInstance().time` is the current moment, so with no lower bound the
            // earliest selectable day is today.
            null -> dialog.setMinDate(Calendar.getInstance().time)
            else -> dialog.setMinDate(minDate)
        }
        dialog.setMaxDate(maxDate)

        // The dialog is shown only when the caller subscribes, so each click opens a fresh dialog
        // through `flatMapMaybe`.
        return dialog.getDateResult()
            .doOnSubscribe { dialog.show(supportFragmentManager, dialog.tag) }
            .filter { it is DatePickerDialogFragment.DateResultSuccess }
            .cast(DatePickerDialogFragment.DateResultSuccess::class.java)
            .map { dateResult ->
                cal.set(dateResult.year, dateResult.monthOfYear, dateResult.dayOfMonth)
                cal.timeInMillis
            }
    }

    /**
     * `UpdateFilter` and `SyncFilterAndBtn` both redraw the filters and the reset item. Only
     * `UpdateFilter` also changes the apply button's visibility.
     */
    private fun processViewModelEvent(event: ViewModel) {
        when (event) {
            is ViewModel.UpdateFilter -> {
                updateFilters(event.filters)
                updateToolbarFilterBtn(event.filters.areFiltersSelected)
                updateApplyBtn(event.shouldDisplayApplyBtn)
            }
            is ViewModel.SyncFilterAndBtn -> {
                updateFilters(event.filters)
                updateToolbarFilterBtn(event.filters.areFiltersSelected)
            }
            is ViewModel.ExpandOrCollapseFilter -> expandOrCollapseFilter(event.filterType)
            is ViewModel.DisableProximityFilter -> binding.proximityCheckbox.setEnabled(false)
        }
    }

    /**
     * Each click is mapped to a `ToggleFilter` for the given type and fed straight into the relay;
     * the subscription lives until `autoDisposable` is cleared.
     */
    private fun setFilterClickListener(view: android.view.View, filterType: FilterType) {
        view.clicks().map { View.ToggleFilter(filterType) }
            .subscribe(viewRelay).addTo(autoDisposable)
    }

    /**
     * Same wiring as `setFilterClickListener`, but for the per-distance options inside the race
     * distance section.
     */
    private fun setRaceDistanceFilterClickListener(view: android.view.View, filterType: RaceDistanceFilterType) {
        view.clicks().map { View.ToggleRaceDistanceFilter(filterType) }
            .subscribe(viewRelay).addTo(autoDisposable)
    }

    /**
     * Wires the six top-level filter rows; the date and distance sub-rows are wired separately.
     */
    private fun setupFilterClicks() {
        setFilterClickListener(binding.inPersonCheckbox, FilterType.IN_PERSON)
        setFilterClickListener(binding.virtualRacesCheckbox, FilterType.VIRTUAL)
        setFilterClickListener(binding.proximityCheckbox, FilterType.PROXIMITY)
        setFilterClickListener(binding.raceDateCheckbox, FilterType.RACE_DATE)
        setFilterClickListener(binding.raceDistanceCheckbox, FilterType.RACE_DISTANCE)
        setFilterClickListener(binding.myCountryCheckbox, FilterType.MY_COUNTRY)
    }

    /**
     * The min and max labels are static. `onProgressChanged` only redraws the text, including for
     * programmatic progress set in `updateProximityFilter`. `SelectProximity` is sent once on
     * release, not on every step of a drag.
     */
    private fun setupProximityUI() {
        with(proximityBinding) {
            proximityMinDistance.text = virtualRaceCommonUtils.getDistanceWithUnits(
                virtualRaceCommonUtils.getMinProximityInMeters()
            )
            proximityMaxDistance.text = virtualRaceCommonUtils.getDistanceWithUnits(
                virtualRaceCommonUtils.getMaxProximityInMeters()
            )
            proximitySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                    // Calculate current proximity based on progress
                    val proximity = virtualRaceCommonUtils.getProximityInMeters(progress)
                    proximityTextView.text =
                        formatProximityText(virtualRaceCommonUtils.getDistanceWithUnits(proximity))
                }

                override fun onStartTrackingTouch(seek: SeekBar) {
                }

                // The seek bar progress is read again at release, so the value sent matches where
                // the thumb stopped.
                override fun onStopTrackingTouch(seek: SeekBar) {
                    val proximity = virtualRaceCommonUtils.getProximityInMeters(seek.progress)
                    viewRelay.accept(View.SelectProximity(proximity))
                }
            })
        }
    }

    /**
     * Start picker: it opens on the current start date and cannot go past the displayed end date.
     * The result is set to midnight, and the end date is re-read from its cell at end of day. Both
     * bounds are sent together in one `SelectRaceDate`.
     */
    private fun setupRaceDatePickerClicks() {
        // Disposable for start date
        raceDateBinding.startDateSelectionCell.clicks()
            .flatMapMaybe {
                // Passing the current date for start date
                val currentSelected = virtualRaceCommonUtils.dateTimeStrToDate(
                    getValueFromDateSelectionCell(raceDateBinding.startDateSelectionCell)
                )

                // A null `minDate` makes `pickDate` use now, so the start date cannot be in the
                // past.
                pickDate(
                    defaultDate = currentSelected,
                    minDate = null,
                    maxDate = virtualRaceCommonUtils.dateTimeStrToDate(
                        getValueFromDateSelectionCell(raceDateBinding.endDateSelectionCell)
                    )
                )
            }
            .subscribe(
                { dateTimestamp ->
                    val selectedCalendar = Calendar.getInstance()
                    selectedCalendar.time = Date(dateTimestamp)
                    // Start date should start from 00:00:00
                    DateTimeUtils.setTimeZero(selectedCalendar)

                    // The start of the range is the chosen day at 00:00:00 after `setTimeZero`
                    // above.
                    val minDate = selectedCalendar.time
                    // The end is parsed to end of day, so a range ending on a given date still
                    // includes races later that day; a hint-only cell yields a null from
                    // `getValueFromDateSelectionCell`.
                    val maxDate = virtualRaceCommonUtils.dateTimeStrToDateEndOfDay(
                        getValueFromDateSelectionCell(raceDateBinding.endDateSelectionCell)
                    )

                    // The view model receives the full range on every pick, not just the changed
                    // side.
                    viewRelay.accept(View.SelectRaceDate(minDate, maxDate))
                },
                {
                    LogUtil.e(TAG_LOG, "Error in race filter start date picker", it)
                }
            ).addTo(autoDisposable)

        // Disposable for end date
        raceDateBinding.endDateSelectionCell.clicks()
            .flatMapMaybe {
                // Passing the current date for end date
                val currentSelected = virtualRaceCommonUtils.dateTimeStrToDate(
                    getValueFromDateSelectionCell(raceDateBinding.endDateSelectionCell)
                )
                // End picker: it opens on the current end date and cannot go before the displayed
                // start date. No upper bound is passed.
                pickDate(
                    defaultDate = currentSelected,
                    minDate = virtualRaceCommonUtils.dateTimeStrToDate(
                        getValueFromDateSelectionCell(raceDateBinding.startDateSelectionCell)
                    ),
                    maxDate = null
                )
            }
            .subscribe(
                { dateTimestamp ->
                    val selectedCalendar = Calendar.getInstance()
                    selectedCalendar.time = Date(dateTimestamp)
                    // End date should end at the latest time of the day
                    DateTimeUtils.setTimeMax(selectedCalendar)

                    // The start bound is re-parsed from the displayed text, not kept from the
                    // earlier pick, so it is whatever the cell currently shows.
                    val minDate = virtualRaceCommonUtils.dateTimeStrToDate(
                        getValueFromDateSelectionCell(raceDateBinding.startDateSelectionCell)
                    )
                    // The end of the range is the chosen day at its latest time after `setTimeMax`
                    // above.
                    val maxDate = selectedCalendar.time
                    viewRelay.accept(View.SelectRaceDate(minDate, maxDate))
                },
                {
                    LogUtil.e(TAG_LOG, "Error in race filter end date picker", it)
                }
            ).addTo(autoDisposable)
    }

    /**
     * Wires the eight race distance options, each sending its own `RaceDistanceFilterType`.
     */
    private fun setupRaceDistanceClicks() {
        setRaceDistanceFilterClickListener(raceDistanceBinding.oneK, RaceDistanceFilterType.ONE_K)
        setRaceDistanceFilterClickListener(raceDistanceBinding.oneMile, RaceDistanceFilterType.ONE_MILE)
        setRaceDistanceFilterClickListener(raceDistanceBinding.fiveK, RaceDistanceFilterType.FIVE_K)
        setRaceDistanceFilterClickListener(raceDistanceBinding.fiveMile, RaceDistanceFilterType.FIVE_MILE)
        setRaceDistanceFilterClickListener(raceDistanceBinding.tenK, RaceDistanceFilterType.TEN_K)
        setRaceDistanceFilterClickListener(raceDistanceBinding.tenMile, RaceDistanceFilterType.TEN_MILE)
        setRaceDistanceFilterClickListener(raceDistanceBinding.halfMarathon, RaceDistanceFilterType.HALF_MARATHON)
        setRaceDistanceFilterClickListener(raceDistanceBinding.marathon, RaceDistanceFilterType.MARATHON)
    }

    /**
     * The sub-layouts are attached under their parent checkboxes before any click wiring.
     */
    private fun setupUI() {
        binding.raceDistanceCheckbox.addSubCell(raceDistanceBinding.root)
        binding.proximityCheckbox.addSubCell(proximityBinding.root)
        binding.raceDateCheckbox.addSubCell(raceDateBinding.root)

        // `finish` only schedules teardown, so the `Apply` event returned from the same map still
        // reaches the relay during this click.
        binding.btnApply.clicks().map {
            finish()
            View.Apply
        }
            .subscribe(viewRelay)
            .addTo(autoDisposable)

        setupFilterClicks()
        setupRaceDatePickerClicks()
        setupRaceDistanceClicks()
        setupProximityUI()
    }

    /**
     * Events are moved to the main thread because every handler touches views. An error is logged
     * and, as with any Rx subscription, ends it, so no later view model events are drawn.
     */
    private fun subscribeToViewModel() {
        autoDisposable.add(
            viewModel.bindToViewEvents(viewRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    {
                        LogUtil.e(
                            TAG_LOG,
                            "Error in view model event subscription",
                            it
                        )
                    }
                )
        )
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button takes no layout space.
     */
    private fun updateApplyBtn(shouldDisplay: Boolean) {
        binding.btnApply.visibility =
            if (shouldDisplay) android.view.View.VISIBLE else android.view.View.GONE
    }

    /**
     * Rewrites every control from the model, which makes the view model the source of truth.
     * Setting `isChecked` in code fires no click, so these writes do not loop back into
     * `viewRelay`.
     */
    private fun updateFilters(filterModel: DiscoverRacesFilterModel) {
        binding.inPersonCheckbox.isChecked = filterModel.shouldShowInPerson
        binding.virtualRacesCheckbox.isChecked = filterModel.shouldShowVirtualRaces
        binding.myCountryCheckbox.isChecked = filterModel.onlyInMyCountry

        updateProximityFilter(filterModel)
        updateRaceDateFilters(filterModel)
        updateRaceDistanceFilters(filterModel)
    }

    /**
     * Progress is the proximity as a percentage of the maximum, truncated by `toInt`. For example,
     * 25 000 m out of 100 000 m gives 25, and 25 900 m also gives 25. The text below is then
     * written from the exact meters, not from the rounded progress.
     */
    private fun updateProximityFilter(filterModel: DiscoverRacesFilterModel) {
        val proximityPercentage =
            (filterModel.proximity * 100.0 / virtualRaceCommonUtils.getMaxProximityInMeters()).toInt()
        proximityBinding.proximitySeekBar.progress = proximityPercentage
        proximityBinding.proximityTextView.text =
            formatProximityText(virtualRaceCommonUtils.getDistanceWithUnits(filterModel.proximity))
        // The proximity section is checked and expanded only while proximity is selected.
        binding.proximityCheckbox.isChecked = filterModel.isProximitySelected()
        binding.proximityCheckbox.setExpanded(filterModel.isProximitySelected())
    }

    private fun updateRaceDateFilters(filterModel: DiscoverRacesFilterModel) {
        // A null date puts the select hint back in the cell.
        raceDateBinding.startDateSelectionCell.setEndText(
            filterModel.startDate?.let { virtualRaceCommonUtils.dateToDateTimeStr(it) }
                ?: this.getString(R.string.create_event_field_hint_select)
        )

        raceDateBinding.endDateSelectionCell.setEndText(
            filterModel.endDate?.let { virtualRaceCommonUtils.dateToDateTimeStr(it) }
                ?: this.getString(R.string.create_event_field_hint_select)
        )

        // Checked and expanded follow whether a date range is selected.
        // `expandOrCollapseRaceDateFilter` also keeps the bottom divider consistent with that
        // state.
        binding.raceDateCheckbox.isChecked = filterModel.isRaceDateSelected()
        binding.raceDateCheckbox.setExpanded(filterModel.isRaceDateSelected())
        expandOrCollapseRaceDateFilter(shouldExpand = filterModel.isRaceDateSelected())
    }

    /**
     * Distances missing from the `raceDistance` map fall back to false, so they show unchecked.
     */
    private fun updateRaceDistanceFilters(filterModel: DiscoverRacesFilterModel) {
        binding.raceDistanceCheckbox.isChecked = filterModel.isRaceDistanceSelected()
        expandOrCollapseRaceDistanceFilter(shouldExpand = filterModel.isRaceDistanceSelected())
        raceDistanceBinding.oneK
            .setChecked(
                filterModel.raceDistance.getOrDefault(RaceDistanceFilterType.ONE_K, false)
            )
        raceDistanceBinding.oneMile
            .setChecked(
                filterModel.raceDistance.getOrDefault(RaceDistanceFilterType.ONE_MILE, false)
            )
        raceDistanceBinding.fiveK
            .setChecked(
                filterModel.raceDistance.getOrDefault(RaceDistanceFilterType.FIVE_K, false)
            )
        raceDistanceBinding.fiveMile
            .setChecked(
                filterModel.raceDistance.getOrDefault(RaceDistanceFilterType.FIVE_MILE, false)
            )
        raceDistanceBinding.tenK
            .setChecked(
                filterModel.raceDistance.getOrDefault(RaceDistanceFilterType.TEN_K, false)
            )
        raceDistanceBinding.tenMile
            .setChecked(
                filterModel.raceDistance.getOrDefault(RaceDistanceFilterType.TEN_MILE, false)
            )
        raceDistanceBinding.halfMarathon
            .setChecked(
                filterModel.raceDistance.getOrDefault(RaceDistanceFilterType.HALF_MARATHON, false)
            )
        raceDistanceBinding.marathon
            .setChecked(
                filterModel.raceDistance.getOrDefault(RaceDistanceFilterType.MARATHON, false)
            )
    }

    /**
     * The reset item is visible only while some filter is selected. The null-safe call skips the
     * update when the toolbar menu has no such item yet.
     */
    private fun updateToolbarFilterBtn(isFilterSelected: Boolean) {
        binding.toolbarLayout.toolbar.menu.findItem(R.id.reset_filter)?.isVisible = isFilterSelected
    }
}
