/*
 * Loads weekly-activity streak stats, publishes them through one StateFlow of StreakUiState, and
 * then fills a month calendar in two slices that load in parallel. Each load runs in a single IO
 * coroutine held in refreshJob, and any load requested while that job is active is dropped. The
 * order is: get stats (given by the caller or fetched), set the header fields, publish a calendar
 * skeleton with both slices Loading, then let each slice merge its own data. The outcome goes into
 * refreshStatus, which hasRecoverableFailure combines with the UI state so the screen can offer a
 * retry.
 */
package com.ixmevel.callevel.streaks.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.data.StreakType
import com.ixmevel.callevel.streaks.data.repository.StreakCalendarRepository
import com.ixmevel.callevel.streaks.repository.StreaksProvider
import com.ixmevel.callevel.streaks.ui.model.CalendarSliceLoadState
import com.ixmevel.callevel.streaks.CalendarUiState
import com.ixmevel.callevel.streaks.StreakUiState
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakMonthCalendar

import java.time.LocalDate
import java.time.YearMonth

import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class StreakViewModel(
    private val streaksProvider: StreaksProvider,
    private val streakCalendarRepository: StreakCalendarRepository,
    private val eventLogger: EventLogger,
    private val userSettings: UserSettings,
    startEndDateUtil: StartEndDateUtil
): ViewModel() {
    /**
     * Assigned inside the load coroutine before logViewEvent reads it, so logViewEvent must only
     * run after that assignment.
     */
    private lateinit var streakStats: StreakStats
    /**
     * Both week bounds are captured once when the view model is built, and every later refresh
     * reuses them.
     */
    private val startOfThisWeek = startEndDateUtil.getThisWeekStart()
    private val thisWeekEnd = startEndDateUtil.getThisWeekEnd()

    /**
     * Stays NotLoaded until the first load finishes. It becomes RecoverableFailure when fetching
     * or the header update throws, or when the calendar refresh returns false.
     */
    private sealed interface RefreshStatus {
        data object NotLoaded : RefreshStatus
        data object Succeeded : RefreshStatus
        data object RecoverableFailure : RefreshStatus
    }

    private var refreshStatus: RefreshStatus = RefreshStatus.NotLoaded
    private val _uiState = MutableStateFlow(StreakUiState())
    /**
     * Makes initWithStats act once. A second call is ignored, even with different stats.
     */
    private var hasBeenInitialized = false
    private var refreshJob: Job? = null
    val uiState: StateFlow<StreakUiState> = _uiState.asStateFlow()

    fun hasRecoverableFailure(): Boolean {
        // While a load is running this returns false, so a failure left from an earlier attempt is
        // not reported mid-retry.
        val isRefreshing = refreshJob?.isActive == true
        return !isRefreshing && (refreshStatus == RefreshStatus.RecoverableFailure || hasRecoverableFailure(_uiState.value))
    }

    /**
     * The first call uses the supplied stats without fetching and logs the page view event.
     */
    fun initWithStats(streakStats: StreakStats) {
        if (hasBeenInitialized) {
            return
        }
        hasBeenInitialized = true
        loadStreakData(streakStats, forceFreshStats = false, shouldLogViewEvent = true)
    }

    private fun loadStreakData(
        initialStreakStats: StreakStats?,
        forceFreshStats: Boolean,
        shouldLogViewEvent: Boolean
    ) {
        // There is no queue. For example, refresh() called during the initial load does nothing,
        // even though it asks for fresh stats.
        val isRefreshing = refreshJob?.isActive == true

        if (isRefreshing) {
            return
        }

        refreshJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // initWithStats passes stats with forceFreshStats false, so they are used as they
                // are. refresh passes null with true, so the provider's Rx single is subscribed on
                // the io scheduler and awaited here.
                val latestStreakStats = if (forceFreshStats || initialStreakStats == null) {
                    streaksProvider.getStreakStats(StreakType.WEEKLY_ACTIVITY)
                        .subscribeOn(Schedulers.io()).await()
                } else {
                    initialStreakStats
                }

                streakStats = latestStreakStats

                if (shouldLogViewEvent) {
                    logViewEvent()
                }

                // The header fields are published before the calendar starts, so they stay visible
                // even if a calendar slice fails. The widget flag defaults to false when the
                // setting is absent.
                _uiState.update { currentState ->
                    currentState.copy(
                        streakStats = latestStreakStats,
                        completedThisWeek = latestStreakStats.completedThisWeek(
                            startOfThisWeek = startOfThisWeek,
                            endOfThisWeek = thisWeekEnd
                        ),
                        daysTillEndOfWeek = latestStreakStats.getDateTillEoW(thisWeekEnd),
                        hasStreakWidgetInstalled = userSettings.getBoolean("hasStreakWidgetInstalled", false)
                    )
                }

                val calendarRefreshSucceeded = loadMonthCalendar(latestStreakStats)
                // True only when both slices loaded. Until this line runs, refreshStatus keeps its
                // previous value, and hasRecoverableFailure masks that value through its
                // isRefreshing check.
                refreshStatus = if (calendarRefreshSucceeded) {
                    RefreshStatus.Succeeded
                } else {
                    RefreshStatus.RecoverableFailure
                }
            } catch (e: Exception) {
                logE(e)
                refreshStatus = RefreshStatus.RecoverableFailure
            }
        }
    }

    private suspend fun loadMonthCalendar(streakStats: StreakStats): Boolean {
        // The month comes from the system clock at load time, while the week bounds come from
        // construction.
        val currentMonth = YearMonth.now()
        val weekBackgroundContext = buildWeekBackgroundContext(streakStats)
        val monthCalendarSkeleton = streakCalendarRepository.getMonthCalendarSkeleton(currentMonth)

        // Replaces any earlier calendarState, so a refresh shows both slices as Loading again
        // until they finish.
        _uiState.update { state ->
            state.copy(
                calendarState = CalendarUiState.MonthCalendar(
                    month = monthCalendarSkeleton,
                    activityLoadState = CalendarSliceLoadState.Loading,
                    streakLoadState = CalendarSliceLoadState.Loading,
                    currentWeekStart = weekBackgroundContext.currentWeekStart,
                    currentWeekEndExclusive = weekBackgroundContext.currentWeekEndExclusive,
                    completedCurrentWeek = weekBackgroundContext.completedCurrentWeek
                )
            )
        }

        // Both slices load in parallel; a failed activity load fails the whole calendar refresh.
        return coroutineScope {
            // Both slices run as children of coroutineScope. Each loader catches its own
            // exceptions, so one failing slice does not cancel the other.
            val activityDeferred = async {
                loadActivityData(monthCalendarSkeleton)
            }
            val streakDeferred = async {
                loadStreakData(monthCalendarSkeleton, streakStats)
            }

            val activityLoaded = activityDeferred.await()
            if (!activityLoaded) {
                // Returning early skips only the await: coroutineScope still waits for the streak
                // child to finish before it returns false.
                return@coroutineScope false
            }

            // Reaching this line means the activity slice succeeded, so the result is the streak
            // slice's success.
            streakDeferred.await()
        }
    }

    private suspend fun loadActivityData(monthCalendarSkeleton: StreakMonthCalendar): Boolean {
        return try {
            val monthCalendarWithActivity = streakCalendarRepository.loadActivityIntoMonthCalendar(monthCalendarSkeleton)
            _uiState.update { state ->
                val currentCalendar = state.calendarState as? CalendarUiState.MonthCalendar ?: return@update state
                state.copy(
                    calendarState = currentCalendar.copy(
                        month = currentCalendar.month.withActivityDaysFrom(monthCalendarWithActivity),
                        activityLoadState = CalendarSliceLoadState.Loaded
                    )
                )
            }
            true
        } catch (e: Exception) {
            logE(e)
            _uiState.update { state ->
                val currentCalendar = state.calendarState as? CalendarUiState.MonthCalendar ?: return@update state
                state.copy(
                    calendarState = currentCalendar.copy(activityLoadState = CalendarSliceLoadState.Error)
                )
            }
            false
        }
    }

    private suspend fun loadStreakData(
        monthCalendarSkeleton: StreakMonthCalendar,
        streakStats: StreakStats
    ): Boolean {
        return try {
            // The streak weeks use the week bounds from construction, the same bounds the header
            // used.
            val monthCalendarWithStreak = streakCalendarRepository.loadStreakWeeksIntoMonthCalendar(
                month = monthCalendarSkeleton,
                streakStats = streakStats,
                currentWeekStart = startOfThisWeek,
                currentWeekEnd = thisWeekEnd
            )
            _uiState.update { state ->
                val currentCalendar = state.calendarState as? CalendarUiState.MonthCalendar ?: return@update state
                state.copy(
                    calendarState = currentCalendar.copy(
                        month = currentCalendar.month.withWeekFlamesFrom(monthCalendarWithStreak),
                        streakLoadState = CalendarSliceLoadState.Loaded
                    )
                )
            }
            true
        } catch (e: Exception) {
            logE(e)
            _uiState.update { state ->
                val currentCalendar = state.calendarState as? CalendarUiState.MonthCalendar ?: return@update state
                state.copy(
                    calendarState = currentCalendar.copy(streakLoadState = CalendarSliceLoadState.Error)
                )
            }
            false
        }
    }

    /**
     * completedCurrentWeek is computed the same way as the header's completedThisWeek, so the
     * calendar and the header agree for the same stats.
     */
    private fun buildWeekBackgroundContext(streakStats: StreakStats): WeekBackgroundContextValues {
        val currentWeekStart = startOfThisWeek.toWeekLocalDate()
        val currentWeekExclusiveEnd = thisWeekEnd.toWeekLocalDate()
        val completedCurrentWeek = streakStats.completedThisWeek(
            startOfThisWeek = startOfThisWeek,
            endOfThisWeek = thisWeekEnd
        )

        return WeekBackgroundContextValues(
            currentWeekStart = currentWeekStart,
            currentWeekEndExclusive = currentWeekExclusiveEnd,
            completedCurrentWeek = completedCurrentWeek
        )
    }

    private data class WeekBackgroundContextValues(
        val currentWeekStart: LocalDate,
        val currentWeekEndExclusive: LocalDate,
        val completedCurrentWeek: Boolean
    )

    /**
     * Always fetches fresh stats and never logs a view. It is not gated by hasBeenInitialized, so
     * it can run before initWithStats. In that case a later initWithStats is dropped if this load
     * is still active, yet it is still marked as initialized.
     */
    fun refresh() = loadStreakData(null, forceFreshStats = true, shouldLogViewEvent = false)

    private fun logViewEvent() {
        /**
         * Reads the lateinit stats, so this is only safe to call from the load coroutine after the
         * assignment.
         */
        val streakCount = streakStats.currentStreak
        val eventNameAndProperties = ViewEventNameAndProperties.StreakDetailPageViewed(streakCount = streakCount)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    fun logButtonClick(buttonType: String) {
        val eventNameAndProperties = ActionEventNameAndProperties.StreakDetailPageButtonPressed(buttonType = buttonType)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    fun logStreakWidgetPressedEvent() {
        // Every press of the widget is reported with this fixed destination label.
        val analyticsDestination = "Streak Dynamic"
        val eventNameAndProperty = ActionEventNameAndProperties.HomeScreenWidgetPressed(analyticsDestination)
        eventLogger.logEventExternal(eventNameAndProperty.name, eventNameAndProperty.properties)
    }

    /**
     * Re-reads only the widget flag and leaves every other field as it is, without starting a
     * load.
     */
    fun updateWidgetStatus() {
        _uiState.update {
            it.copy(hasStreakWidgetInstalled = userSettings.getBoolean("hasStreakWidgetInstalled", false))
        }
    }
}
