/*
 * Backs a personal stats screen with one StateFlow of ProfileStatsUiState that the repository's Rx
 * streams fill in. A cache-invalidated signal triggers loadPersonalStats, which builds the
 * activity picker list and then calls refreshStatList. refreshStatList fetches stats for the
 * selected activity and time segment, computes averages and chart x-axes in a coroutine, and
 * publishes them. The three setters each update state, save the selection through the repository,
 * log an analytics event and refresh. All Rx subscriptions go into one CompositeDisposable, which
 * is cleared when the ViewModel is cleared.
 */
package com.ixmevel.callevel.me.profile.stats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.events.MeEvents
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.profile.state.ProfileStatsUiState
import com.ixmevel.callevel.trips.extensions.getLoggingAttribute
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.await

/**
 * The injected comparator decides the order of real activity types in the picker, and coDispatcher
 * runs the coroutine work in refreshStatList.
 */
class ProfileStatsViewModel(
    private val profileStatsRepository: ProfileStatsRepository,
    private val eventLogger: EventLogger,
    private val comparator: Comparator<Int>,
    private val coDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
    
    /**
     * Declared before the init block, because property initializers and init blocks run in
     * declaration order and subscribeToRepoEvents adds to this container.
     */
    private val disposables = CompositeDisposable()

    init {
        subscribeToRepoEvents()
    }

    /**
     * The saved selection seeds the three selected fields. The activity list holds only the -1
     * entry, and the stats and axes stay empty until the first refresh completes.
     */
    private val _uiState = MutableStateFlow(
        ProfileStatsUiState(
            selectedTimeSegment = profileStatsRepository.getSelectedStatsMetrics().selectedTimeSegment,
            activityList = listOf(-1),
            selectedActivityType = profileStatsRepository.getSelectedStatsMetrics().selectedActivityType,
            weeklyXAxis = listOf(),
            monthlyXAxis = listOf(),
            yearlyXAxis = listOf(),
            selectedStatsType = profileStatsRepository.getSelectedStatsMetrics().selectedStatsType,
            statsList = listOf(),
            avgStatsData = AvgStatsData()
        )
    )

    val uiState: StateFlow<ProfileStatsUiState> = _uiState.asStateFlow()

    private fun subscribeToRepoEvents() {

        // Each invalidation emission reloads stats. An error is only logged, and under Rx rules it
        // ends this subscription, so later invalidations are not observed.
        disposables.add(profileStatsRepository
            .getCacheInvalidatedObservable()
            .subscribe(
                { loadPersonalStats() },
                { exception: Throwable ->
                    logE(this@ProfileStatsViewModel, exception.message.toString())
                }
            )
        )
    }
    
    fun loadPersonalStats(){
        disposables.add(profileStatsRepository
            .loadPersonalStats()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { profileStats: Map<StatsTabEnum, Map<Int, List<StatEntry>>> ->
                    val activityTypes = profileStats
                        .values
                        .flatMap { it.keys }
                        .toSet().toMutableList()

                    // -1 is taken out so the comparator sorts only real types, then it is put back
                    // at index 0. Keys {3, -1, 1} give -1 followed by 1 and 3 in comparator order.
                    activityTypes.remove(-1)
                    val sortedActivityTypeValues = activityTypes.sortedWith(comparator).toMutableList()
                    sortedActivityTypeValues.add(0, -1)

                    _uiState.update { state ->
                        state.copy(activityList = sortedActivityTypeValues)
                    }

                    // Runs after activityList is published, so the stats request uses the current
                    // selection.
                    refreshStatList()
                }, { exception ->
                    logE(
                        this@ProfileStatsViewModel,
                        exception.toString(),
                        exception
                    )
                }
            )
        )
    }

    private fun refreshStatList() {
        // Both values are captured at request time. The update below compares them with the live
        // state to drop a response that arrives after the user changed the selection.
        val urlParam = _uiState.value.selectedActivityType
        val timeFrameParam = _uiState.value.selectedTimeSegment

        disposables.add(profileStatsRepository
            .getSelectedTabStats(timeFrameParam, urlParam)
            .subscribe({ stats ->
                viewModelScope.launch(coDispatcher) {

                    val xAxisMonthly = getXAxisForYearly()

                    val avgStatsData = getAverageStatsData(stats)

                    // The lambda returns the state unchanged when the selection has moved on.
                    // MutableStateFlow.update can rerun the lambda on contention, so the
                    // repository date calls inside it may run more than once.
                    _uiState.update { state ->
                        if (state.selectedActivityType != urlParam || state.selectedTimeSegment != timeFrameParam) state
                        else state.copy(
                            selectedTimeSegment = timeFrameParam,
                            statsList = stats,
                            avgStatsData = avgStatsData,
                            weeklyXAxis = profileStatsRepository.getLastSixWeeksDates().map { it.start.time },
                            monthlyXAxis = profileStatsRepository.getLastSixMonthsDates().map { it.start.time },
                            yearlyXAxis = xAxisMonthly
                        )
                    }
                }

            }) { exception ->
                logE(this@ProfileStatsViewModel, "error in getSelectedTabStats", exception)
            }
        )
    }

    /**
     * Each field is a plain mean over the entries of the selected tab. An empty list returns a
     * default AvgStatsData instead of averaging nothing.
     */
    fun getAverageStatsData(selectedTabStats: List<PersonalTotalStat>): AvgStatsData {
        if (selectedTabStats.isEmpty()) {
            return AvgStatsData()
        }
        val distances = selectedTabStats.map { it.totalDistance }
        val avgDistance = distances.average()


        val pace = selectedTabStats.map { it.avgPace }
        // Zero paces are dropped before averaging: [0.0, 300.0, 360.0] gives 330.0. If every pace
        // is zero, the average pace is 0.0.
        val avgPace = pace.filter { it != 0.0 }.takeIf { it.isNotEmpty() }?.average() ?: 0.0

        val numActivities = selectedTabStats.map { it.numActivities }
        // Truncated toward zero: counts [1, 2] average 1.5 and give 1.
        val avgNumActivities = numActivities.average().toInt()

        val totalCalories = selectedTabStats.map { it.totalCalories }
        val avgTotalCalories = totalCalories.average()

        val totalClimb = selectedTabStats.map { it.totalClimb }
        val avgTotalClimb = totalClimb.average()

        val totalDuration = selectedTabStats.map { it.totalDuration }
        // Also truncated: durations [100, 101] average 100.5 and give 100.
        val avgTotalDuration = totalDuration.average().toLong()

        return AvgStatsData(
            avgDistance,
            avgPace,
            avgNumActivities,
            avgTotalCalories,
            avgTotalClimb,
            avgTotalDuration
        )
    }


    /**
     * Awaits the repository's Rx date source on coDispatcher and maps each range to its start.time
     * value, one x-axis point per range.
     */
    suspend fun getXAxisForYearly(): List<Long> {
        return withContext(coDispatcher) {
            val xAxisMonthly = profileStatsRepository.lastNYearsDates()
                .await()
                .map {
                    it.start.time
                }
            xAxisMonthly
        }
    }

    /**
     * Reports the activity picker change under the "Activity Type" picker name.
     */
    private fun logActivityTypePressed(activityType: String) {
        val eventProperties =
            ActionEventNameAndProperties.MeTabStatsPickerValueChanged(
                pickerType = "Activity Type",
                value = activityType
            )
        eventLogger.logEventExternal(eventProperties.name, eventProperties.properties)
    }

    /**
     * Sends an empty page position together with the analytics value of the stats type.
     */
    private fun logProgressGraphChangesEvent(statsType: StatsType) {
        val eventProperties = ActionEventNameAndProperties.ProgressGraphChanged(
            pageViewedPosition = "",
            metricType = statsType.analyticsValue
        )
        eventLogger.logEventExternal(eventProperties.name, eventProperties.properties)
    }

    fun logMeTabPressed(cta: MeEvents.MeCTA) {
        val eventProperties = ActionEventNameAndProperties.MeTabButtonPressed(buttonType = cta.getButtonType())
        eventLogger.logEventExternal(eventProperties.name, eventProperties.properties)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every repository subscription, so no callback updates state after the ViewModel
        // is gone.
        disposables.clear()
    }

    fun setActivityType(activityTypeVal: Int) {
        // State is updated before refreshStatList, which reads the selection from _uiState.
        _uiState.update { state ->
            state.copy(selectedActivityType = activityTypeVal)
        }

        // Copies the saved metrics instead of the UI state, so only this field changes in storage.
        profileStatsRepository.saveSelectedStats(
            profileStatsRepository.getSelectedStatsMetrics().copy(
                selectedActivityType = activityTypeVal
            )
        )

        val activityType = ActivityType.activityTypeFromValue(activityTypeVal)
        // OTHER is logged as "All activities". Any other value must resolve to a non-null
        // ActivityType, or !! throws.
        val activityName = when (activityType) {
            ActivityType.OTHER -> "All activities"
            else -> activityType!!.getLoggingAttribute()
        }

        logActivityTypePressed(activityName)

        refreshStatList()
    }

    fun setStatType(statsType: StatsType) {
        _uiState.update { state ->
            state.copy(selectedStatsType = statsType)
        }

        profileStatsRepository.saveSelectedStats(
            profileStatsRepository.getSelectedStatsMetrics().copy(
                selectedStatsType = statsType
            )
        )

        // The value read here is the statsType that was just set.
        logProgressGraphChangesEvent(_uiState.value.selectedStatsType)
        refreshStatList()
    }


    fun setTimeFrame(statsTabEnum: StatsTabEnum) {

        // The when covers the three tabs, and each tab logs its matching Me CTA.
        when (statsTabEnum) {
            StatsTabEnum.WEEKLY_TAB -> logMeTabPressed(MeEvents.MeCTA.WEEKLY)
            StatsTabEnum.MONTHLY_TAB -> logMeTabPressed(MeEvents.MeCTA.MONTHLY)
            StatsTabEnum.YEARLY_TAB -> logMeTabPressed(MeEvents.MeCTA.YEARLY)
        }
        
        // Set before the refresh so the request and its staleness check use the new segment.
        _uiState.update { state ->
            state.copy(
                selectedTimeSegment = statsTabEnum
            )
        }

        // As in setActivityType, only the time segment changes in the saved metrics.
        profileStatsRepository.saveSelectedStats(
            profileStatsRepository.getSelectedStatsMetrics().copy(
                selectedTimeSegment = statsTabEnum
            )
        )
        refreshStatList()
    }
}
