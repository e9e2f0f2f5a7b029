/*
 * Backs a screen that ranks a user's trips on a graph and list and can compare one or two trips'
 * points. An init call or a filter change launches a load on coDispatcher. The load fills
 * defaultTripList, narrows it into filteredTrips by time frame, picks currentTrip and the
 * selection indices, then republishes the StateFlows. Graph data for rank mode goes out through an
 * Rx relay. toggleMode (RANK, COMPARE_SINGLE_TRIP, COMPARE_DOUBLE_TRIP) decides whether trip
 * points load, which graph field they fill, and which list state is built, so mode changes must
 * come before the loads they affect.
 */
package com.ixmevel.callevel.runrank

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.type.TimeFrameFilterEnum
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.preference.stats.StatsSettings
import com.ixmevel.callevel.preference.utils.DateRangeUtilsImpl
import com.ixmevel.callevel.trips.TripDistanceBoundsGenerator
import com.ixmevel.callevel.web.param.ActivitiesIds
import com.ixmevel.callevel.trips.extensions.getInternalName
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripPoint
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * All selection and filter state lives in this object and is shared by the fetch, filter and click
 * handlers. coDispatcher defaults to IO and is the dispatcher for the database and network
 * launches below.
 */
@Suppress("TooManyFunctions")
class ActivityComparisonViewModel(
    private val eventLogger: EventLogger,
    private val goAccessSettings: GoAccessSettings,
    private val tripDistanceBoundsGenerator: TripDistanceBoundsGenerator,
    private val coDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val tripsPersister: TripsPersister,
    private val tripsManager: TripManager,
    private val statsSettings: StatsSettings,
) : ViewModel() {

    /**
     * Returns `true` if user has subscription to R3 features.
     */
    val hasGoAccess: Boolean
        get() = goAccessSettings.hasGoSubscription

    /**
     * Event Observable used to observe VM events
     */
    private val eventRelay: PublishRelay<ActivityComparisonEvent.ViewModel> = PublishRelay.create()

    /**
     * StateFlow used to expose StateFlow for [RunRankUiState] to Jetpack compose UI
     */
    private val _uiState = MutableStateFlow<RunRankUiState>(RunRankUiState.Loading)
    /**
     * Starts as Loading. It becomes FilterOptionsLoaded or NoGoUserState in updateEntireUI, and
     * init calls, record-type selection and time-frame clicks reset it to Loading.
     */
    val uiState: StateFlow<RunRankUiState> = _uiState

    /**
     * StateFlow used to expose StateFlow for [RunRankListUiState] to Jetpack compose UI
     */
    private val _listUiState = MutableStateFlow<RunRankListUiState>(RunRankListUiState.Loading)
    /**
     * Holds a Rank or a Compare state, whichever matches toggleMode when updateListUiState last
     * ran.
     */
    val listUiState: StateFlow<RunRankListUiState> = _listUiState

    /**
     * StateFlow used to expose StateFlow for [RecordFiltersUiState] to Jetpack compose UI
     */
    private val _recordFiltersUiState = MutableStateFlow<RecordFiltersUiState?>(null)
    /**
     * Stays null until updateRecordsUiState first runs; until then
     * initViewModelForMeTabAndAchievements falls back to RUN.
     */
    val recordFiltersUiState: StateFlow<RecordFiltersUiState?> = _recordFiltersUiState

    /**
     * Holds the list of trips used to generate graph
     */
    private val defaultTripList: MutableState<List<Trip>> = mutableStateOf(listOf())

    /**
     * StateFlow used to expose StateFlow for [ComparisonGraphUIState] to Jetpack compose UI
     */
    private val _compareGraphUiState = MutableStateFlow(
        ComparisonGraphUIState(
            trips = listOf(),
            tripPoints = listOf(),
            comparisonTripPoints = listOf(),
            useMetric = isMetric()
        )
    )
    /**
     * useMetric is read once, when the view model is built; later updates only copy the other
     * fields.
     */
    val compareGraphUiState: StateFlow<ComparisonGraphUIState> = _compareGraphUiState

    // selected trip used to load trip points
    val currentTrip: MutableState<Trip?> = mutableStateOf(null)

    private var currentCompareTripPoints: List<TripPoint>? = null

    /**
     * Trips for the selected time frame, in the order the database returned them; for users
     * without Go access it is cut to 25. selectionModeIndex and the comparison indices index into
     * this list, while graphIndex indexes the same trips sorted by startTime.
     */
    val filteredTrips: MutableState<List<Trip>> = mutableStateOf(listOf())

    /**
     * Property to hold the current mode for Runrank
     */
    private var toggleMode by mutableStateOf(ToggleMode.RANK)

    /**
     * Property to hold the index of list item selected using R3 list view toggle
     * as well selected item while using achievements for Runrank
     */
    private var selectionModeIndex by mutableIntStateOf(0)

    /**
     * Property to hold the index of list item selected using graph selection
     */
    private var graphIndex by mutableIntStateOf(0)

    /**
     * Property to hold the index(within filtered list) of selected item (default trip) for compare mode
     */
    var comparisonDefaultIndex by mutableIntStateOf(0)
        private set

    /**
     * Property to hold the index(within filtered list) of selected item(secondary trip) for compare mode
     */
    var comparisonSecondaryIndex by mutableIntStateOf(-1)
        /**
         * -1 means no secondary trip; getComparisonTrip returns null for it.
         */
        private set

    /**
     * Property to hold flag for selected timeFrame filter
     */
    private var selectedTimeFrame = TimeFrameFilterEnum.LIFETIME

    /**
     * Property to hold flag which will denote the entry point to launch the runrank
     */
    private var isAchievements = false

    /**
     * Intialise the vm for flow to launch Runrank from [ActivitySummaryView]
     */
    fun initViewModelForActivitySummary(thisTrip: Trip?, timeFrame: TimeFrameFilterEnum?) =
        viewModelScope.launch {
            // Loading is shown before the fetch starts; if thisTrip is null nothing follows and
            // the screen stays Loading.
            _uiState.update {
                RunRankUiState.Loading
            }
            thisTrip?.let { trip ->
                fetchTripsAndTripPointsForActivitySummary(trip, timeFrame)
            }
        }

    /**
     * Intialise the vm for flow to launch Runrank from following
     * - Stats Me Tab
     * - Achievements Screen
     */
    fun initViewModelForMeTabAndAchievements(
        record: RunRankRecords,
        preSelectedRecordType: RecordTypes
    ) = viewModelScope.launch {
        // The activity type chosen earlier is kept across entries; on the first entry record
        // filters are still null, so RUN is used.
        val activityType = recordFiltersUiState.value?.activityType ?: ActivityType.RUN
        // From now on filterChartData selects the first filtered trip instead of keeping
        // selectionModeIndex.
        isAchievements = true
        // indexOf gives -1 when the preselected type is not offered for this activity type, and
        // coerceAtLeast turns that into 0, the first record type.
        val recordTypeIndex = RecordTypes.getAllRecordTypesForActivityType(
            activityType,
            isMetric()
        ).indexOf(preSelectedRecordType).coerceAtLeast(0)
        // The button-press event is suppressed because this selection comes from navigation, not
        // from a tap.
        onRecordTypeSelected(
            record,
            recordTypeIndex,
            activityType,
            shouldLogButtonPressEvent = false
        )
    }

    private fun fetchTripsAndTripPointsForAchievementRecords(
        record: RunRankRecords,
        selectedRecordTypeIndex: Int,
        activityType: ActivityType
    ) {
        viewModelScope.launch(coDispatcher) {
            try {
                // Throws if the index is outside the list; the catch below only logs it, so
                // uiState stays Loading.
                val recordTypes = RecordTypes.getAllRecordTypesForActivityType(
                    activityType,
                    isMetric()
                )[selectedRecordTypeIndex]

                // Pace records use the pace-sorted query; all other records build their where
                // clause, args and order from the record itself.
                val trips =
                    if (record is RunRankRecords.RunRankPaceRecord) {
                        // fetch trips for pace records using DAO
                        tripsPersister.getTripsSortedByPace(activityType, 0.0)
                    } else {
                        // fetch trips for distance records using DAO
                        tripsPersister.getSimilarTrips(
                            null,
                            queryWhereClause = record.getDbQueryWhereClause(),
                            queryWhereArgs = record.getDbQueryWhereArgs(recordTypes, activityType),
                            queryOrderBy = record.dbQueryOrderBy()
                        )
                    }

                // Kept unfiltered so later time-frame clicks can filter again without another
                // query.
                defaultTripList.value = trips

                // get graphData
                // Selecting 1st item of graph data to show list view
                filterChartData(defaultTripList.value, selectedTimeFrame)

                // Replaces the trip that filterChartData picked with the first trip of the
                // unfiltered list and starts a trip-point load if in a compare mode.
                if (defaultTripList.value.isNotEmpty())
                    updateCurrentTrip(defaultTripList.value[0])

                // update record UI state
                updateRecordsUiState(
                    activityType,
                    recordTypes,
                    selectedRecordTypeIndex
                )
            } catch (e: Exception) {
                // Only logged; the Loading state set by onRecordTypeSelected is left in place.
                logE(this, e)
            }
        }
    }

    /**
     * Fetch trips for [ActivitySummaryView] from DAO
     */
    private fun fetchTripsAndTripPointsForActivitySummary(
        trip: Trip,
        timeFrame: TimeFrameFilterEnum?
    ) {
        viewModelScope.launch(coDispatcher) {
            try {
                // The distance bounds come from this trip and limit the similar-trip query below.
                val tripBoundModel = tripDistanceBoundsGenerator.generate(trip)

                defaultTripList.value = tripsPersister.getSimilarTripsExcludeManual(
                    thisTrip = trip,
                    lowerBound = tripBoundModel.lower,
                    upperBound = tripBoundModel.upper
                )

                // Set before filtering so that with a null time frame the unfiltered list is what
                // the steps below index and show.
                filteredTrips.value = defaultTripList.value

                // With a time frame this also publishes the UI once, and the steps below then
                // publish it again.
                if (timeFrame != null)
                    filterChartData(defaultTripList.value, timeFrame)

                // The summary's own trip overrides whatever filterChartData selected.
                updateCurrentTrip(trip)

                // Points the selection indices at that trip; if the trip is not in the list they
                // keep their previous values.
                setTripIndex(filteredTrips.value)

                // A null time frame is shown as LIFETIME.
                updateEntireUI(
                    filteredTrips.value,
                    timeFrame ?: TimeFrameFilterEnum.LIFETIME
                )
            } catch (e: Exception) {
                logE(this, e)
            }
        }
    }

    private fun filterChartData(
        trips: List<Trip>,
        currentTimeFilter: TimeFrameFilterEnum
    ) {
        if (currentTimeFilter == TimeFrameFilterEnum.LIFETIME) {
            filteredTrips.value = trips
        } else {
            // Any filter other than one or three months, such as a year filter, falls through to
            // the past-year range.
            val dateRange = when (currentTimeFilter) {
                TimeFrameFilterEnum.ONE_MONTH -> {
                    DateRangeUtilsImpl().getRangeNMonthsAgoFromToday(1)
                }
                TimeFrameFilterEnum.THREE_MONTHS -> {
                    DateRangeUtilsImpl().getRangeNMonthsAgoFromToday(3)
                }
                else -> {
                    DateRangeUtilsImpl().getPastYearDates()
                }
            }

            filteredTrips.value = trips.filter { trip ->
                val tripDate = trip.startTime
                // Both bounds are strict, so a trip starting exactly at the range start or end is
                // excluded.
                tripDate.after(dateRange.start) && tripDate.before(dateRange.end)
            }
        }

        // If the kept index is past the new list's end, currentTrip becomes null; e.g.
        // selectionModeIndex 5 with three filtered trips gives null.
        val index = if (isAchievements) 0 else selectionModeIndex

        // Default selection of 'currentTrip' while changing filter
        updateCurrentTrip(
            if (filteredTrips.value.isNotEmpty() &&
                index < filteredTrips.value.size
            )
                filteredTrips.value[index] else null
        )

        // Indices must be set before updateEntireUI, which copies them into the list state.
        setTripIndex(filteredTrips.value)
        updateEntireUI(filteredTrips.value, currentTimeFilter)
    }

    /**
     * Returns null while no secondary trip is chosen; otherwise the trip at that filtered-list
     * position.
     */
    private fun getComparisonTrip(tripList: List<Trip>) =
        if (comparisonSecondaryIndex == -1)
            null
        else
            tripList[comparisonSecondaryIndex]

    private suspend fun getTripPointsFromDb(trip: Trip): ArrayList<TripPoint> {
        // The database read runs on coDispatcher, so this can be awaited from any coroutine.
        return withContext(coDispatcher) {
            tripsPersister.getTripPointsForTrip(trip)
        }
    }

    /**
     * Helper function used to load trip points for default tip as well as secondary
     */
    private fun loadTripPoints(syncingTrip: Trip) {
        // Read before launching so a toggle made while the load runs cannot change which graph
        // field this result is written to.
        val loadMode = toggleMode
        viewModelScope.launch(coDispatcher) {
            try {
                var tripPoints = getTripPointsFromDb(syncingTrip)

                // if trip points are not present in DB we need to sync them from server
                if (tripPoints.isEmpty()) {
                    val idList = mutableListOf<UUID>()
                    idList.add(syncingTrip.uuid)
                    val response = withContext(coDispatcher) {
                        tripsManager.pullTrips(
                            true,
                            ActivitiesIds(idList),
                            true
                        )
                    }

                    // On any other result tripPoints stays empty and the graph receives an empty
                    // list.
                    if (response.webServiceResult == WebServiceResult.Success) {
                        // fetch TripPoints again from the database
                        tripPoints = getTripPointsFromDb(syncingTrip)
                    }
                }

                // The target field is chosen from toggleMode when the load started. Single mode
                // replaces tripPoints and clears the comparison unless double mode is active.
                // Double mode writes only comparisonTripPoints while double mode lasts. RANK
                // discards the result.
                _compareGraphUiState.update { currentState ->
                    when (loadMode) {
                        ToggleMode.COMPARE_SINGLE_TRIP -> currentState.copy(
                            tripPoints = tripPoints,
                            comparisonTripPoints =
                                if (toggleMode == ToggleMode.COMPARE_DOUBLE_TRIP) {
                                    currentState.comparisonTripPoints
                                } else {
                                    listOf()
                                }
                        )

                        ToggleMode.COMPARE_DOUBLE_TRIP ->
                            if (toggleMode == ToggleMode.COMPARE_DOUBLE_TRIP) {
                                currentState.copy(comparisonTripPoints = tripPoints)
                            } else {
                                currentState
                            }

                        ToggleMode.RANK -> {
                            // Do Nothing
                            currentState
                        }
                    }
                }
            } catch (e: Exception) {
                // A failed load is only logged and leaves the graph state as it was.
                logE(this, e)
            }
        }
    }

    /**
     * Matches by tripId. If currentTrip is null or absent, nothing changes; on a match the
     * secondary selection is cleared.
     */
    private fun setTripIndex(tripList: List<Trip>) {
        // setting selectedTripIndex as per selected trip passed from parallel view
        tripList.forEachIndexed { index, trip ->
            if (currentTrip.value != null && trip.tripId == currentTrip.value!!.tripId) {
                selectionModeIndex = index
                comparisonDefaultIndex = index
                comparisonSecondaryIndex = -1
            }
        }
    }

    /**
     * Sets [comparisonSecondaryIndex] to [index], or resets it to -1 if [index] is
     * equal to [comparisonDefaultIndex] or to the current [comparisonSecondaryIndex]
     */
    private fun updateComparisonSecondaryIndex(index: Int) {
        // Example with default 2 and no secondary: tapping 4 gives 4, tapping 4 again gives -1,
        // and tapping 2 gives -1.
        comparisonSecondaryIndex = if (index == comparisonDefaultIndex ||
            index == comparisonSecondaryIndex
        ) {
            -1
        } else {
            index
        }
    }

    /**
     * Each new default trip goes through here, so in compare modes it also refreshes the graph's
     * points.
     */
    private fun updateCurrentTrip(trip: Trip?) {
        currentTrip.value = trip
        // A new default trip drops the secondary trip and returns to single compare mode.
        if (toggleMode == ToggleMode.COMPARE_DOUBLE_TRIP) {
            // Leaving double mode here makes the load below write tripPoints and clear
            // comparisonTripPoints.
            toggleMode = ToggleMode.COMPARE_SINGLE_TRIP
            currentCompareTripPoints = null
            comparisonSecondaryIndex = -1
        }
        // Rank mode gets its graph through the relay event, so no trip points are loaded.
        if (toggleMode != ToggleMode.RANK) {
            currentTrip.value?.let {
                loadTripPoints(it)
            }
        }
    }

    /**
     * Updates individual UI state when changing filters
     * - Rank Graph
     * - Rank list
     */
    private fun updateEntireUI(
        tripList: List<Trip>,
        selectedTimeFrame: TimeFrameFilterEnum
    ) {
        // Only Go users get the moving average, and only for them is the chosen time frame stored
        // for later record-type changes.
        if (hasGoAccess) {
            _uiState.update { currentState ->
                RunRankUiState.FilterOptionsLoaded(
                    selectedTimeFrame = selectedTimeFrame,
                    currentTrips = tripList,
                    movingAverage = getMovingAverage(tripList)
                )
            }

            this.selectedTimeFrame = selectedTimeFrame
        } else {
            // Overwrites filteredTrips, so for users without Go access the list, graph and indices
            // all refer to the first 25 trips.
            filteredTrips.value = tripList.take(25)
            _uiState.update {
                RunRankUiState.NoGoUserState(
                    filteredTripsList = filteredTrips.value
                )
            }
        }

        // Passes the last position in date order as graphIndex, the latest trip; for an empty list
        // this is -1.
        updateListUiState(
            filteredTrips.value,
            filteredTrips.value.size - 1
        )

        updateGraphUi(filteredTrips.value)
    }

    private fun updateGraphUi(tripList: List<Trip>) {
        // Users without Go access only receive the non-Go event and no graph data.
        if (!hasGoAccess) {
            eventRelay.accept(
                ActivityComparisonEvent.ViewModel.RankGraphNonGoUser
            )
            return
        }

        // Rank mode sends data as a one-off relay event, while both compare modes keep the trips
        // in the graph StateFlow.
        when (toggleMode) {
            ToggleMode.RANK -> {
                eventRelay.accept(
                    ActivityComparisonEvent.ViewModel.RankGraphDataLoaded(
                        tripList,
                        currentTrip.value
                    )
                )
            }

            else -> {
                _compareGraphUiState.update { currentState ->
                    currentState.copy(trips = tripList)
                }
            }
        }
    }

    /**
     * Update Run Rank List UI state
     */
    private fun updateListUiState(
        tripsToShow: List<Trip>,
        graphIndex: Int
    ) {
        // Built from the current toggleMode, so mode changes must happen before this is called.
        when (toggleMode) {
            ToggleMode.RANK -> _listUiState.update {
                RunRankListUiState.Rank(
                    hasGoAccess = hasGoAccess,
                    tripsToShow = tripsToShow,
                    selectionModeIndex = selectionModeIndex,
                    graphIndex = graphIndex
                )
            }

            else -> _listUiState.update {
                RunRankListUiState.Compare(
                    hasGoAccess = hasGoAccess,
                    tripsToShow = tripsToShow,
                    comparisonDefaultIndex = comparisonDefaultIndex,
                    comparisonSecondaryIndex = comparisonSecondaryIndex
                )
            }
        }
    }

    internal fun updateRecordsUiState(
        activityType: ActivityType,
        selectedRecordType: RecordTypes,
        selectedRecordTypeIndex: Int
    ) {
        // The first call creates the state with the metric flag; later calls keep that flag and
        // change only the selection.
        _recordFiltersUiState.update { currentState ->
            if (currentState == null) {
                RecordFiltersUiState(
                    activityType = activityType,
                    selectedRecordType = selectedRecordType,
                    selectedRecordIndex = selectedRecordTypeIndex,
                    useMetric = isMetric()
                )
            } else {
                currentState.copy(
                    activityType = activityType,
                    selectedRecordType = selectedRecordType,
                    selectedRecordIndex = selectedRecordTypeIndex
                )
            }
        }
    }

    /**
     * Returns one average per trip, in startTime order, of its averagePace and up to two earlier
     * trips' paces.
     */
    fun getMovingAverage(trips: List<Trip>): List<Double> {
        // With fewer than three trips a single 0.0 is returned instead of one value per trip.
        if (trips.size < 3) {
            return listOf(0.0)
        } else {
            val sortedTrips = trips
                .sortedBy {
                    it.startTime
                }

            // average pace of each trip together with up to two preceding trips
            return sortedTrips.mapIndexed { index, _ ->
                val startIndex = (index - 2).coerceAtLeast(0)
                // Example with paces 6, 8, 7, 9 in date order: the averages are 6, 7, 7 and 8.
                sortedTrips
                    .map { it.averagePace }
                    .subList(startIndex, index + 1)
                    .average()
            }
        }
    }

    fun isMetric(): Boolean {
        return statsSettings.isMetric()
    }

    /**
     * PublishRelay does not replay, so events sent before a subscriber attaches are not delivered
     * to it.
     */
    fun subscribeToVMEvents(): Observable<ActivityComparisonEvent.ViewModel> {
        return eventRelay
    }

    fun onRecordTypeSelected(
        record: RunRankRecords,
        selectedRecordTypeIndex: Int,
        activityType: ActivityType,
        shouldLogButtonPressEvent: Boolean
    ) {
        _uiState.update {
            RunRankUiState.Loading
        }
        if (shouldLogButtonPressEvent) {
            // The analytics string comes from the record type at the same index that the fetch
            // below uses.
            val buttonType = RecordTypes.getAllRecordTypesForActivityType(activityType, isMetric())[
                selectedRecordTypeIndex
            ].getAnalyticsString
            logButtonPressed(buttonType)
        }

        fetchTripsAndTripPointsForAchievementRecords(record, selectedRecordTypeIndex, activityType)
    }

    /**
     * Updates the selected trip indices for the clicked list item
     */
    fun onListItemClicked(index: Int) {
        // Taps are ignored without Go access, so the list state does not change.
        if (!hasGoAccess) {
            return
        }
        when (toggleMode) {
            ToggleMode.RANK -> {
                selectionModeIndex = index

                // index is a position in filteredTrips as listed, not in date order.
                val trip = filteredTrips.value[index]

                val sortedTrips = filteredTrips.value.sortedBy { it.startTime }

                // Maps the tapped trip into date order by uuid; e.g. filtered [Mar, Jan, Feb] and
                // a tap on 0 gives graphIndex 2.
                graphIndex = sortedTrips.indexOfFirst { it.uuid == trip.uuid }
            }

            // The mode switches to double before the load because loadTripPoints picks the target
            // field from toggleMode when the load starts. The switch happens even when the tap
            // clears the secondary index and nothing is loaded.
            ToggleMode.COMPARE_SINGLE_TRIP -> {
                toggleMode = ToggleMode.COMPARE_DOUBLE_TRIP
                updateComparisonSecondaryIndex(index)
                getComparisonTrip(filteredTrips.value)?.let {
                    loadTripPoints(it)
                }
            }

            // Any tap in double mode clears the comparison, whichever item was tapped, and
            // republishes the graph trips.
            ToggleMode.COMPARE_DOUBLE_TRIP -> {
                toggleMode = ToggleMode.COMPARE_SINGLE_TRIP
                currentCompareTripPoints = null
                comparisonSecondaryIndex = -1
                _compareGraphUiState.update { currentState ->
                    currentState.copy(comparisonTripPoints = listOf())
                }
                updateGraphUi(filteredTrips.value)
            }
        }
        // graphIndex is unchanged in compare modes, so only the comparison indices and mode differ
        // in the new list state.
        updateListUiState(
            filteredTrips.value,
            graphIndex
        )
    }

    fun onGraphPointClicked(sortedByDateIndex: Int) {
        // Graph taps act only in rank mode with Go access.
        if (!hasGoAccess || toggleMode != ToggleMode.RANK) {
            return
        }

        val sortedTrips = filteredTrips.value.sortedBy { it.startTime }
        // A date-order index outside the list is ignored.
        val selectedTrip = sortedTrips.getOrNull(sortedByDateIndex)
        if (selectedTrip == null) {
            return
        }
        // Converts the date-order position back to the filteredTrips position used by the list.
        val selectedTripList = filteredTrips.value.indexOfFirst { trip ->
            trip.uuid == selectedTrip.uuid
        }
        selectionModeIndex = selectedTripList
        graphIndex = sortedByDateIndex
        updateListUiState(
            filteredTrips.value,
            graphIndex
        )
    }

    fun onToggleClicked() {
        when (toggleMode) {
            ToggleMode.RANK -> {
                // Entering compare mode clears any secondary trip and loads points for the current
                // default trip.
                toggleMode = ToggleMode.COMPARE_SINGLE_TRIP
                comparisonSecondaryIndex = -1
                currentCompareTripPoints = null

                currentTrip.value?.let {
                    loadTripPoints(it)
                }
            }

            // Going back to rank mode leaves the compare graph state as it was and sends no new
            // graph event.
            ToggleMode.COMPARE_SINGLE_TRIP -> {
                toggleMode = ToggleMode.RANK
            }

            ToggleMode.COMPARE_DOUBLE_TRIP -> {
                toggleMode = ToggleMode.RANK
            }
        }

        // Rebuilds the list for the new mode, with the last date-order position as graphIndex.
        updateListUiState(
            filteredTrips.value,
            filteredTrips.value.size - 1
        )
    }

    fun onActivityTypeClicked(activityType: ActivityType) {
        logButtonPressed(
            activityType.getInternalName()
        )
        // Does nothing until record filters exist; it keeps the selected record type if the new
        // activity type offers it.
        recordFiltersUiState.value?.let {
            val selectedRecordType = it.selectedRecordType
            val record =
                RunRankRecords.getRunRankRecordFromRecordTypes(
                    selectedRecordType,
                    activityType
                )
            val index = if (
                RecordTypes.getAllRecordTypesForActivityType(
                    activityType,
                    isMetric()
                ).contains(selectedRecordType)
            ) {
                RecordTypes.getAllRecordTypesForActivityType(
                    activityType,
                    isMetric()
                ).indexOf(selectedRecordType)
            } else {
                // Otherwise the first record type for the new activity type is used.
                0
            }
            fetchTripsAndTripPointsForAchievementRecords(record, index, activityType)
        }
    }

    /**
     * Filters the trips again for the selected [timeFrame]
     */
    fun onTimeFrameClicked(timeFrame: TimeFrameFilterEnum) =
        viewModelScope.launch(coDispatcher) {
            // Runs on coDispatcher; the filter, selection and UI updates all happen in this
            // coroutine.
            _uiState.update {
                RunRankUiState.Loading
            }
            try {
                filterChartData(defaultTripList.value, timeFrame)
            } catch (throwable: Throwable) {
                logE(this, throwable)
                // On failure an empty RankGraphDataLoaded is sent so graph observers get an empty
                // data set, while uiState stays Loading.
                eventRelay.accept(
                    ActivityComparisonEvent.ViewModel.RankGraphDataLoaded(
                        listOf(),
                        null
                    )
                )
            }
        }

    /**
     * The button type becomes the event's property, so the event name is the same for every button
     * on this screen.
     */
    fun logButtonPressed(buttonType: String) {
        val actionEvent: EventNameAndProperties =
            ActionEventNameAndProperties.ActivityComparisonRunrankScreenButtonPressed(buttonType)
        eventLogger.logEventExternal(
            actionEvent.name,
            actionEvent.properties
        )
    }
}
