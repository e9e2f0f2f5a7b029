/*
 * Holds the discover-races filter being edited and turns the screen's events into view-model
 * events for it. bindToViewEvents subscribes to the view's stream, and processViewEvent applies
 * each event to the in-memory filters model. It answers on a relay that it returns to the view.
 * The Created event loads the saved filters, and until it arrives every edit is ignored because
 * filters is null. On Apply the edited model is compared field by field with the persisted one to
 * log analytics for each change, then saved. onCleared ends the subscription.
 */
package com.ixmevel.callevel.virtualraces.racestab.filter

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.virtualraces.util.VirtualRaceUtils
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

/**
 * ViewModel for the discover races filter list.
 */
class DiscoverRacesFilterListViewModel(
    private val filtersPersistor: DiscoverRacesFiltersPersistor,
    private val eventLogger: EventLogger,
    private val virtualRaceCommonUtils: VirtualRaceUtils.Common,
    private val userSettings: UserSettings,
    private val permissionsManager: PermissionsFacilitatorRx
) : ViewModel() {

    companion object

    /**
     * Working copy of the filters that every handler edits in place. It stays null until
     * loadPersistedFilters runs, and while it is null each handler emits nothing and changes
     * nothing.
     */
    private var filters: DiscoverRacesFilterModel? = null

    /**
     * Holds the view-event subscription made in bindToViewEvents so that onCleared can dispose it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Takes in a viewEvents observable and subscribes to it.
     * It then publishes view model events back via the returned observable.
     */
    fun bindToViewEvents(viewEvents: Observable<DiscoverRacesFilterEvent.View>): Observable<DiscoverRacesFilterEvent.ViewModel> {
        // A fresh relay is made on each bind. A PublishRelay does not replay, so events emitted
        // before the view subscribes to the returned observable are lost. A relay also never
        // terminates the view's stream with an error.
        val viewModelEvents = PublishRelay.create<DiscoverRacesFilterEvent.ViewModel>()

        // Per Rx rules, after the error branch runs the view stream has ended, so no later view
        // events are processed by this subscription.
        disposables.add(viewEvents.subscribe({ view -> processViewEvent(view, viewModelEvents) },
                { e -> LogUtil.e("DiscoverRacesFilterListViewModel", "Error in view event subscription", e) }))

        return viewModelEvents
    }

    /**
     * Replaces the working copy with the persisted filters, discarding any unapplied edits.
     */
    fun loadPersistedFilters() {
        filters = filtersPersistor.getFilters()
    }

    /**
     * Clearing disposes the view-event subscription, so no events reach this ViewModel after it is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    private fun processViewEvent(view: DiscoverRacesFilterEvent.View, relay: Relay<DiscoverRacesFilterEvent.ViewModel>) {
        when (view) {
            is DiscoverRacesFilterEvent.View.Created -> {
                loadPersistedFilters()
                logViewEvent()
                // Example: coarse granted, fine denied and the setting true gives false, so the
                // proximity filter stays enabled. Neither permission granted, or the setting false
                // or missing, gives true.
                if (hasNotGrantedAllLocationPermissions) {
                    relay.accept(DiscoverRacesFilterEvent.ViewModel.DisableProximityFilter)
                }
            }
            is DiscoverRacesFilterEvent.View.OptionsMenuCreated -> {
                syncFilterAndBtn(relay)
            }
            is DiscoverRacesFilterEvent.View.ToggleFilter -> toggleFilter(view.filterType, relay)
            is DiscoverRacesFilterEvent.View.SelectProximity -> setProximity(view.proximity, relay)
            is DiscoverRacesFilterEvent.View.SelectRaceDate -> setRaceDate(view.startDate, view.endDate, relay)
            is DiscoverRacesFilterEvent.View.ToggleRaceDistanceFilter -> toggleRaceDistanceFilter(view.raceDistanceFilterType, relay)
            is DiscoverRacesFilterEvent.View.Back -> logBackEvent()
            is DiscoverRacesFilterEvent.View.Apply -> applyFilter()
            is DiscoverRacesFilterEvent.View.Reset -> resetFilter(relay)
            else -> {}
        }
        // Runs after every event, including kinds handled by the empty else branch.
        LogUtil.d("DiscoverRacesFilterListViewModel", view.toString())
    }

    /**
     * True when neither fine nor coarse location is granted, or when the
     * acceptedLocationEventsChallenges setting is not true. It defaults to false if the setting is
     * missing.
     */
    private val hasNotGrantedAllLocationPermissions: Boolean
        get() {
            return (!permissionsManager.hasPermissionBeenGranted(PermissionsFacilitatorRx.Permission.ACCESS_FINE_LOCATION) &&
                    !permissionsManager.hasPermissionBeenGranted(PermissionsFacilitatorRx.Permission.ACCESS_COARSE_LOCATION)) ||
                    !userSettings.getBoolean("acceptedLocationEventsChallenges", false)
        }

    /**
     * The analytics diff reads filtersPersistor.getFilters() as the baseline, so it runs while the
     * previous filters are still saved. Only after that are the edits written.
     */
    private fun applyFilter() {
        logFilterUpdateEvent()
        // With no loaded filters nothing is saved, but the Apply button press is still logged.
        filters?.apply { filtersPersistor.setFilters(this) }
        logApplyEvent()
    }

    /**
     * Reset only changes the working copy. Nothing is persisted until Apply, so leaving without
     * applying keeps the saved filters.
     */
    private fun resetFilter(relay: Relay<DiscoverRacesFilterEvent.ViewModel>) {
        filters = DiscoverRacesFilterModel.defaultSettings()
        updateFilter(relay)
        logResetEvent()
    }

    // ========== UI updates ==========
    private fun updateFilter(relay: Relay<DiscoverRacesFilterEvent.ViewModel>) {
        // The Boolean is true when the working copy differs from a fresh read of the persisted
        // filters. Example: turning In Person off and then on again gives an equal model, so false
        // is sent.
        filters?.let { latestFilters ->
            if (latestFilters == filtersPersistor.getFilters()) {
                relay.accept(DiscoverRacesFilterEvent.ViewModel.UpdateFilter(latestFilters, false))
            } else {
                relay.accept(DiscoverRacesFilterEvent.ViewModel.UpdateFilter(latestFilters, true))
            }
        }
    }

    /**
     * Sends the current working copy unchanged. Nothing is sent if the filters have not been
     * loaded yet.
     */
    private fun syncFilterAndBtn(relay: Relay<DiscoverRacesFilterEvent.ViewModel>) {
        filters?.let { latestFilters ->
            relay.accept(DiscoverRacesFilterEvent.ViewModel.SyncFilterAndBtn(latestFilters))
        }
    }

    /**
     * Each branch mutates the shared working copy in place. Proximity, race date and race distance
     * also emit ExpandOrCollapseFilter before the common UpdateFilter call.
     */
    private fun toggleFilter(type: FilterType, relay: Relay<DiscoverRacesFilterEvent.ViewModel>) {
        filters?.let { latestFilters ->
            when (type) {
                FilterType.IN_PERSON -> latestFilters.shouldShowInPerson = !latestFilters.shouldShowInPerson
                FilterType.VIRTUAL -> latestFilters.shouldShowVirtualRaces = !latestFilters.shouldShowVirtualRaces
                // A set proximity is cleared. Otherwise the radius is set to the default in meters
                // from virtualRaceCommonUtils.
                FilterType.PROXIMITY -> {
                    if (latestFilters.isProximitySelected()) {
                        latestFilters.unselectProximity()
                    } else {
                        // default proximity radius when user toggles it on
                        latestFilters.proximity = virtualRaceCommonUtils.getDefaultProximityInMeters()
                    }
                    // expand or collapse the filter
                    relay.accept(DiscoverRacesFilterEvent.ViewModel.ExpandOrCollapseFilter(FilterType.PROXIMITY))
                }
                // Mirrors proximity: a selected date range is cleared, otherwise the model's
                // default range is applied.
                FilterType.RACE_DATE -> {
                    if (latestFilters.isRaceDateSelected()) {
                        // unselect race date
                        latestFilters.unselectRaceDate()
                    } else {
                        // select race date
                        latestFilters.setDefaultRaceDate()
                    }
                    // sync race date UI
                    relay.accept(DiscoverRacesFilterEvent.ViewModel.ExpandOrCollapseFilter(FilterType.RACE_DATE))
                }
                // The whole distance map is swapped. When the model reports a distance selection
                // every distance is cleared, otherwise every distance is selected.
                FilterType.RACE_DISTANCE -> {
                    if (latestFilters.isRaceDistanceSelected()) {
                        // select nothing
                        latestFilters.raceDistance = DiscoverRacesFilterModel.raceDistanceUnselectAll()
                    } else {
                        // select all
                        latestFilters.raceDistance = DiscoverRacesFilterModel.raceDistanceSelectAll()
                    }
                    // sync race distance UI
                    relay.accept(DiscoverRacesFilterEvent.ViewModel.ExpandOrCollapseFilter(FilterType.RACE_DISTANCE))
                }
                FilterType.MY_COUNTRY -> {
                    latestFilters.onlyInMyCountry = !latestFilters.onlyInMyCountry
                }
                else -> {}
            }
            // Runs for every filter type, including the empty else branch, so each toggle ends
            // with exactly one UpdateFilter event.
            updateFilter(relay)
        }
    }

    /**
     * Stores the value from the view as given, with no range check here.
     */
    private fun setProximity(proximity: Double, relay: Relay<DiscoverRacesFilterEvent.ViewModel>){
        filters?.proximity = proximity
        updateFilter(relay)
    }

    /**
     * Both dates are overwritten, so passing null for either one clears it.
     */
    private fun setRaceDate(startDate: Date?, endDate: Date?, relay: Relay<DiscoverRacesFilterEvent.ViewModel>){
        filters?.let { latestFilters ->
            latestFilters.startDate = startDate
            latestFilters.endDate = endDate
        }
        // Called even when filters is null, but updateFilter emits nothing in that case.
        updateFilter(relay)
    }

    private fun toggleRaceDistanceFilter(type: RaceDistanceFilterType, relay: Relay<DiscoverRacesFilterEvent.ViewModel>){
        filters?.let { latestFilters ->
            val isSelected = latestFilters.raceDistance.getOrDefault(type, false)
            latestFilters.raceDistance[type] = !isSelected
            updateFilter(relay)
        }
    }

    // ========== Event logging ==========
    private fun logViewEvent() {
        val event: EventNameAndProperties = ViewEventNameAndProperties.RaceFilterPageViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Every button press goes through the same analytics event, with the CTA label as its
     * property.
     */
    private fun logButtonPressEvent(cta: CTA) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.RaceFilterPageButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logApplyEvent() {
        logButtonPressEvent(CTA.APPLY)
    }

    private fun logResetEvent() {
        logButtonPressEvent(CTA.RESET)
    }

    private fun logBackEvent() {
        logButtonPressEvent(CTA.BACK)
    }

    private fun logCellCheckedEvent(event: CheckboxEvent, checked: Boolean) {
        // Maps the Boolean to the "On" or "Off" label that is sent as the cell's status.
        val status = if (checked) CheckboxEventStatus.ON else CheckboxEventStatus.OFF
        val cellEvent: EventNameAndProperties = ActionEventNameAndProperties.RaceFilterCellChecked(event.checkboxType, status.status)
        eventLogger.logEventExternal(cellEvent.name, cellEvent.properties)
    }

    /**
     * Logs one cell event for each top-level checkbox whose value differs between the edited and
     * persisted filters. Unchanged ones are skipped. Distance and date changes are handled by the
     * two helpers called at the end.
     */
    private fun logFilterUpdateEvent() {
        filters?.also { callevelFilterModel ->
            filtersPersistor.getFilters().also { persistedFilterModel ->
                if (callevelFilterModel.shouldShowInPerson != persistedFilterModel.shouldShowInPerson) {
                    logCellCheckedEvent(CheckboxEvent.IN_PERSON, callevelFilterModel.shouldShowInPerson)
                }
                if (callevelFilterModel.shouldShowVirtualRaces != persistedFilterModel.shouldShowVirtualRaces) {
                    logCellCheckedEvent(CheckboxEvent.VIRTUAL, callevelFilterModel.shouldShowVirtualRaces)
                }
                if (callevelFilterModel.isProximitySelected() != persistedFilterModel.isProximitySelected()) {
                    logCellCheckedEvent(CheckboxEvent.PROXIMITY_RADIUS, callevelFilterModel.isProximitySelected())
                }
                if (callevelFilterModel.onlyInMyCountry != persistedFilterModel.onlyInMyCountry) {
                    logCellCheckedEvent(CheckboxEvent.MY_COUNTRY, callevelFilterModel.onlyInMyCountry)
                }
            }
        }
        logRaceDistanceFilterUpdateEvent()
        logRaceDateFilterUpdateEvent()
    }

    /**
     * First logs whether the distance section as a whole changed, then each distance whose value
     * differs. Example: saved {FIVE_K=false} and edited {FIVE_K=true, TEN_K=true} log both as On.
     * Keys present only in the persisted map are not visited.
     */
    private fun logRaceDistanceFilterUpdateEvent() {
        filters?.also { callevelFilterModel ->
            filtersPersistor.getFilters().also { persistedFilterModel ->
                if (callevelFilterModel.isRaceDistanceSelected() != persistedFilterModel.isRaceDistanceSelected()) {
                    logCellCheckedEvent(CheckboxEvent.RACE_DISTANCE, callevelFilterModel.isRaceDistanceSelected())
                }
                val callevelRaceDistance = callevelFilterModel.raceDistance
                val persistedRaceDistance = persistedFilterModel.raceDistance
                if (callevelRaceDistance != persistedRaceDistance) {
                    for ((key, value1) in callevelRaceDistance) {
                        val value2 = callevelRaceDistance[key]
                        if (value2 != persistedRaceDistance[key]) {
                            logCellCheckedEvent(key.toCheckboxEvent(), value1)
                        }
                    }
                }
            }
        }
    }

    /**
     * A null date is logged as the string "Unselected". Otherwise the Date object itself is passed
     * as the status value.
     */
    private fun logRaceDateFilterRangeUpdateEvent(event: CheckboxEvent, date: Date?) {
        val cellEvent: EventNameAndProperties = ActionEventNameAndProperties.RaceFilterCellChecked(event.checkboxType,
                if (date == null) "Unselected" else date)
        eventLogger.logEventExternal(cellEvent.name, cellEvent.properties)
    }

    /**
     * Logs the section toggle, then start and end dates separately, each only when it differs from
     * the persisted value.
     */
    private fun logRaceDateFilterUpdateEvent() {
        filters?.also { callevelFilterModel ->
            filtersPersistor.getFilters().also { persistedFilterModel ->
                if (callevelFilterModel.isRaceDateSelected() != persistedFilterModel.isRaceDateSelected()) {
                    logCellCheckedEvent(CheckboxEvent.RACE_DATE, callevelFilterModel.isRaceDateSelected())
                }
                if (callevelFilterModel.startDate != persistedFilterModel.startDate) {
                    logRaceDateFilterRangeUpdateEvent(
                        CheckboxEvent.RACE_START_DATE_RANGE,
                        callevelFilterModel.startDate
                    )
                }
                if (callevelFilterModel.endDate != persistedFilterModel.endDate) {
                    logRaceDateFilterRangeUpdateEvent(CheckboxEvent.RACE_END_DATE_RANGE, callevelFilterModel.endDate)
                }
            }
        }
    }

    /**
     * The when has no else, so adding a RaceDistanceFilterType value fails to compile until a
     * mapping is added here.
     */
    private fun RaceDistanceFilterType.toCheckboxEvent(): CheckboxEvent {
        return when(this) {
            RaceDistanceFilterType.ONE_K -> CheckboxEvent.ONE_K
            RaceDistanceFilterType.ONE_MILE -> CheckboxEvent.ONE_MILE
            RaceDistanceFilterType.FIVE_K -> CheckboxEvent.FIVE_K
            RaceDistanceFilterType.FIVE_MILE -> CheckboxEvent.FIVE_MILE
            RaceDistanceFilterType.TEN_K -> CheckboxEvent.TEN_K
            RaceDistanceFilterType.TEN_MILE -> CheckboxEvent.TEN_MILE
            RaceDistanceFilterType.HALF_MARATHON -> CheckboxEvent.HALF_MARATHON
            RaceDistanceFilterType.MARATHON -> CheckboxEvent.MARATHON
        }
    }

    /**
     * These labels are sent as analytics property values, so renaming one changes the logged data.
     */
    enum class CTA(val buttonType: String) {
        APPLY("Apply"),
        RESET("Reset"),
        BACK("Back")
    }

    /**
     * checkboxType is the cell name that logCellCheckedEvent and logRaceDateFilterRangeUpdateEvent
     * send with each event.
     */
    enum class CheckboxEvent(val checkboxType: String) {
        IN_PERSON("In Person"),
        VIRTUAL("Virtual"),
        PROXIMITY_RADIUS("Race Location Proximity Radius"),
        RACE_DATE("Race Date"),
        RACE_START_DATE_RANGE("Start Date"),
        RACE_END_DATE_RANGE("End Date"),
        RACE_DISTANCE("Race Distance"),
        ONE_K("1K"),
        ONE_MILE("1 Mile"),
        FIVE_K("5K"),
        FIVE_MILE("5 Mile"),
        TEN_K("10K"),
        TEN_MILE("10 Mile"),
        HALF_MARATHON("Half Marathon"),
        MARATHON("Marathon"),
        MY_COUNTRY("Only Show Results in My Country")
    }

    enum class CheckboxEventStatus(val status: String) {
        ON("On"),
        OFF("Off")
    }
}
