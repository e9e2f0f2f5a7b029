/*
 * Holds the state of a profile statistics screen and builds that state from repository data. A
 * change of time frame tab, activity or stat either reuses a cached ProfileStatsWindow or asks the
 * repository for a new one through RxJava. Each result is stored in cachedWindowData and
 * activeWindowData, then passed to updateUiStateFromWindow, which builds the full
 * ProfileStatsUiState for an area or bar chart. Paging with loadOlderWindow and loadNewerWindow
 * replaces only the visible window and keeps the anchored one from the first load. Selections are
 * written back to the repository's selectedStatsMetrics and the graph type to the user settings.
 * Nothing loads until loadPersonalStats or setTimeFrame is called, except for a reload when the
 * repository signals cache invalidation.
 */
package com.ixmevel.callevel.me.lifetimeStats.ui

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixmevel.callevel.core.extensions.normalizeToMidnight
import com.ixmevel.callevel.events.MeEvents
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.profile.stats.Metrics
import com.ixmevel.callevel.me.profile.stats.ProfileStatsRepository
import com.ixmevel.callevel.me.lifetimeStats.data.ProfileStatsWindowResult
import com.ixmevel.callevel.me.lifetimeStats.data.model.ActivityTypeStatKey
import com.ixmevel.callevel.me.lifetimeStats.data.model.AvgLineStats
import com.ixmevel.callevel.me.lifetimeStats.data.model.ProfileStatsGraphHeroData
import com.ixmevel.callevel.me.lifetimeStats.data.model.ProfileStatsStackedBarSegment
import com.ixmevel.callevel.me.lifetimeStats.data.model.ProfileStatsStackedBarSeries
import com.ixmevel.callevel.me.profile.stats.StatEntry
import com.ixmevel.callevel.me.profile.stats.StatsTabEnum
import com.ixmevel.callevel.me.profile.stats.StatsType
import com.ixmevel.callevel.me.profile.stats.analyticsValue
import com.ixmevel.callevel.me.lifetimeStats.data.model.computeAvgLineStats
import com.ixmevel.callevel.me.lifetimeStats.settings.ProfileStatsUserSettings
import com.ixmevel.callevel.me.lifetimeStats.ui.state.ProfileStatsGraphType
import com.ixmevel.callevel.me.lifetimeStats.ui.state.ProfileStatsGraphTypeUiState
import com.ixmevel.callevel.me.lifetimeStats.ui.state.ProfileStatsUiState
import com.ixmevel.callevel.me.lifetimeStats.ui.state.ProfileStatsWindowUiState
import com.ixmevel.callevel.me.lifetimeStats.util.ProfileStatsLineGraphHelper
import com.ixmevel.callevel.me.lifetimeStats.util.ProfileStatsRunFeelingCalculator
import com.ixmevel.callevel.me.lifetimeStats.util.ProfileStatsStackedBarActivityTypeSegmentsAggregator
import com.ixmevel.callevel.me.lifetimeStats.util.ProfileStatsStackedBarRunFeelingSegmentsAggregator
import com.ixmevel.callevel.preference.utils.DateRange
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.ixmevel.callevel.trips.extensions.internalValue
import com.ixmevel.callevel.trips.extensions.loggingAttribute
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.PersonalTotalStat

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.Comparator

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * comparator orders Specific activity keys by their internalValue, both in the activity picker
 * list and in the stacked bar rows, so the two lists share one order.
 */
