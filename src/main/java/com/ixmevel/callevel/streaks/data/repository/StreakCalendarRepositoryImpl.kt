/*
 * Builds the streak calendar's month grids and fills them with active trip days and weekly streak
 * flames. The single-month path fetches streak history from the present on every call. The
 * historical paging path keeps state across calls: a cache of fetched streaks, the streak uuid
 * that cache belongs to, and the timestamp for the next older page. Each call resumes from that
 * timestamp. loadHistoricalCalendarPage builds skeletons first, then fetches history and maps
 * flames, and adds activity days last.
 */
package com.ixmevel.callevel.streaks.data.repository

import com.ixmevel.callevel.preference.settings.UserSettings

import com.ixmevel.callevel.streaks.repository.StreaksProvider
import com.ixmevel.callevel.streaks.data.HistoricalStreak
import com.ixmevel.callevel.streaks.data.model.StreakCalendarPage
import com.ixmevel.callevel.streaks.data.model.StreakCalendarPageRequest
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakMonthCalendar
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakMonthCalendarFactory
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakMonthCalendarFlameMapper
import com.ixmevel.callevel.trips.persistence.TripsPersister
import java.time.LocalDate
import java.time.YearMonth
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await

class StreakCalendarRepositoryImpl(
    private val tripsPersister: TripsPersister,
    private val userSettings: UserSettings,
    private val streaksProvider: StreaksProvider
) : StreakCalendarRepository {
    /**
     * Uuid of the streak whose history the cache holds; a request for any other streak clears the
     * cache before it is read.
     */
    private var historicalCalendarStreakUuid: String? = null
    /**
     * Streaks gathered across historical page loads, appended in fetch order and trimmed once it
     * passes the threshold.
     */
    private val historicalCalendarMemoryCache = mutableListOf<HistoricalStreak>()
    /**
     * Provider timestamp for the next older page. It starts at the current time, so the first
     * fetch begins at the present. Null means the provider offered no older page.
     */
    private var historicalCalendarNextFetchFromTimestamp: Long? = Date().time

    /**
     * Returns only newly fetched streaks, but judges coverage over initialHistory plus them. It
     * fetches at least one page whenever the timestamp is non-null, even if the cache already
     * reaches the grid start.
     */
    private suspend fun fetchHistoricalCalendarHistoryUntilGridStart(
        streakStats: StreakStats,
        oldestRequiredGridStart: LocalDate,
        fetchFromTimestamp: Long?,
        initialHistory: List<HistoricalStreak>
    ): HistoricalCalendarHistoryPage {
        val pageHistory = mutableListOf<HistoricalStreak>()
        var timestampToLoad: Long? = fetchFromTimestamp
        // An exhausted history returns an empty page without calling the provider, and keeps the
        // null timestamp.
        if (timestampToLoad == null) {
            return HistoricalCalendarHistoryPage(
                history = pageHistory,
                nextHistoryFetchFromTimestamp = null
            )
        }
        var response = streaksProvider.getStreakHistory(
            streakStats = streakStats,
            startDate = timestampToLoad
        ).await()

        while (true) {
            pageHistory.addAll(response.history)
            val timestampUsed = timestampToLoad
            timestampToLoad = response.nextTimestamp
            // isAfter is false on equality, so a streak starting exactly on the grid start counts
            // as covering it.
            val knownEarliestStreak = (initialHistory + pageHistory)
                .minOfOrNull { streak -> streak.started.toLocalDate() }
            if (knownEarliestStreak != null && !knownEarliestStreak.isAfter(oldestRequiredGridStart)) {
                // Breaking keeps response.nextTimestamp as the resume point, so the next page
                // continues from there instead of restarting.
                break
            }
            // A repeated timestamp means the provider has no older page to offer.
            if (timestampToLoad != null && timestampToLoad == timestampUsed) {
                return HistoricalCalendarHistoryPage(
                    history = pageHistory,
                    nextHistoryFetchFromTimestamp = null
                )
            }

            // A null next timestamp ends paging and returns null, which later marks the history as
            // exhausted.
            val olderTimestampToLoad = timestampToLoad
                ?: return HistoricalCalendarHistoryPage(
                    history = pageHistory,
                    nextHistoryFetchFromTimestamp = null
                )

            response = streaksProvider.getStreakHistory(
                streakStats = streakStats,
                startDate = olderTimestampToLoad
            ).await()
        }

        // Reached only through the break, so the timestamp here is the provider's next page.
        return HistoricalCalendarHistoryPage(
            history = pageHistory,
            nextHistoryFetchFromTimestamp = timestampToLoad
        )
    }

    override suspend fun loadActivityIntoMonthCalendar(skeleton: StreakMonthCalendar): StreakMonthCalendar =
        withContext(Dispatchers.IO) {
            // Grids span whole weeks, so this range can include days of the neighbouring months.
            val firstVisibleDate = skeleton.weeks.first().weekStart
            val lastVisibleDate = skeleton.weeks.last().weekEnd
            val activeDates = tripsPersister
                .getActiveDisplayLocalDatesBetweenStartAndEndDate(
                    startDate = firstVisibleDate.toDateAtStartOfDay(),
                    endDate = lastVisibleDate.toDateAtStartOfDay()
                )
                .await()

            withActivityDays(skeleton, activeDates)
        }

    override fun getHistoricalMonthSkeletons(
        oldestLoadedMonth: YearMonth?,
        monthsToLoad: Int
    ): List<StreakMonthCalendar> {
        require(monthsToLoad > 0) { "monthsToLoad must be positive" }
        // Pages go backwards. For example, oldestLoadedMonth March with monthsToLoad 3 gives
        // February, January, then December of the prior year, newest first.
        val startMonth = oldestLoadedMonth?.minusMonths(1) ?: YearMonth.now()
        return List(monthsToLoad) { index -> getMonthCalendarSkeleton(startMonth.minusMonths(index.toLong())) }
    }

    override fun getMonthCalendarSkeleton(yearMonth: YearMonth): StreakMonthCalendar =
        StreakMonthCalendarFactory.buildSkeleton(
            yearMonth = yearMonth,
            firstDayOfWeek = userSettings.preferredFirstDayOfWeek()
        )

    /**
     * The uuid is left as is, so the cache stays bound to the same streak while its next fetch
     * restarts from now.
     */
    override fun invalidateHistoricalCalendarCache() {
        historicalCalendarMemoryCache.clear()
        historicalCalendarNextFetchFromTimestamp = Date().time
    }

    override suspend fun loadHistoricalCalendarPage(
        request: StreakCalendarPageRequest
    ): StreakCalendarPage = withContext(Dispatchers.IO) {
        require(request.monthsToLoad > 0) { "monthsToLoad must be positive" }
        val skeletons = getHistoricalMonthSkeletons(
            oldestLoadedMonth = request.oldestLoadedMonth,
            monthsToLoad = request.monthsToLoad
        )
        val streakWeekPage = loadStreakWeeksIntoHistoricalMonths(
            skeletons = skeletons,
            request = request
        )

        // Activity days are loaded month by month after flames are mapped. Each month makes its
        // own trips query.
        StreakCalendarPage(
            months = streakWeekPage.months.map { loadActivityIntoMonthCalendar(it) },
            nextHistoryFetchFromTimestamp = streakWeekPage.nextHistoryFetchFromTimestamp,
            reachedBeginning = streakWeekPage.reachedBeginning
        )
    }

    override suspend fun loadStreakWeeksIntoHistoricalMonths(
        skeletons: List<StreakMonthCalendar>,
        request: StreakCalendarPageRequest
    ): StreakCalendarPage = withContext(Dispatchers.IO) {
        // With no skeletons, nothing is fetched and the page is reported from the current cache
        // state.
        if (skeletons.isEmpty()) {
            val earliestLoadedMonth = historicalCalendarMemoryCache.minOfOrNull { streak ->
                YearMonth.from(streak.started.toLocalDate())
            }
            return@withContext StreakCalendarPage(
                months = emptyList(),
                nextHistoryFetchFromTimestamp = historicalCalendarNextFetchFromTimestamp,
                reachedBeginning = reachedBeginning(
                    earliestStreakMonth = earliestLoadedMonth,
                    oldestReturnedMonth = null
                )
            )
        }

        // This must run before the cache and timestamp are read, or another streak's history would
        // be mixed in.
        resetHistoricalCalendarCacheIfNeeded(request.streakStats)
        val historyResponse = fetchHistoricalCalendarHistoryUntilGridStart(
            streakStats = request.streakStats,
            oldestRequiredGridStart = skeletons.last().weeks.first().weekStart,
            fetchFromTimestamp = resolveHistoryFetchFromTimestamp(request),
            initialHistory = historicalCalendarMemoryCache
        )
        historicalCalendarMemoryCache += historyResponse.history
        historicalCalendarNextFetchFromTimestamp = historyResponse.nextHistoryFetchFromTimestamp

        // The flame mapper works on a copy, so the trim further down cannot change the list it
        // reads.
        val historySnapshot = historicalCalendarMemoryCache.toList()
        val earliestLoadedMonth = historySnapshot.minOfOrNull { streak ->
            YearMonth.from(streak.started.toLocalDate())
        }
        // Months are dropped only once history is exhausted. For example, if the earliest streak
        // is in May, skeletons May, April and March leave only May. If every skeleton is older, no
        // months are returned.
        val monthsToRender = if (historicalCalendarNextFetchFromTimestamp == null && earliestLoadedMonth != null) {
            skeletons.filterNot { it.yearMonth.isBefore(earliestLoadedMonth) }
        } else {
            skeletons
        }

        val months = monthsToRender.map { skeleton ->
            StreakMonthCalendarFlameMapper.withWeekStreakFlames(
                skeleton = skeleton,
                history = historySnapshot,
                streakStats = request.streakStats,
                currentWeekStart = request.currentWeekStart.toLocalDate(),
                currentWeekEnd = request.currentWeekEnd.toLocalDate(),
                streakDaysBeforeVisibleWeek = runningStreakSeedBefore(
                    skeleton.weeks.first().weekStart,
                    historySnapshot
                )
            )
        }
        // This runs after mapping, using the oldest grid start of this page.
        trimHistoricalCalendarMemoryCacheIfNeeded(skeletons.last().weeks.first().weekStart)

        StreakCalendarPage(
            months = months,
            nextHistoryFetchFromTimestamp = historicalCalendarNextFetchFromTimestamp,
            reachedBeginning = reachedBeginning(
                earliestStreakMonth = earliestLoadedMonth,
                oldestReturnedMonth = months.lastOrNull()?.yearMonth
            )
        )
    }

    /**
     * Uncached counterpart of the historical fetch: it always starts at the current time and
     * returns everything it fetched.
     */
    private suspend fun fetchStreakHistoryUntilGridStart(
        streakStats: StreakStats,
        oldestRequiredGridStart: LocalDate
    ): List<HistoricalStreak> {
        val history = mutableListOf<HistoricalStreak>()
        var startDate: Long? = Date().time
        var response = streaksProvider.getStreakHistory(
            streakStats = streakStats,
            startDate = startDate
        ).await()

        while (true) {
            history.addAll(response.history)
            val knownEarliestStreak = history
                .minOfOrNull { streak -> streak.started.toLocalDate() }
            if (knownEarliestStreak != null && !knownEarliestStreak.isAfter(oldestRequiredGridStart)) {
                return history
            }

            val previousStartDate = startDate
            startDate = response.nextTimestamp
            // A null or repeated timestamp ends the loop, returning whatever has been gathered
            // even if it doesn't reach the grid start.
            if (startDate == previousStartDate || startDate == null) {
                return history
            }

            response = streaksProvider.getStreakHistory(
                streakStats = streakStats,
                startDate = startDate
            ).await()
        }
    }

    override suspend fun loadStreakWeeksIntoMonthCalendar(
        skeleton: StreakMonthCalendar,
        streakStats: StreakStats,
        currentWeekStart: Date,
        currentWeekEnd: Date
    ): StreakMonthCalendar = withContext(Dispatchers.IO) {
        // Nothing here touches the historical cache, so each call pages the provider again from
        // now.
        val history = fetchStreakHistoryUntilGridStart(
            streakStats = streakStats,
            oldestRequiredGridStart = skeleton.weeks.first().weekStart
        )

        StreakMonthCalendarFlameMapper.withWeekStreakFlames(
            skeleton = skeleton,
            history = history,
            streakStats = streakStats,
            currentWeekStart = currentWeekStart.toLocalDate(),
            currentWeekEnd = currentWeekEnd.toLocalDate(),
            streakDaysBeforeVisibleWeek = runningStreakSeedBefore(skeleton.weeks.first().weekStart, history)
        )
    }

    private fun resetHistoricalCalendarCacheIfNeeded(streakStats: StreakStats) {
        // Identity is compared by the uuid's string form; the first call always differs from the
        // initial null.
        val streakUuid = streakStats.userStreakUuid.toString()
        if (historicalCalendarStreakUuid == streakUuid) return

        historicalCalendarStreakUuid = streakUuid
        // The uuid is stored first, so later calls for the same streak skip the reset.
        invalidateHistoricalCalendarCache()
    }

    /**
     * The first page ignores the caller's timestamp and resumes from the cached one. Later pages
     * prefer the caller's timestamp and fall back to the cached one.
     */
    private fun resolveHistoryFetchFromTimestamp(request: StreakCalendarPageRequest): Long? =
        if (request.oldestLoadedMonth == null) {
            historicalCalendarNextFetchFromTimestamp
        } else {
            request.historyFetchFromTimestamp ?: historicalCalendarNextFetchFromTimestamp
        }

    private fun reachedBeginning(
        earliestStreakMonth: YearMonth?,
        oldestReturnedMonth: YearMonth?
    ): Boolean = when {
        // While an older page remains, the beginning is never reported as reached.
        historicalCalendarNextFetchFromTimestamp != null -> false
        // Exhausted history with no streaks at all counts as reached.
        earliestStreakMonth == null -> true
        else -> oldestReturnedMonth != null && !oldestReturnedMonth.isAfter(earliestStreakMonth)
    }

    // Once the cache grows past the threshold, only streaks started before the given date are kept.
    private fun trimHistoricalCalendarMemoryCacheIfNeeded(oldestVisibleGridStart: LocalDate) {
        // At 500 entries or fewer the cache is left untouched.
        if (historicalCalendarMemoryCache.size <= HISTORICAL_CALENDAR_HISTORY_TRIM_THRESHOLD) return

        val retainedHistory = historicalCalendarMemoryCache.filter { streak ->
            streak.started.toLocalDate().isBefore(oldestVisibleGridStart)
        }
        historicalCalendarMemoryCache.clear()
        historicalCalendarMemoryCache += retainedHistory
    }

    companion object {
        private const val HISTORICAL_CALENDAR_HISTORY_TRIM_THRESHOLD = 500
    }
}
