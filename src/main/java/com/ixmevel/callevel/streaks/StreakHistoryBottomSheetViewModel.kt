/*
 * Builds a newest-first, paged list of weekly calendar cells for the streak history sheet and
 * exposes it through calendarState. Each loadNextPageOfCalendar call fetches a history chunk on
 * the io scheduler using the page cursor, stores the returned nextTimestamp as the next cursor,
 * turns the chunk into week cells and appends them on the main thread. weekStartCounter is shared
 * between calls: each page continues from the week where the previous one stopped, so pages join
 * without overlap. Errors are logged and turned into an empty page, and pending subscriptions are
 * cleared in onCleared.
 */
package com.ixmevel.callevel.streaks

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.extensions.toLocalDateTime
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.ixmevel.callevel.streaks.data.HistoricalStreak
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.data.compose.StreakCalendarDto
import com.ixmevel.callevel.streaks.data.compose.StreakCalendarResult
import com.ixmevel.callevel.streaks.repository.StreaksProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class StreakHistoryBottomSheetViewModel(
    private val streaksProvider: StreaksProvider,
    private val streakStats: StreakStats,
    private val eventLogger: EventLogger,
    startEndDateUtil: StartEndDateUtil,
) : ViewModel() {
    /**
     * Fixed reference week. It marks the current-week cell, and any week starting at or after it
     * counts as a future date.
     */
    private val startOfThisWeek = startEndDateUtil.getThisWeekStart()

    /**
     * Walking cursor. It starts at this week, and after each page it holds the week just before
     * the oldest cell produced.
     */
    private var weekStartCounter: Date = startEndDateUtil.getThisWeekStart()
    /**
     * Cursor passed to getStreakHistory. It starts at the current time and is replaced by each
     * response's nextTimestamp, which may be null.
     */
    private var page: Long? = Date().time
    private var initialLoad: Boolean = true
    private val disposable = CompositeDisposable()

    private val _calendarState = MutableStateFlow(arrayListOf<StreakCalendarDto>())
    val calendarState = _calendarState.asStateFlow()

    private fun createNextPageCalendarItems(
        history: List<HistoricalStreak>
    ): List<StreakCalendarDto> {
        val sdf = SimpleDateFormat("MMM dd", Locale.getDefault())
        val calendarDtoList = arrayListOf<StreakCalendarDto>()
        // The last history entry's start is the lower bound of the walk. An empty history returns
        // no cells and leaves weekStartCounter unchanged.
        val start = history.lastOrNull()?.started ?: return emptyList()
        var weekStart = weekStartCounter
        var weekEnd = DateTimeUtils.dayByAddingDays(weekStart, 7)
        // Walks back one week at a time while the week start is not earlier than that bound. For
        // example, if the bound falls two weeks before the counter week, three cells are made and
        // the counter ends three weeks back.
        while (weekStart.toLocalDateTime() >= start) {
            // Because the check is >=, the current week itself counts as a future date, so an
            // uncompleted current week shows FutureDate rather than Missed.
            val isFutureDate = weekStart.time >= startOfThisWeek.time
            // The first history entry completed within this week decides the cell.
            val streak = history.firstOrNull { it.completedThisWeek(weekStart, weekEnd) }
            val result = if (streak != null) {
                // The start marker is shown only when some streak began exactly at this week's
                // start.
                val showStart = history.any { it.started == weekStart.toLocalDateTime() }
                // The end marker is shown for an ongoing streak in the current week, or when a
                // finished streak ended exactly at weekEnd, the next week's start.
                val showEnd = history.any { historicalStreak ->
                    (historicalStreak.ended == null && weekStart.time == startOfThisWeek.time) ||
                            (historicalStreak.ended != null && historicalStreak.ended == weekEnd.toLocalDateTime())
                }
                StreakCalendarResult.Complete(
                    isStart = showStart,
                    isEnd = showEnd,
                    isCurrentStreak = streak.ended == null
                )
            } else {
                if (isFutureDate) {
                    StreakCalendarResult.FutureDate
                } else {
                    StreakCalendarResult.Missed
                }
            }
            val startDate = sdf.format(weekStart)
            val year = Calendar.getInstance().apply { time = weekStart }.get(Calendar.YEAR)
            calendarDtoList.add(
                StreakCalendarDto(
                    result = result,
                    isCurrentWeek = weekStart.time == startOfThisWeek.time,
                    dateTitle = startDate,
                    year = year
                )
            )
            // Moving back a week, the old start becomes the new end.
            weekEnd = weekStart
            weekStart = DateTimeUtils.dayByAddingDays(weekStart, -7)
        }
        // Saved so the next page resumes from here.
        weekStartCounter = weekStart
        return calendarDtoList
    }

    /** Call this method to get the next viewable data chunk from historical streak data **/
    fun loadNextPageOfCalendar() {
        streaksProvider.getStreakHistory(streakStats, page)
            .doOnEvent { history, _ ->
                page = history.nextTimestamp
            }
            .map { createNextPageCalendarItems(it.history) }
            .doOnEvent { _, _ -> initialLoad = false }
            .doOnError { logE(it) }
            .onErrorReturnItem(emptyList())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data ->
                    _calendarState.update {
                        // Builds a new list, old cells first and then the new page, so older weeks
                        // land at the end. When the page is empty, the new list equals the old one
                        // and the state flow emits nothing new.
                        arrayListOf<StreakCalendarDto>().apply {
                            addAll(it)
                            addAll(data)
                        }
                    }
                },
                { logE(it) }
            ).also { disp ->
                disposable.add(disp)
            }
    }

    fun logViewEvent() {
        // Reports the sheet view together with the current streak count.
        ViewEventNameAndProperties.StreaksCalendarBottomSheetViewed(streakStats.currentStreak)
            .also {
                eventLogger.logEventExternal(it.name, it.properties)
            }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any load still in flight so it cannot update state after the ViewModel is gone.
        disposable.clear()
    }
}
