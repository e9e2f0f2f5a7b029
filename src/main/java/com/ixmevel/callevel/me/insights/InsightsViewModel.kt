/*
 * Drives the insights screen by publishing a single InsightsUiState flow that starts as Loading.
 * loadFilterData publishes the filter choices and then requests charts for the default filter.
 * newFiltersSelected publishes Loading and checks the trip count. It then publishes either an
 * empty "no trips" state or a full ChartDataLoaded state built from repository data shaped by
 * InsightsChartDataMapper. The insights tooltip flag in InsightsSettingsProvider is shared state:
 * it is set the first time the tooltip qualifies. The three log methods only forward events to
 * EventLogger.
 */
package com.ixmevel.callevel.me.insights

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.core.RKSystem
import com.ixmevel.callevel.core.type.TimeFrameFilterEnum
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.insights.data.ChartAxisData
import com.ixmevel.callevel.me.insights.data.ChartInteractionData
import com.ixmevel.callevel.me.insights.data.InsightsButtonTypes
import com.ixmevel.callevel.me.insights.data.InsightsChartDataMapper
import com.ixmevel.callevel.me.insights.data.InsightsDataRepository
import com.ixmevel.callevel.me.insights.data.InsightsScreenUiData
import com.ixmevel.callevel.me.insights.data.InsightsUiState
import com.ixmevel.callevel.trips.extensions.getActivityIsDistanceBased
import com.ixmevel.callevel.trips.model.ActivityType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class InsightsViewModel(
    private val insightsDataRepository: InsightsDataRepository,
    private val eventLogger: EventLogger,
    private val insightsSettingsProvider: InsightsSettingsProvider,
) : ViewModel() {
    
    /**
     * Holds the latest screen state; every change goes through emitUiState, and collectors see
     * Loading until the first emission.
     */
    private val _uiState: MutableStateFlow<InsightsUiState> =
        MutableStateFlow<InsightsUiState>(InsightsUiState.Loading)
    /**
     * Hands out the same flow typed as StateFlow, so the screen can read it but cannot emit into
     * it.
     */
    val uiState: StateFlow<InsightsUiState>
        get() = _uiState

    /**
     * The tracked activity types come from the repository and all TimeFrameFilterEnum entries are
     * offered. The initial selection of -1 and ONE_MONTH is passed unchanged to
     * newFiltersSelected, so the charts loaded match the filters the screen shows as selected.
     */
    fun loadFilterData() = viewModelScope.launch {
        val trackedActivityTypes = insightsDataRepository.getTrackedActivityTypes()
        val recentActivityType = -1
        val recentTimeFrameFilter = TimeFrameFilterEnum.ONE_MONTH
        val allTimeFrameOptions = TimeFrameFilterEnum.entries.toMutableList()

        // Emit the initial filter option states for screen
        emitUiState(
            InsightsUiState.FilterOptionsLoaded(
                initialActivityType = recentActivityType,
                initialTimeFilter = recentTimeFrameFilter,
                activityTypesList = trackedActivityTypes,
                timeFiltersList = allTimeFrameOptions
            )
        )

        // Trigger new filters so they are in a loading state and kick of updated chart data
        newFiltersSelected(-1, TimeFrameFilterEnum.ONE_MONTH)
    }

    /**
     * Turns the interacted chart's name into an action event and sends its name and properties to
     * the external event logger.
     */
    fun logChartInteraction(chartInteractionData: ChartInteractionData) {
        val eventNameAndProperties: EventNameAndProperties =
            ActionEventNameAndProperties.GoInsightsChartInteracted(chartInteractionData.chartName)
        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    /**
     * The button's stringToLog value is what identifies the button in the logged event.
     */
    fun logButtonPressed(button: InsightsButtonTypes) {
        val eventNameAndProperties: EventNameAndProperties =
            ActionEventNameAndProperties.InsightsScreenButtonPressed(button.stringToLog)
        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    /**
     * No screen data is attached; only the view event itself is logged.
     */
    fun logScreenViewed() {
        val eventNameAndProperties: EventNameAndProperties =
            ViewEventNameAndProperties.InsightsScreenViewed()
        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    /**
     * Returns the launched Job so callers can join or cancel it. Loading is published before any
     * query runs, so the previous charts are replaced by a loading state while the repository
     * works on the IO dispatcher.
     */
    fun newFiltersSelected(
        activityType: Int,
        timeFilterSelected: TimeFrameFilterEnum
    ): Job = viewModelScope.launch(Dispatchers.IO) {
        emitUiState(InsightsUiState.Loading)
        try {
            getChartData(
                currentActivity = activityType,
                currentTimeFilter = timeFilterSelected
            )
        } catch (e: Throwable) {
            // Any Throwable from the count, repository or mapper calls ends here. A default
            // InsightsScreenUiData is then published, so the screen still leaves the loading state
            // after a failure.
            logE(this, e)
            emitUiState(InsightsUiState.ChartDataLoaded(InsightsScreenUiData()))
        }
    }

    /**
     * Each call starts its own coroutine on viewModelScope and returns immediately, so the
     * emission happens in that child coroutine rather than inside the caller.
     */
    private fun emitUiState(uiState: InsightsUiState) = viewModelScope.launch { _uiState.emit(uiState) }

    private suspend fun getChartData(
        currentActivity: Int,
        currentTimeFilter: TimeFrameFilterEnum
    ) {
        val totalTripCount = insightsDataRepository.getTotalTripCount()

        // A count of zero, or anything below it, publishes isTripDataAvailable = false and skips
        // every chart query below.
        if (totalTripCount <= 0) {
            // Emit the no data available ui state
            emitUiState(InsightsUiState.ChartDataLoaded(InsightsScreenUiData(isTripDataAvailable = false)))
        } else {
            generateChartsDataBasedOnTimeFilter(currentActivity, currentTimeFilter)
        }
    }

    /**
     * Every chart series is paired with the same xAxisTimeData, so all charts share one time axis
     * for the chosen activity and time frame.
     */
    private suspend fun generateChartsDataBasedOnTimeFilter(
        currentActivity: Int,
        currentTimeFilter: TimeFrameFilterEnum,
    ) {
        val chartData =
            insightsDataRepository.generateChartData(currentActivity, currentTimeFilter)

        val xAxisTimeData =
            insightsDataRepository.generateLocalizedTimeData(currentActivity, currentTimeFilter)

        val paceUiData =
            ChartAxisData.AveragePace(
                ChartAxisData.Data(
                    InsightsChartDataMapper.getPaceData(chartData),
                    xAxisTimeData
                )
            )

        // Distance appears only when the activity type resolved from currentActivity is distance
        // based; otherwise the field stays null.
        val distanceUiData =
            if (getActivityIsDistanceBased(ActivityType.activityTypeFromValue(currentActivity))) {
                ChartAxisData.TotalDistance(
                    ChartAxisData.Data(
                        InsightsChartDataMapper.getDistanceData(chartData),
                        xAxisTimeData
                    )
                )
            } else {
                null
            }

        val totalActivitiesUiData =
            ChartAxisData.TotalActivities(
                ChartAxisData.Data(
                    InsightsChartDataMapper.getActivitiesData(chartData),
                    xAxisTimeData
                )
            )

        val caloriesUiData =
            ChartAxisData.Calories(
                ChartAxisData.Data(
                    InsightsChartDataMapper.getCaloriesData(chartData),
                    xAxisTimeData
                )
            )

        // Elevation uses the same distance-based check as distance, so the two charts are either
        // both present or both null.
        val elevationUiData =
            if (getActivityIsDistanceBased(ActivityType.activityTypeFromValue(currentActivity))) {
                ChartAxisData.Elevation(
                    ChartAxisData.Data(
                        InsightsChartDataMapper.getElevationData(chartData),
                        xAxisTimeData
                    )
                )
            } else {
                null
            }

        // Unlike the other series, the run feeling mapper receives the time axis itself instead of
        // being wrapped in ChartAxisData.Data.
        val runFeelingUiData =
            ChartAxisData.RunFeeling(
                InsightsChartDataMapper.getRunFeelingData(
                    chartData,
                    xAxisTimeData
                )
            )

        val timeSpentUiData =
            ChartAxisData.TimeSpent(
                ChartAxisData.Data(
                    InsightsChartDataMapper.getTimeSpentData(chartData),
                    xAxisTimeData
                )
            )

        // The start and end of this range become timeRangeStart and timeRangeEnd in the published
        // state.
        val timeRange = insightsDataRepository.getTimeRange(currentTimeFilter)

        // The tooltip is shown once, on the three month filter, and never when mock GPS is enabled
        val shouldShowInsightsTooltip = !insightsSettingsProvider.hasSeenInsightsTooltip &&
                currentTimeFilter == TimeFrameFilterEnum.THREE_MONTHS &&
                !RKSystem.isMockGPSEnabled("release")

        // The flag is stored before the state is published. A later THREE_MONTHS selection
        // therefore computes false, and the tooltip is shown at most once.
        if (shouldShowInsightsTooltip) insightsSettingsProvider.hasSeenInsightsTooltip = true

        val isMetric = insightsDataRepository.isMetric()
        // The repository's generateWeightsChartData result is passed directly as the weight field
        // of the screen data.
        val shouldShowWeight = insightsDataRepository.generateWeightsChartData()

        // Emit the newly loaded UI state for the screen
        emitUiState(
            InsightsUiState.ChartDataLoaded(
                InsightsScreenUiData(
                    isMetric = isMetric,
                    isTripDataAvailable = true,
                    shouldShowTooltip = shouldShowInsightsTooltip,
                    timeAxis = xAxisTimeData,
                    timeRangeStart = timeRange.start,
                    timeRangeEnd = timeRange.end,
                    averagePace = paceUiData,
                    totalDistance = distanceUiData,
                    totalActivities = totalActivitiesUiData,
                    calories = caloriesUiData,
                    weight = shouldShowWeight,
                    elevation = elevationUiData,
                    runFeeling = runFeelingUiData,
                    timeSpent = timeSpentUiData,
                )
            )
        )
    }
}
