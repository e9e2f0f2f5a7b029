/*
 * Loads weekly activity streak stats once, logs a page-view event, works out how many days remain
 * and publishes the result through a StateFlow. It then fetches one page of streak history and
 * turns it into a calendar of week cells. The stats are loaded in a coroutine on Dispatchers.IO,
 * while the history is fetched with RxJava on the io scheduler and delivered on the main thread.
 * The fields weekStartCounter, page and initialLoad carry paging progress between history
 * requests. streakStats must be assigned before logViewEvent or loadNextPageOfCalendar runs.
 */
package com.ixmevel.callevel.streaks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixmevel.callevel.core.extensions.toLocalDateTime
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.ixmevel.callevel.streaks.data.HistoricalStreak
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.data.StreakType
import com.ixmevel.callevel.streaks.data.compose.StreakCalendarDto
import com.ixmevel.callevel.streaks.data.compose.StreakCalendarResult
import com.ixmevel.callevel.streaks.repository.StreaksProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class StreakViewModel(private val streaksProvider: StreaksProvider,
           private val eventLogger: EventLogger,
           private val userSettings: UserSettings,
           private val goAccessSettings: GoAccessSettings,
           startEndDateUtil: StartEndDateUtil) : ViewModel() {

    /**
     * Set on the first call to initWithStats, so later calls return at once, even if the first
     * load failed.
     */
    private var hasBeenInitialized = false

    /**
     * Assigned inside initWithStats before any reader runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var streakStats: StreakStats
    private val startOfThisWeek = startEndDateUtil.thisWeekStart
    private val thisWeekEnd =  startEndDateUtil.thisWeekEnd
    //during the data loading weekStartCounter will change, so startOfThisWeek keeps
    //the first day of the current week
    private var weekStartCounter: Date = startEndDateUtil.thisWeekStart
    /**
     * Paging cursor passed to getStreakHistory; it starts at the current epoch millis and is
     * replaced by each response's nextTimestamp.
     */
    private var page = Date().time as Long?
    private var initialLoad = true

    private val disposable = CompositeDisposable()

    private val _uiState = MutableStateFlow(StreakUiState())
    val uiState: StateFlow<StreakUiState> = _uiState.asStateFlow()

    /**
     * Walks backward one week at a time from weekStartCounter, producing newest-first cells, until
     * the loop date falls before the start of history's last entry, which is treated as the
     * oldest. If a later page has empty history, last() throws, and the stream in
     * loadNextPageOfCalendar turns that into an empty list.
     */
    private fun createCalendarItemsFromStreakHistory(history: List<HistoricalStreak>): List<StreakCalendarDto> {
        val weekDateFormatter = SimpleDateFormat("MMM dd", Locale.getDefault())
        val calendarDto: MutableList<StreakCalendarDto> = mutableListOf()

        // A first load with no history shows four placeholder weeks ending at this week.
        if (history.isEmpty() && initialLoad) {
            return createEmptyStateCalendar()
        }

        var loopDate = DateTimeUtils.dayByAddingDays(weekStartCounter, 0)
        var nextWeek = DateTimeUtils.dayByAddingDays(loopDate, 7)
        val oldestHistoricalWeek = history.last()

        //weekly streak logic: if there is a streak between this date of the week and the following
        //we need to create a week that has the appropriate completion result + the right header
        //This process is repeated until the we reach the oldest historical week


        // Move backwards in one week intervals to meet history
        while (loopDate.toLocalDateTime() >= oldestHistoricalWeek.started) {
            val isCurrentOrFuture = (loopDate.time >= startOfThisWeek.time)
            // The week window is loopDate up to nextWeek; the first history entry completed inside
            // it decides the cell.
            val streakBetweenRange = history.firstOrNull { it.completedThisWeek(loopDate, nextWeek) }
            val timeline: StreakCalendarResult = if (streakBetweenRange != null) { // If there is a streak in that week range
                val isStreakStart = history.any { it.started == loopDate.toLocalDateTime() }
                // Since && binds tighter than ||, this is true when an ongoing streak exists and
                // this is the current week, or when some streak ended exactly at the next week's
                // start.
                val isStreakEnd = !history.none { it.ended == null && loopDate.time == startOfThisWeek.time || it.ended == nextWeek.toLocalDateTime() }
                StreakCalendarResult.Complete(isStreakStart, isStreakEnd, streakBetweenRange.ended == null)
            } else { // No streak in that week
                // Without a streak, this week and later count as future; earlier weeks count as
                // missed.
                if (isCurrentOrFuture) { // but in future
                    StreakCalendarResult.FutureDate
                } else { // and in past
                    StreakCalendarResult.Missed
                }
            }
            // Push the dates and state of the week into the array
            calendarDto.add(StreakCalendarDto(timeline, isCurrentOrFuture, weekDateFormatter.format(loopDate)))

            // Move one week in past
            nextWeek = loopDate
            // The old start becomes the new window end, so the windows stay contiguous.
            loopDate = DateTimeUtils.dayByAddingDays(loopDate, -7)
        }

        // Saved so the next page resumes one week before the oldest week emitted here.
        weekStartCounter = loopDate

        // Pads the first page to a multiple of four with future weeks. Example: six history weeks
        // gives 6 % 4 = 2, so placeholders for this week plus 14 and plus 7 days are put in front
        // of the history.
        return if (calendarDto.size % 4 != 0 && initialLoad) {
            val emptyWeeks = (4 - calendarDto.size % 4) // Backfill the rest
            val emptyWeekStart = DateTimeUtils.dayByAddingDays(startOfThisWeek, 7)

            createEmptyStateCalendar(emptyWeeks, emptyWeekStart) + calendarDto
        } else {
            calendarDto
        }
    }

    /**
     * Builds cells forward from startOfFirstWeek and marks the one equal to this week as current.
     * The list is reversed to put the newest first; with the defaults it runs from three weeks
     * ahead back to this week.
     */
    private fun createEmptyStateCalendar(numberOfWeeks: Int = 4, startOfFirstWeek: Date = startOfThisWeek): List<StreakCalendarDto> {
        val weekDateFormatter = SimpleDateFormat("MMM dd", Locale.getDefault())
        var loopDate = DateTimeUtils.dayByAddingDays(startOfFirstWeek, 0)

        val calendarDto = mutableListOf<StreakCalendarDto>()

        for (i in 1..numberOfWeeks) {
            val timeline: StreakCalendarResult = StreakCalendarResult.FutureDate

            val isCurrentWeek = startOfThisWeek.toLocalDateTime() == loopDate.toLocalDateTime()
            calendarDto.add(StreakCalendarDto(timeline, isCurrentWeek, weekDateFormatter.format(loopDate)))
            loopDate = DateTimeUtils.dayByAddingDays(loopDate, 7)
        }

        return calendarDto.reversed()
    }

    /**
     * The steps run in this order: the cursor is taken from the response, the history is mapped to
     * cells, and initialLoad is cleared after the first result, whether it succeeded or failed.
     * Errors are logged and replaced by an empty list. The emitted list replaces calendarState
     * instead of appending to it.
     */
    private fun loadNextPageOfCalendar() {

        val calendarDisposable = streaksProvider.getStreakHistory(streakStats, page).doOnEvent {data, _ ->
            page = data.nextTimestamp //assign page before mapping
        }.map {
            createCalendarItemsFromStreakHistory(it.history)
        }.doOnEvent{ _, _ ->
            initialLoad = false
        }.doOnError { logE(this, it) }
        .onErrorReturnItem(emptyList())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ calendarList ->
            _uiState.update { currentUiState ->
                currentUiState.copy(calendarState = CalendarUiState.CalendarLoaded(calendarList.toMutableList()))
            }
        }, { t ->
            logE(this, t)
        })

        // Tracked so that onCleared can dispose a request that is still running.
        disposable.add(calendarDisposable)
    }

    private fun logViewEvent() {
        // Reads streakStats, so it must run after that field is assigned.
        val eventProperties = ViewEventNameAndProperties.StreakDetailPageViewed(streakStats.currentStreak)
        eventLogger.logEventExternal(eventProperties.name, eventProperties.properties)
    }



    fun initWithStats(streakStats: StreakStats?) {
        if (hasBeenInitialized) {
            return
        }
        hasBeenInitialized = true

        // MutableStateFlow.update is atomic, so it may be called from this IO coroutine.
        viewModelScope.launch(Dispatchers.IO){
        // If stats were passed, use them. Otherwise load from service.
            val localStreakStats = streakStats ?: try {
                streaksProvider.getStreakStats(StreakType.WEEKLY_ACTIVITY).subscribeOn(Schedulers.io()).await()
            } catch (t: Exception) {
                // On failure the coroutine ends without any state update, and hasBeenInitialized
                // stays true.
                logE(this@StreakViewModel, t)
                return@launch
            }
            this@StreakViewModel.streakStats = localStreakStats

            logViewEvent()


            // days left until the streak expires, or until the end of this week
            val currentTimestamp = Instant.now()
            // The expiry local date-time is read as UTC.
            val streakExpirationDate = localStreakStats.expiryLocalDate?.toInstant(ZoneOffset.UTC)
            val daysRemainingInStreak = if (streakExpirationDate != null && streakExpirationDate.isAfter(currentTimestamp)) {
                // toDays truncates, so an expiry 3.5 days away gives 3.
                Duration.between(currentTimestamp, streakExpirationDate).toDays()
            } else {
                // If the week end has already passed, this value is negative or zero.
                Duration.between(currentTimestamp, thisWeekEnd.toInstant()).toDays()
            }

            _uiState.update { currentUiState ->
                currentUiState.copy(
                    streakStats = localStreakStats,
                    completedThisWeek = localStreakStats.completedThisWeek(startOfThisWeek, thisWeekEnd),
                    daysTillEoW = daysRemainingInStreak.toInt(),
                    hasGo = goAccessSettings.hasGoSubscription,
                    hasStreakWidgetInstalled = userSettings.getBoolean("hasStreakWidgetInstalled", false)
                )
            }

            // Called only after streakStats is set; it picks its own schedulers.
            loadNextPageOfCalendar()
        }
    }

    fun logButtonClick(buttonType: String) {
        val eventProperties = ActionEventNameAndProperties.StreakDetailPageButtonPressed(buttonType)
        eventLogger.logEventExternal(eventProperties.name, eventProperties.properties)
    }

    fun logStreakWidgetPressedEvent() {
        val widgetPressedEventProperties = ActionEventNameAndProperties.HomeScreenWidgetPressed("Streak Dynamic")
        eventLogger.logEventExternal(widgetPressedEventProperties.name, widgetPressedEventProperties.properties)
    }

    override fun onCleared() {
        super.onCleared()

        // Disposes the pending calendar subscription; viewModelScope is cancelled by the ViewModel
        // itself.
        disposable.clear()
    }

    /**
     * Overwrites only hasGo and keeps the rest of the state.
     */
    fun updateGoStatus(hasGo: Boolean) {
        _uiState.update { currentUiState ->
            currentUiState.copy(
                hasGo = hasGo
            )
        }
    }

    /**
     * Re-reads the same settings key, with the same false default, that initWithStats uses.
     */
    fun updateWidgetStatus() {
        _uiState.update { currentUiState ->
            currentUiState.copy(
                hasStreakWidgetInstalled = userSettings.getBoolean("hasStreakWidgetInstalled", false)
            )
        }
    }
}