@Suppress("TooManyFunctions")
class ProfileStatsViewModel constructor(
    private val profileStatsRepository: ProfileStatsRepository,
    private val profileStatsUserSettings: ProfileStatsUserSettings,
    private val activityTypeStackedBarSegmentsAggregator: ProfileStatsStackedBarActivityTypeSegmentsAggregator,
    private val runFeelingStackedBarSegmentsAggregator: ProfileStatsStackedBarRunFeelingSegmentsAggregator,
    private val eventLogger: EventLogger,
    private val comparator: Comparator<Int>,
    private val startEndDateUtil: StartEndDateUtil,
    private val coDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    /**
     * Starts from the selection saved in the repository, with empty axes and stats and loading
     * off. The graph type comes from resolveGraphTypeForStat, so a saved WEIGHT or AVG_PACE stat
     * starts as AREA and RUN_FEELING starts as BAR. The button click handler routes to
     * toggleGraphType.
     */
    private val _uiState: MutableStateFlow<ProfileStatsUiState> =
        MutableStateFlow(
            ProfileStatsUiState(
                graphTypeUiState = ProfileStatsGraphTypeUiState(
                    type = resolveGraphTypeForStat(
                        profileStatsRepository.selectedStatsMetrics.selectedStatsType
                    ),
                    onGraphTypeBtnClick = {
                        toggleGraphType()
                    }
                ),
                selectedTimeSegment = profileStatsRepository.selectedStatsMetrics.selectedTimeSegment,
                isLoading = false,
                activityList = listOf(ActivityTypeStatKey.All),
                selectedActivityKey = profileStatsRepository.selectedStatsMetrics.selectedActivityKey,
                dailyXAxis = emptyList(),
                weeklyXAxis = emptyList(),
                monthlyXAxis = emptyList(),
                yearlyXAxis = emptyList(),
                selectedStatsType = profileStatsRepository.selectedStatsMetrics.selectedStatsType,
                hasWeightStat = false,
                selectedTabStats = emptyList(),
                heroStats = ProfileStatsGraphHeroData(),
                avgLineStats = AvgLineStats(),
                barSegments = emptyList(),
            )
        )
    val uiState: StateFlow<ProfileStatsUiState> = _uiState.asStateFlow()

    // Windows cached per time frame; on a cache hit the window is reused with the currently selected activity.
    @VisibleForTesting
    internal val cachedWindowData = mutableMapOf<StatsTabEnum, ProfileStatsWindow>()

    // The currently displayed window.
    @VisibleForTesting
    internal var activeWindowData: ProfileStatsWindow? = null

    /**
     * Holds the repository event subscription and the current window load. It is cleared in
     * onCleared, so no callback is delivered after the view model ends.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * The single in-flight window load, shared by refreshWindow and loadAdjacentWindow. Starting
     * either one disposes the previous load, so a slower earlier result cannot replace a newer
     * one.
     */
    private var statsWindowDisposable: Disposable? = null

    /**
     * visibleWindowResult is the window on screen and is replaced when paging.
     * anchoredWindowResult is the window from the initial load and is kept across paging for the
     * comparison stat. activityOptions are the tracked activity keys loaded alongside it.
     */
    @VisibleForTesting
    internal data class ProfileStatsWindow(
        val visibleWindowResult: ProfileStatsWindowResult,
        val anchoredWindowResult: ProfileStatsWindowResult,
        val activityOptions: List<ActivityTypeStatKey>
    )

    /**
     * Values are derived once from a window before _uiState.update. The update lambda, which
     * MutableStateFlow may run again if the state changes concurrently, then only copies them into
     * the state.
     */
    private data class WindowDisplayData(
        val selectedTimeFrame: StatsTabEnum,
        val activityList: List<ActivityTypeStatKey>,
        val selectedActivityKey: ActivityTypeStatKey,
        val hasWeightStat: Boolean,
        val selectedTabStats: List<PersonalTotalStat>,
        val anchoredComparisonStat: PersonalTotalStat,
        val dailyAnchorMarkerLocation: Int?,
        val heroStats: ProfileStatsGraphHeroData,
        val avgLineStats: AvgLineStats,
    )

    // ====================== Public API ======================

    fun loadNewerWindow() {
        /**
         * Does nothing when there is no active window or when the visible window reports no newer
         * window. Otherwise the repository loads the window after the visible one.
         */
        loadAdjacentWindow(
            canLoad = { it.hasNewer },
            loadWindow = profileStatsRepository::loadNewerStatsWindow,
            errorMessage = "Error loading newer stats window"
        )
    }

    /**
     * Follows the same path as loadNewerWindow, gated on hasOlder, and loads the window before the
     * visible one.
     */
    fun loadOlderWindow() {
        loadAdjacentWindow(
            canLoad = { it.hasOlder },
            loadWindow = profileStatsRepository::loadOlderStatsWindow,
            errorMessage = "Error loading older stats window"
        )
    }

    // Shows the cached window of the selected tab if there is one, otherwise loads that tab's window.
    fun loadPersonalStats() {
        // The tab and activity come from the current UI state, which starts as the repository's
        // saved selection.
        val tab = _uiState.value.selectedTimeSegment
        val activity = _uiState.value.selectedActivityKey
        val cachedWindow = cachedWindowData[tab]
        // A cache hit also restores any earlier paging on this tab, because loadAdjacentWindow
        // stores paged windows under the tab key.
        if (cachedWindow != null) {
            // Snap-back: use cached window, update all UI state atomically via updateUiStateFromWindow
            activeWindowData = cachedWindow
            updateUiStateFromWindow(cachedWindow, activity)
        } else {
            // No valid cache: load fresh window for this tab
            refreshWindow(tab, activity)
        }
    }

    /**
     * Maps the CTA's button type to a tab-press analytics event. setTimeFrame and toggleGraphType
     * also log through it.
     */
    fun logMeTabPressed(cta: MeEvents.MeCTA) {
        val eventNameAndProperties: EventNameAndProperties =
            ActionEventNameAndProperties.MeTabButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    override fun onCleared() {
        // Disposes every subscription still held, including an unfinished window load.
        disposables.clear()
        super.onCleared()
    }

    fun setActivityType(activityKey: ActivityTypeStatKey) {
        val latestStats = profileStatsRepository.selectedStatsMetrics
        val updatedMetrics = latestStats.copy(selectedActivityKey = activityKey)
        // The key is saved before checking whether the window offers it. If the window lacks it,
        // updateUiStateFromWindow later replaces it with All in the repository.
        profileStatsRepository.saveSelectedStats(updatedMetrics)
        logActivityTypePressed(
            when (activityKey) {
                ActivityTypeStatKey.All -> "All activities"
                is ActivityTypeStatKey.Specific -> activityKey.activityType.loggingAttribute
            }
        )
        // With a window on screen, the change is applied at once without loading. With no window
        // (first open, or a time frame load in progress), the key is recorded and the tab is
        // loaded again.
        val activeWindow = activeWindowData
        if (activeWindow != null) {
            updateUiStateFromWindow(activeWindow, activityKey)
        } else {
            _uiState.update { it.copy(selectedActivityKey = activityKey) }
            // Restarts any load in progress for this tab by disposing the earlier one.
            refreshWindow(_uiState.value.selectedTimeSegment, activityKey)
        }
    }

    fun setStatType(statsType: StatsType) {
        // WEIGHT switches the activity to All, and every other stat keeps the current activity.
        // For example, picking WEIGHT while RUN is selected stores All.
        val activityKey = getActivityTypeForStatType(statsType, _uiState.value.selectedActivityKey)
        val newGraphType = resolveGraphTypeForStat(statsType)
        val activeWindow = activeWindowData
        // Both branches save the same metrics. Only when a window exists can the full state be
        // rebuilt; otherwise the selection and graph type are patched, and the next loaded window
        // uses them.
        if (activeWindow != null) {
            profileStatsRepository.saveSelectedStats(
                profileStatsRepository.selectedStatsMetrics.copy(
                    selectedActivityKey = activityKey,
                    selectedStatsType = statsType
                )
            )
            // Passing statsType explicitly makes the rebuilt state use the new stat instead of the
            // one still in the current UI state.
            updateUiStateFromWindow(activeWindow, activityKey, newGraphType, statsType)
        } else {
            profileStatsRepository.saveSelectedStats(
                profileStatsRepository.selectedStatsMetrics.copy(
                    selectedActivityKey = activityKey,
                    selectedStatsType = statsType
                )
            )
            // Without a window, only the graph type, activity and stat change. The button's
            // enabled flag and the chart data stay as they are until a window arrives.
            _uiState.update {
                it.copy(
                    graphTypeUiState = it.graphTypeUiState.copy(type = newGraphType),
                    selectedActivityKey = activityKey,
                    selectedStatsType = statsType
                )
            }
        }
        // Logged after the state change in both branches.
        logProgressGraphChangesEvent(statsType)
    }

    fun setTimeFrame(statsTabEnum: StatsTabEnum) {
        // The press is logged even when the tab is already shown and nothing else happens.
        when (statsTabEnum) {
            StatsTabEnum.DAYS_TAB -> logMeTabPressed(MeEvents.MeCTA.DAILY)
            StatsTabEnum.WEEKLY_TAB -> logMeTabPressed(MeEvents.MeCTA.WEEKLY)
            StatsTabEnum.MONTHLY_TAB -> logMeTabPressed(MeEvents.MeCTA.MONTHLY)
            StatsTabEnum.YEARLY_TAB -> logMeTabPressed(MeEvents.MeCTA.YEARLY)
        }

        // Returns early only when this tab is selected and the active window belongs to it. A
        // selected tab with no window, such as one still in its first load, falls through and
        // loads again.
        if (_uiState.value.selectedTimeSegment == statsTabEnum &&
            activeWindowData?.visibleWindowResult?.key?.timeFrame == statsTabEnum
        ) {
            return
        }

        val latestStats = profileStatsRepository.selectedStatsMetrics
        val updatedMetrics = latestStats.copy(selectedTimeSegment = statsTabEnum)
        // Saved before loading, so the repository's selection matches the tab even if the load
        // fails.
        profileStatsRepository.saveSelectedStats(updatedMetrics)

        val currentActivityKey = _uiState.value.selectedActivityKey
        val cachedWindow = cachedWindowData[statsTabEnum]
        if (cachedWindow != null) {
            // Snap-back: use cached window
            activeWindowData = cachedWindow
            updateUiStateFromWindow(cachedWindow, currentActivityKey)
        } else {
            // Clearing the active window makes the paging calls return early. Activity, stat and
            // graph type changes then take their no-window branches until the new window arrives.
            activeWindowData = null
            _uiState.update {
                it.copy(selectedTimeSegment = statsTabEnum, isLoading = true)
            }
            refreshWindow(statsTabEnum, currentActivityKey)
        }
    }

    fun toggleGraphType() {
        val currentGraphType = _uiState.value.graphTypeUiState.type
        val newGraphType = when (currentGraphType) {
            ProfileStatsGraphType.AREA -> ProfileStatsGraphType.BAR
            ProfileStatsGraphType.BAR -> ProfileStatsGraphType.AREA
        }
        // Saved in the settings so that resolveGraphTypeForStat uses it for stats that don't force
        // a type.
        profileStatsUserSettings.selectedGraphType = newGraphType
        val activeWindow = activeWindowData
        // Without a window, the bar segments are cleared because there is no data to build them
        // from.
        if (activeWindow != null) {
            updateUiStateFromWindow(activeWindow, _uiState.value.selectedActivityKey, newGraphType)
        } else {
            _uiState.update {
                it.copy(
                    graphTypeUiState = it.graphTypeUiState.copy(type = newGraphType),
                    barSegments = emptyList()
                )
            }
        }
        // The event names the type switched to, not the one left.
        val graphType = when (newGraphType) {
            ProfileStatsGraphType.AREA -> MeEvents.MeCTA.PROFILE_STATS_AREA_CHART
            ProfileStatsGraphType.BAR -> MeEvents.MeCTA.PROFILE_STATS_BAR_CHART
        }
        logMeTabPressed(graphType)
    }

    // ====================== Private Helpers ======================

    /**
     * Builds a complete UI state from a [ProfileStatsWindow] and applies it atomically.
     *
     * This is the single path for updating both tab range labels and graph data together.
     * [requestedActivityKey], [graphType] and [selectedStatsType] default to the current UI state.
     * XAxis lists are updated only for the active tab.
     */
    private fun updateUiStateFromWindow(
        windowData: ProfileStatsWindow,
        requestedActivityKey: ActivityTypeStatKey = _uiState.value.selectedActivityKey,
        graphType: ProfileStatsGraphType = _uiState.value.graphTypeUiState.type,
        // setStatType passes the newly selected stat; other callers keep the current one.
        selectedStatsType: StatsType = _uiState.value.selectedStatsType
    ) {
        val result = windowData.visibleWindowResult
        // Display data is built with the requested activity, which falls back to All when the
        // window doesn't offer it.
        val windowDisplayData = buildProfileStatsDisplayData(windowData, requestedActivityKey)
        // Stores the stat type before the state update, so the repository and the UI agree on the
        // stat.
        persistSelectedStatsTypeIfChanged(selectedStatsType)
        // graphType picks which builder runs. Each builder also sets the button's enabled flag for
        // the chosen stat.
        _uiState.update { current ->
            when (graphType) {
                ProfileStatsGraphType.AREA -> buildAreaUiState(
                    current,
                    windowDisplayData,
                    result,
                    selectedStatsType
                )

                ProfileStatsGraphType.BAR -> buildBarUiState(
                    current,
                    windowDisplayData,
                    result,
                    selectedStatsType
                )
            }
        }
        // Writes only when the activity fell back. For example, if RUN was requested but is absent
        // from the window's options, the repository then holds All, matching the screen.
        if (windowDisplayData.selectedActivityKey != profileStatsRepository.selectedStatsMetrics.selectedActivityKey) {
            profileStatsRepository.saveSelectedStats(
                profileStatsRepository.selectedStatsMetrics.copy(
                    selectedActivityKey = windowDisplayData.selectedActivityKey
                )
            )
        }
    }

    private fun buildProfileStatsDisplayData(
        windowData: ProfileStatsWindow,
        requestedActivityKey: ActivityTypeStatKey
    ): WindowDisplayData {
        val result = windowData.visibleWindowResult
        // The options are sorted here too, although loadTrackedActivityTypeOptions already sorts
        // them. The result becomes the picker list.
        val availableActivityList = sortedActivityList(windowData.activityOptions)
        // A key missing from the options falls back to All. For example, Specific(BIKE) with
        // options [All, RUN] becomes All.
        val activeActivityKey = if (requestedActivityKey in availableActivityList) {
            requestedActivityKey
        } else {
            ActivityTypeStatKey.All
        }
        // The activity's entries map to their totals. An activity with no entries gets zero stats
        // per date range, or an empty list, as decided by zeroStatsForSelectedActivityWindow.
        val selectedTabStats = result.statsByActivity[activeActivityKey]?.map { it.totalStat }
            ?: result.zeroStatsForSelectedActivityWindow()
        // The comparison stat comes from the anchored window, so it stays the same while the user
        // pages through older or newer windows.
        val anchoredComparisonStat = extractAnchoredComparisonStat(
            windowData.anchoredWindowResult,
            activeActivityKey
        )
        val dailyAnchorMarkerLocation = extractDailyAnchorMarkerLocation(result)
        // Hero stats and the average line are both derived from selectedTabStats, so they describe
        // the same series the chart shows.
        return WindowDisplayData(
            selectedTimeFrame = result.key.timeFrame,
            activityList = availableActivityList,
            selectedActivityKey = activeActivityKey,
            hasWeightStat = result.hasWeightStat,
            selectedTabStats = selectedTabStats,
            anchoredComparisonStat = anchoredComparisonStat,
            dailyAnchorMarkerLocation = dailyAnchorMarkerLocation,
            heroStats = getHeroStats(selectedTabStats),
            avgLineStats = computeAvgLineStats(selectedTabStats)
        )
    }

    /**
     * Returns null rather than an average when the run feeling answer count summed over all
     * entries is zero.
     */
    private fun heroAvgFeeling(selectedTabStats: List<PersonalTotalStat>): Double? {
        val hasFeelingData =
            ProfileStatsRunFeelingCalculator.totalRunFeelingAnswerCount(selectedTabStats) != 0
        return if (hasFeelingData) {
            ProfileStatsRunFeelingCalculator.weightedAverageFeelingIndex(selectedTabStats)
        } else {
            null
        }
    }

    /**
     * Replaces every data field from the display data. Bar segments are cleared because only the
     * bar chart uses them.
     */
    private fun buildAreaUiState(
        currentState: ProfileStatsUiState,
        displayData: WindowDisplayData,
        windowResult: ProfileStatsWindowResult,
        selectedStatsType: StatsType
    ): ProfileStatsUiState {
        // The graph type button is disabled for WEIGHT and AVG_PACE, the two stats
        // resolveGraphTypeForStat forces to AREA, so the user cannot switch them to bars.
        return currentState.copy(
            graphTypeUiState = currentState.graphTypeUiState.copy(
                type = ProfileStatsGraphType.AREA,
                isGraphTypeBtnEnabled = selectedStatsType != StatsType.WEIGHT &&
                    selectedStatsType != StatsType.AVG_PACE
            ),
            selectedTimeSegment = displayData.selectedTimeFrame,
            isLoading = false,
            activityList = displayData.activityList,
            selectedActivityKey = displayData.selectedActivityKey,
            dailyXAxis =
                if (displayData.selectedTimeFrame == StatsTabEnum.DAYS_TAB) {
                    // Only the axis of the window's own time frame is replaced, with the start
                    // times of its date ranges. The other three axes keep the values set by
                    // earlier windows.
                    windowResult.dateRanges.map { it.start.time }
                } else {
                    currentState.dailyXAxis
                },
            weeklyXAxis =
                if (displayData.selectedTimeFrame == StatsTabEnum.WEEKLY_TAB) {
                    windowResult.dateRanges.map { it.start.time }
                } else {
                    currentState.weeklyXAxis
                },
            monthlyXAxis =
                if (displayData.selectedTimeFrame == StatsTabEnum.MONTHLY_TAB) {
                    windowResult.dateRanges.map { it.start.time }
                } else {
                    currentState.monthlyXAxis
                },
            yearlyXAxis =
                if (displayData.selectedTimeFrame == StatsTabEnum.YEARLY_TAB) {
                    windowResult.dateRanges.map { it.start.time }
                } else {
                    currentState.yearlyXAxis
                },
            selectedStatsType = selectedStatsType,
            hasWeightStat = displayData.hasWeightStat,
            selectedTabStats = displayData.selectedTabStats,
            anchoredComparisonStat = displayData.anchoredComparisonStat,
            heroStats = displayData.heroStats,
            avgLineStats = displayData.avgLineStats,
            dailyAnchorMarkerLocation = displayData.dailyAnchorMarkerLocation,
            windowUiState = windowResult.toWindowUiState(),
            barSegments = emptyList()
        )
    }

    /**
     * Sets the same fields as buildAreaUiState, but builds the stacked bar segments instead of
     * clearing them.
     */
    private fun buildBarUiState(
        currentState: ProfileStatsUiState,
        displayData: WindowDisplayData,
        windowResult: ProfileStatsWindowResult,
        selectedStatsType: StatsType
    ): ProfileStatsUiState {
        // The button is disabled only for RUN_FEELING, which resolveGraphTypeForStat always shows
        // as bars.
        return currentState.copy(
            graphTypeUiState = currentState.graphTypeUiState.copy(
                type = ProfileStatsGraphType.BAR,
                isGraphTypeBtnEnabled = selectedStatsType != StatsType.RUN_FEELING
            ),
            selectedTimeSegment = displayData.selectedTimeFrame,
            isLoading = false,
            activityList = displayData.activityList,
            selectedActivityKey = displayData.selectedActivityKey,
            dailyXAxis =
                if (displayData.selectedTimeFrame == StatsTabEnum.DAYS_TAB) {
                    windowResult.dateRanges.map { it.start.time }
                } else {
                    currentState.dailyXAxis
                },
            weeklyXAxis =
                if (displayData.selectedTimeFrame == StatsTabEnum.WEEKLY_TAB) {
                    windowResult.dateRanges.map { it.start.time }
                } else {
                    currentState.weeklyXAxis
                },
            monthlyXAxis =
                if (displayData.selectedTimeFrame == StatsTabEnum.MONTHLY_TAB) {
                    windowResult.dateRanges.map { it.start.time }
                } else {
                    currentState.monthlyXAxis
                },
            yearlyXAxis =
                if (displayData.selectedTimeFrame == StatsTabEnum.YEARLY_TAB) {
                    windowResult.dateRanges.map { it.start.time }
                } else {
                    currentState.yearlyXAxis
                },
            selectedStatsType = selectedStatsType,
            hasWeightStat = displayData.hasWeightStat,
            selectedTabStats = displayData.selectedTabStats,
            anchoredComparisonStat = displayData.anchoredComparisonStat,
            heroStats = displayData.heroStats,
            avgLineStats = displayData.avgLineStats,
            dailyAnchorMarkerLocation = displayData.dailyAnchorMarkerLocation,
            windowUiState = windowResult.toWindowUiState(),
            barSegments = buildStackedBarSegmentsForBarChart(
                windowResult = windowResult,
                displayData = displayData,
                selectedStatsType = selectedStatsType
            )
        )
    }

    /** Stacked bar segments for bar chart rendering. */
    private fun buildStackedBarSegmentsForBarChart(
        windowResult: ProfileStatsWindowResult,
        displayData: WindowDisplayData,
        selectedStatsType: StatsType
    ): List<ProfileStatsStackedBarSegment> {
        // Run feeling segments are only built when runs are selected.
        if (selectedStatsType == StatsType.RUN_FEELING &&
            displayData.selectedActivityKey == ActivityTypeStatKey.Specific(ActivityType.RUN)
        ) {
            // Uses the run key's entries only. A missing key passes an empty list to the
            // aggregator.
            val runOnly = windowResult.statsByActivity[ActivityTypeStatKey.Specific(ActivityType.RUN)] ?: emptyList()
            return runFeelingStackedBarSegmentsAggregator.aggregate(runOnly)
        }
        // Any other specific activity gets no stacked segments.
        if (displayData.selectedActivityKey != ActivityTypeStatKey.All) {
            return emptyList()
        }
        // For All, one row is built per activity. With RUN_FEELING selected and All chosen, the
        // series list comes back empty.
        val activityTypeStackedBarSeries = buildStackedBarSeries(windowResult, displayData, selectedStatsType)
        return activityTypeStackedBarSegmentsAggregator.aggregate(activityTypeStackedBarSeries)
    }

    /** Per-activity values aligned to [ProfileStatsWindowResult.dateRanges] for [StatsType]. Returns an empty list for [StatsType.RUN_FEELING] chart. */
    private fun buildStackedBarSeries(
        windowResult: ProfileStatsWindowResult,
        displayData: WindowDisplayData,
        selectedStatsType: StatsType
    ): List<ProfileStatsStackedBarSeries> {
        // Run feeling is not stacked by activity, so there are no rows.
        if (selectedStatsType == StatsType.RUN_FEELING) {
            return emptyList()
        }
        val dateRangeCount = windowResult.dateRanges.size
        // Without date ranges there are no columns to fill.
        if (dateRangeCount == 0) {
            return emptyList()
        }
        // Takes the union of the picker options and the activities with entries in this window, so
        // an activity missing from either source still gets a row. The set removes duplicates, and
        // the sort matches the picker: comparator on internalValue.
        val activitySpecificsSortedByName = (
            displayData.activityList.filterIsInstance<ActivityTypeStatKey.Specific>()
                .toSet() + windowResult.statsByActivity.keys
                .filterIsInstance<ActivityTypeStatKey.Specific>()
            )
            .sortedWith(
                compareBy(
                    comparator,
                    { it.activityType.internalValue }
                )
            )
        return activitySpecificsSortedByName.map { activityKey ->
            val rowStats = windowResult.statsByActivity[activityKey]?.map { it.totalStat }.orEmpty()
            // An activity with no entries gets a zero per column, so every row spans the same
            // columns. For example, 4 date ranges give [0.0, 0.0, 0.0, 0.0].
            val rowValues = if (rowStats.isEmpty()) {
                List(dateRangeCount) { 0.0 }
            } else {
                // Otherwise the helper takes the value of selectedStatsType from each entry.
                ProfileStatsLineGraphHelper.extractActiveStats(selectedStatsType, rowStats)
            }
            ProfileStatsStackedBarSeries(activityKey, rowValues)
        }
    }

    /**
     * Picks the stat from the anchored window used for comparison: today's entry on the day tab,
     * otherwise the first entry. An activity with no entries gives an empty PersonalTotalStat.
     */
    private fun extractAnchoredComparisonStat(
        anchoredWindowResult: ProfileStatsWindowResult,
        activeActivityKey: ActivityTypeStatKey
    ): PersonalTotalStat {
        val anchorStats = anchoredWindowResult.statsByActivity[activeActivityKey] ?: return PersonalTotalStat()
        if (anchoredWindowResult.key.timeFrame == StatsTabEnum.DAYS_TAB) {
            // Both sides are normalized to midnight, so a range starting at any time today
            // matches.
            val todayMs = startEndDateUtil.today.normalizeToMidnight().time
            val todayIndex = anchoredWindowResult.dateRanges.indexOfFirst {
                it.start.normalizeToMidnight().time == todayMs
            }
            if (todayIndex >= 0) {
                // getOrNull covers a stats list that is shorter than the date ranges.
                return anchorStats.getOrNull(todayIndex)?.totalStat ?: PersonalTotalStat()
            }
        }
        // Reached for non-day tabs, and on the day tab when today is not among the ranges.
        return anchorStats.firstOrNull()?.totalStat ?: PersonalTotalStat()
    }

    /**
     * Gives the marker position counted back from the end of dateRanges. It is set only on the day
     * tab, and only when there is no newer window.
     */
    private fun extractDailyAnchorMarkerLocation(visibleWindowResult: ProfileStatsWindowResult): Int? {
        return if (visibleWindowResult.key.timeFrame != StatsTabEnum.DAYS_TAB || visibleWindowResult.hasNewer) {
            null
        } else {
            val todayMs = startEndDateUtil.today.normalizeToMidnight().time
            val todayIndex = visibleWindowResult.dateRanges.indexOfFirst { it.start.normalizeToMidnight().time == todayMs }
            // For example, 7 ranges (lastIndex 6) with today at index 2 give 6 − 2 = 4. Today not
            // found gives null.
            if (todayIndex < 0) {
                null
            } else {
                (visibleWindowResult.dateRanges.lastIndex - todayIndex).toInt()
            }
        }
    }

    /**
     * Only WEIGHT overrides the activity. Callers store the result back in the repository.
     */
    private fun getActivityTypeForStatType(statsType: StatsType, currentActivityKey: ActivityTypeStatKey): ActivityTypeStatKey =
        when (statsType) {
            StatsType.WEIGHT -> ActivityTypeStatKey.All
            else -> currentActivityKey
        }

    /**
     * AVG_PACE and WEIGHT always use the area chart and RUN_FEELING always uses bars. Every other
     * stat follows the user's saved choice. This runs for the initial state and in setStatType.
     */
    private fun resolveGraphTypeForStat(statsType: StatsType): ProfileStatsGraphType =
        when (statsType) {
            StatsType.AVG_PACE, StatsType.WEIGHT -> ProfileStatsGraphType.AREA
            StatsType.RUN_FEELING -> ProfileStatsGraphType.BAR
            else -> profileStatsUserSettings.selectedGraphType
        }

    /**
     * Sums each total over all entries. An empty list gives the default hero data.
     */
    private fun getHeroStats(selectedTabStats: List<PersonalTotalStat>): ProfileStatsGraphHeroData {
        if (selectedTabStats.isEmpty()) return ProfileStatsGraphHeroData()

        val totalDistance = selectedTabStats.sumOf { it.totalDistance }
        val totalTime = selectedTabStats.sumOf { it.totalDuration }
        val totalNonGpsDuration = selectedTabStats.sumOf { it.totalNonGpsDuration }
        val totalActivities = selectedTabStats.sumOf { it.numActivities }.toInt()
        val totalCalories = selectedTabStats.sumOf { it.totalCalories }
        val totalElevationGain = selectedTabStats.sumOf { it.totalClimb }
        // Pace is seconds per meter over GPS time only. For example, 3600 s total, 600 s non-GPS
        // and 10000 m give (3600 − 600) / 10000 = 0.3. Zero distance gives 0.0 instead of dividing
        // by zero.
        val avgPace = if (totalDistance != 0.0) {
            (totalTime - totalNonGpsDuration) / totalDistance
        } else {
            0.0
        }
        val avgFeeling = heroAvgFeeling(selectedTabStats)
        // Weight is taken from the first entry only, not summed.
        val weightKg = selectedTabStats.firstOrNull()?.weight

        return ProfileStatsGraphHeroData(
            totalDistance = totalDistance,
            totalTime = totalTime,
            totalActivities = totalActivities,
            totalCalories = totalCalories,
            totalElevationGain = totalElevationGain,
            totalNonGpsDuration = totalNonGpsDuration,
            avgPaceSecPerMeter = avgPace,
            avgRunFeeling = avgFeeling,
            weightKg = weightKg
        )
    }

    /**
     * Converts a window result into [ProfileStatsWindowUiState].
     */
    private fun ProfileStatsWindowResult.toWindowUiState(): ProfileStatsWindowUiState = ProfileStatsWindowUiState(
        dateRange = if (dateRanges.isEmpty()) null else DateRange(dateRanges.last().start, dateRanges.first().end),
        hasOlder = hasOlder,
        hasNewer = hasNewer,
        anchorSegmentStart = key.segmentStartDateMs
    )

    /** Zero-filled stats, one per date range, for an activity that has no entries in this window. */
    private fun ProfileStatsWindowResult.zeroStatsForSelectedActivityWindow(): List<PersonalTotalStat> {
        // No date ranges means no columns, whatever the neighbouring windows are.
        if (dateRanges.isEmpty()) return emptyList()

        // With 7 ranges: if other activities have stats, the result is 7 zero stats. If there are
        // no stats at all and no older or newer window, the result is empty. If there are no stats
        // but a neighbour exists, the result is 7 zeros.
        return if (statsByActivity.isEmpty()) {
            // Without any stats, zeros are only shown when there are neighbouring windows.
            if (hasOlder || hasNewer) {
                List(dateRanges.size) { PersonalTotalStat() }
            } else {
                emptyList()
            }
        } else {
            List(dateRanges.size) { PersonalTotalStat() }
        }
    }

    /**
     * The picker name is fixed as "Activity Type". The value is "All activities" or the activity's
     * logging attribute.
     */
    private fun logActivityTypePressed(activityType: String) {
        val evName = ActionEventNameAndProperties.MeTabStatsPickerValueChanged("Activity Type", activityType)
        eventLogger.logEventExternal(evName.name, evName.properties)
    }

    private fun logProgressGraphChangesEvent(statsType: StatsType) {
        val evName = ActionEventNameAndProperties.ProgressGraphChanged("", statsType.analyticsValue)
        eventLogger.logEventExternal(evName.name, evName.properties)
    }

    /**
     * Loads the initial window for [requestedTimeFrame] together with the tracked activity options
     * and shows it for [requestedActivityKey]. On error, [isLoading] is reset to false.
     */
    private fun refreshWindow(requestedTimeFrame: StatsTabEnum, requestedActivityKey: ActivityTypeStatKey) {
        // Disposing and removing the previous load first stops its callbacks and keeps disposables
        // from growing.
        statsWindowDisposable?.dispose()
        statsWindowDisposable?.let { disposables.remove(it) }

        // zipWith waits for both the window and the activity options. Option errors become [All]
        // in loadTrackedActivityTypeOptions, so only a window error reaches the error callback.
        val windowSingle = profileStatsRepository.loadInitialStatsWindow(requestedTimeFrame)
        // A fresh load sets both the visible and the anchored window to the same result. Later
        // paging replaces only the visible one.
        val combinedWindowAndActivitySingle = windowSingle
            .zipWith(loadTrackedActivityTypeOptions()) { loadedWindow, activityOptions ->
                ProfileStatsWindow(
                    visibleWindowResult = loadedWindow,
                    anchoredWindowResult = loadedWindow,
                    activityOptions = activityOptions
                )
            }

        // The success callback moves onto viewModelScope, which runs on the main dispatcher,
        // before touching the cache and the state. The error callback changes only isLoading,
        // through the atomic StateFlow update.
        statsWindowDisposable = combinedWindowAndActivitySingle.subscribe(
            { window ->
                viewModelScope.launch {
                    // Cache this window and display it with the activity selected when loading started.
                    cachedWindowData[requestedTimeFrame] = window
                    activeWindowData = window
                    updateUiStateFromWindow(window, requestedActivityKey)
                }
            },
            { throwable ->
                _uiState.update { it.copy(isLoading = false) }
                logE("error in loadInitialStatsWindow", throwable)
            }
        )
        // Added so that onCleared disposes it.
        statsWindowDisposable?.let { disposables.add(it) }
    }

    /**
     * Shared by both paging directions. canLoad checks the visible window's flag, and loadWindow
     * asks the repository for the neighbour of the visible window.
     */
    private fun loadAdjacentWindow(
        canLoad: (ProfileStatsWindowResult) -> Boolean,
        loadWindow: (ProfileStatsWindowResult) -> Single<ProfileStatsWindowResult>,
        errorMessage: String
    ) {
        // No window means either nothing is shown yet or a tab load is running.
        val activeWindow = activeWindowData ?: return
        val currentWindow = activeWindow.visibleWindowResult
        if (!canLoad(currentWindow)) return

        statsWindowDisposable?.dispose()
        statsWindowDisposable?.let { disposables.remove(it) }

        // Loading is shown before the request. Both callbacks turn it off; the success callback
        // does so through updateUiStateFromWindow.
        _uiState.update { it.copy(isLoading = true) }
        val adjacentWindowSingle = loadWindow(currentWindow)

        statsWindowDisposable = adjacentWindowSingle.subscribe(
            { adjacentWindow ->
                viewModelScope.launch {
                    // Reuse anchored window metadata while replacing the visible window.
                    val refreshedWindow = activeWindow.copy(visibleWindowResult = adjacentWindow)
                    // activeWindow is the window captured when the call started, so its anchored
                    // window and options carry over unchanged.
                    activeWindowData = refreshedWindow
                    // Stored under the tab of the window paged from, so returning to this tab
                    // later shows the paged position.
                    cachedWindowData[currentWindow.key.timeFrame] = refreshedWindow
                    // Uses the activity selected when the result arrives, not the one selected
                    // when the request started.
                    updateUiStateFromWindow(refreshedWindow, _uiState.value.selectedActivityKey)
                }
            },
            { throwable ->
                _uiState.update { it.copy(isLoading = false) }
                logE(errorMessage, throwable)
            }
        )
        statsWindowDisposable?.let { disposables.add(it) }
    }

    /**
     * A failure is logged and replaced with [All], so the picker still has an entry and the zipped
     * load can still succeed.
     */
    private fun loadTrackedActivityTypeOptions(): Single<List<ActivityTypeStatKey>> =
        profileStatsRepository.getTrackedActivityTypeOptions()
            .map(::sortedActivityList)
            .onErrorReturn {
                logE("error loading tracked activity types", it)
                listOf(ActivityTypeStatKey.All)
            }

    /**
     * For example, [Specific(RUN), All, Specific(BIKE)] gives All first, then the specifics in
     * comparator order of internalValue. When All is absent from the input, none is added.
     */
    private fun sortedActivityList(activityList: List<ActivityTypeStatKey>): List<ActivityTypeStatKey> {
        val activitySpecificsSortedByName = activityList
            .filterIsInstance<ActivityTypeStatKey.Specific>()
            .sortedWith(
                compareBy(
                    comparator,
                    { it.activityType.internalValue }
                )
            )
        return if (activityList.contains(ActivityTypeStatKey.All)) {
            listOf(ActivityTypeStatKey.All) + activitySpecificsSortedByName
        } else {
            activitySpecificsSortedByName
        }
    }

    /**
     * Cache invalidation:
     * - When the repository invalidates its cache, all cached windows and the current active window
     *   are cleared, then the selected tab is reloaded.
     * - Other tabs are removed from [cachedWindowData] and load again when next selected.
     */
    private fun subscribeToRepoEvents() {
        disposables.add(
            profileStatsRepository.cacheInvalidatedObservable.subscribe(
                {
                    // Clearing the active window as well means loadPersonalStats finds no cache
                    // and reloads the selected tab with the selected activity.
                    cachedWindowData.clear()
                    activeWindowData = null
                    loadPersonalStats()
                },
                {
                    // Only the throwable's message is logged.
                    logE(it.message.toString())
                }
            )
        )
    }

    /**
     * Saves [resolvedStatsType] in the repository when it differs from the stored
     * [Metrics.selectedStatsType].
     */
    private fun persistSelectedStatsTypeIfChanged(resolvedStatsType: StatsType) {
        // Writes only when the stat differs, so repeated rebuilds with the same stat don't save
        // again.
        val latest = profileStatsRepository.selectedStatsMetrics
        if (latest.selectedStatsType != resolvedStatsType) {
            profileStatsRepository.saveSelectedStats(latest.copy(selectedStatsType = resolvedStatsType))
        }
    }

    /**
     * This init block comes after all property initializers, and Kotlin runs them in order, so
     * cachedWindowData and disposables exist before the subscription is added.
     */
    init {
        subscribeToRepoEvents()
    }
}
