/*
 * Builds a week-by-week streak calendar for a bottom sheet and exposes it, with streak stats, days
 * left and subscription flag, through a single StateFlow. Call initWithStats first: it logs a view
 * event, fills the header fields and loads the first page of history. Each later
 * loadNextPageOfCalendar call fetches the page named by the stored timestamp. That page is walked
 * backwards in weeks from a shared week cursor, and its older weeks are prepended to the calendar.
 * The initialLoad flag limits empty-state and padding rows to the first response.
 */
package com.ixmevel.callevel.streaks

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.extensions.toLocalDateTime
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.ixmevel.callevel.streaks.data.HistoricalStreak
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.data.compose.StreakCalendarDto
import com.ixmevel.callevel.streaks.data.compose.StreakCalendarResult
import com.ixmevel.callevel.streaks.repository.StreaksProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.ZoneOffset
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class StreakBottomSheetViewModel(
    private val streaksProvider: StreaksProvider,
    private val streakStats: StreakStats,
    private val eventLogger: EventLogger,
    startEndDateUtil: StartEndDateUtil
): ViewModel() {
    /**
     * Fixed bounds of the current week, used to tell past weeks from the current or future ones.
     */
    private val startOfThisWeek = startEndDateUtil.thisWeekStart
    private val thisWeekEnd = startEndDateUtil.thisWeekEnd

    /**
     * Week cursor for the backward walk; it persists between pages so each page continues from the
     * week where the previous one stopped.
     */
    private var weekStartCounter = startEndDateUtil.thisWeekStart
    /**
     * Timestamp passed to getStreakHistory; it starts at the current time and is replaced by each
     * response's nextTimestamp.
     */
    private var page: Long? = System.currentTimeMillis()
    private var initialLoad = true

    private val disposable = CompositeDisposable()

    private val _uiState = MutableStateFlow(
        StreakBottomSheetUiState()
    )
    val uiState: StateFlow<StreakBottomSheetUiState> = _uiState.asStateFlow()

    /**
     * Transform streak history objects into renderable calendar items.
     *
     * Creates a list of StreakCalendarDTO objects containing streak completion status, date labels,
     * and an indicator if the date is in the current week or later. Add empty state calendar items if needed.
     *
     * @param history The list of historical streak objects to render determining if a week was in a streak or not.
     * @return List of calendar DTOs to render.
     */
    private fun createCalendarItemsFromStreakHistory(history: List<HistoricalStreak>): List<StreakCalendarDto> {
        // In this walk thisWeekEnd holds the earlier boundary of the visited week and
        // thisWeekStart the boundary 7 days after it.
        val dft: DateFormat = SimpleDateFormat("MMM dd", Locale.getDefault())
        var thisWeekEnd = DateTimeUtils.dayByAddingDays(weekStartCounter, 0)
        var thisWeekStart = DateTimeUtils.dayByAddingDays(thisWeekEnd, 7)

        val result = mutableListOf<StreakCalendarDto>()

        // An empty first page yields four FutureDate weeks starting with the current week.
        if (history.isEmpty() && initialLoad) {
            return createEmptyStateCalendar()
        }

        // Traverse through time back to first active streak
        while (thisWeekEnd.toLocalDateTime() >= history.last().started) {
            // The week counts as complete if any streak reports completion within this 7-day
            // window.
            val activeStreakOnWeek = history.firstOrNull { it.completedThisWeek(thisWeekEnd, thisWeekStart) }

            result.add(StreakCalendarDto(
                calendarState = when {
                    // isStart marks a streak beginning exactly at this boundary; isFuture is set
                    // by an open streak in the current week, or by a closed streak ending at the
                    // next boundary.
                    activeStreakOnWeek != null -> StreakCalendarResult.Complete(
                        isStart = history.any { it.started == thisWeekEnd.toLocalDateTime() },
                        isFuture = history.any { streak ->
                            val isFutureDate = (streak.ended == null && thisWeekEnd.time == startOfThisWeek.time)
                                    || (streak.ended != null && streak.ended == thisWeekStart.toLocalDateTime())
                            isFutureDate
                        },
                        isActiveStreak = activeStreakOnWeek.ended == null
                    )
                    // Weeks with no streak are FutureDate from the current week on, and Missed
                    // before it.
                    thisWeekEnd.time >= startOfThisWeek.time -> StreakCalendarResult.FutureDate
                    else -> StreakCalendarResult.Missed
                },
                isToday = thisWeekEnd.time >= startOfThisWeek.time,
                dateString = dft.format(thisWeekEnd)
            ))

            // Step the window back one week.
            thisWeekStart = thisWeekEnd
            thisWeekEnd = DateTimeUtils.dayByAddingDays(thisWeekEnd, -7)
        }
        // Save the cursor so the next page starts one week before the oldest row emitted here.
        weekStartCounter = thisWeekEnd

        //Reverse list order, so the oldest events appear first.
        var newResult = result.reversed()

        // Pad with empty future weeks after the newest record, up to the next multiple of 4.
        if (newResult.size % 4 != 0 && initialLoad) {
            // Example: 6 rows gives 6 % 4 = 2, so two padding weeks are added, for 8 rows in all.
            val diffToNextMultipleOfFour = 4 - newResult.size % 4
            // Padding starts the week after the current one, so it follows the newest real row.
            val emptyStateStart = DateTimeUtils.dayByAddingDays(startOfThisWeek, 7)
            val emptyStateCalendar = createEmptyStateCalendar(diffToNextMultipleOfFour, emptyStateStart)
            newResult = newResult + emptyStateCalendar
        }

        return newResult
    }

    /**
     * Add empty state calendar dates to only update future dates.
     */
    private fun createEmptyStateCalendar(
        diffToNextMultipleOfFour: Int = 4,
        startOfThisWeek: Date = this.startOfThisWeek
    ): List<StreakCalendarDto> {
        // Rows are 7 days apart, and isToday is true only for the row that falls on the current
        // week's start.
        var thisWeekEnd = DateTimeUtils.dayByAddingDays(startOfThisWeek, 0)
        val dft: DateFormat = SimpleDateFormat("MMM dd", Locale.getDefault())
        val emptyStateCalendar = mutableListOf<StreakCalendarDto>()

        for (i in 1..diffToNextMultipleOfFour) {
            emptyStateCalendar.add(StreakCalendarDto(
                calendarState = StreakCalendarResult.FutureDate,
                isToday = this.startOfThisWeek.toLocalDateTime() == thisWeekEnd.toLocalDateTime(),
                dateString = dft.format(thisWeekEnd)
            ))
            thisWeekEnd = DateTimeUtils.dayByAddingDays(thisWeekEnd, 7)
        }

        return emptyStateCalendar
    }

    private fun logViewEvent() {
        // Uses the stats passed to the constructor, not the ones given to initWithStats.
        ViewEventNameAndProperties.StreakDetailPageViewed(streakStats.currentStreak)
            .also { eventNameAndProperties -> eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties) }
    }

    /**
     * Initializes the ViewModel with the given stats.
     */
    fun initWithStats(streakStats: StreakStats, goAccessSettings: GoAccessSettings) {
        logViewEvent()
        _uiState.update {
            // The expiry is read as UTC; with no expiry the end of the current week is used.
            val expiryDate = streakStats.expiryLocalDate?.toInstant(ZoneOffset.UTC) ?: thisWeekEnd.toInstant()
            // toDays truncates, so 2 days 20 hours gives 2; a past expiry gives a negative count.
            val daysLeft = Duration.between(Date().toInstant(), expiryDate).toDays()
            it.copy(
                streakStats = streakStats,
                hasCompletedCurrentWeek = streakStats.completedThisWeek(startOfThisWeek, thisWeekEnd),
                daysLeftInWeek = daysLeft.toInt(),
                hasGo = goAccessSettings.hasGoSubscription,
            )
        }
        // Runs after the header state is set, using the page timestamp that still holds the
        // creation time.
        loadNextPageOfCalendar()
    }

    /**
     * Load the next page of results of the streak calendar.
     */
    fun loadNextPageOfCalendar() {
        // The fetch runs on the io scheduler and results arrive on the main thread. The first
        // doOnEvent records the next page timestamp before rows are built, and initialLoad is
        // cleared after the first response. Errors are logged and replaced by an empty list, so a
        // failed page adds nothing.
        val single = streaksProvider
            .getStreakHistory(streakStats, page)
            .doOnEvent { response, _ ->
                // Remember where the next page starts.
                page = response.nextTimestamp
            }
            .map { streakHistoryResponse ->
                createCalendarItemsFromStreakHistory(streakHistoryResponse.history)
            }
            .doOnEvent { _, _ ->
                initialLoad = false
            }
            .doOnError { logE(it) }
            .onErrorReturnItem(listOf())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val subscribe = single.subscribe(
            { calendarItems ->
                _uiState.update {
                    // New pages hold older weeks, so they go in front of the existing rows.
                    it.copy(streakCalendar = ArrayList(calendarItems + it.streakCalendar))
                }
            },
            { throwable -> logE(throwable) }
        )
        // Tracked so that onCleared can dispose of a request still in flight.
        disposable.add(subscribe)
    }

    /**
     * Sends a button-press event tagged with the given button type.
     */
    fun logButtonClick(buttonType: String) {
        ActionEventNameAndProperties.StreakDetailPageButtonPressed(buttonType)
            .also { eventNameAndProperties -> eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties) }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending history requests, so no update reaches the state after the ViewModel is
        // cleared.
        disposable.clear()
    }

    fun updateGoStatus(hasGo: Boolean) {
        // Changes only the subscription flag and keeps the calendar and stats.
        _uiState.update {
            it.copy(hasGo = hasGo)
        }
    }

}
