/*
 * Builds a paged month history for the streak calendar, adding older months page by page. For each
 * page, the repository supplies month skeletons, which are appended as Loading at once. A
 * coroutine then loads activity days and streak week flames concurrently and merges each result
 * into the month with the same yearMonth. The streak page returns a cursor,
 * nextHistoryFetchFromTimestamp, which the next page request carries forward. refresh clears the
 * cursor, the repository cache and the state before loading again, and hasRecoverableFailure
 * combines the last page's outcome with the per-month load states.
 */
package com.ixmevel.callevel.streaks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.ixmevel.callevel.streaks.CalendarUiState
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.data.model.StreakCalendarPageRequest
import com.ixmevel.callevel.streaks.data.repository.StreakCalendarRepository
import com.ixmevel.callevel.streaks.ui.model.CalendarSliceLoadState
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakCalendarHistoryMonthState
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakCalendarWeek
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakMonthCalendar
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * True when there is a top-level error or any month failed to load activities or streak weeks.
 */
internal fun StreakCalendarHistoryUiState.hasRecoverableFailure(): Boolean =
    error != null || months.any { month ->
        month.activityLoadState == CalendarSliceLoadState.Error ||
            month.streakWeeksLoadState == CalendarSliceLoadState.Error
    }

/**
 * Maps one loaded [CalendarUiState.MonthCalendar] to an initial [StreakCalendarHistoryUiState]
 * representing one loaded anchor month.
 */
internal fun CalendarUiState.MonthCalendar?.toInitialHistoryUiState(): StreakCalendarHistoryUiState =
    StreakCalendarHistoryUiState(
        months = this?.let { listOf(it.toHistoryMonthState()) } ?: emptyList(),
        currentWeekStart = this?.currentWeekStart,
        currentWeekEndExclusive = this?.currentWeekEndExclusive,
        completedCurrentWeek = this?.completedCurrentWeek ?: false,
        isInitialLoading = this == null,
        isLoadingOlder = false,
        reachedBeginning = false,
        error = null,
    )

/**
 * Copies the seeded month together with both of its load states, so a month that is already loaded
 * stays Loaded.
 */
private fun CalendarUiState.MonthCalendar.toHistoryMonthState(): StreakCalendarHistoryMonthState =
    StreakCalendarHistoryMonthState(
        month = month,
        activityLoadState = activityLoadState,
        streakWeeksLoadState = streakWeeksLoadState,
    )

/**
 * Replaces only the days of each week whose weekStart also appears in source; unmatched weeks and
 * every other week field are kept. If source repeats a weekStart, associateBy keeps the last one.
 */
internal fun StreakMonthCalendar.withActivityDaysFrom(source: StreakMonthCalendar): StreakMonthCalendar {
    val weeksByStart = source.weeks.associateBy(StreakCalendarWeek::weekStart)
    return copy(
        weeks = weeks.map { week ->
            weeksByStart[week.weekStart]?.let { refreshed ->
                week.copy(days = refreshed.days)
            } ?: week
        },
    )
}

/**
 * Same matching as withActivityDaysFrom, but it takes only weekFlame, so the activity and streak
 * merges do not overwrite each other's fields.
 */
internal fun StreakMonthCalendar.withWeekFlamesFrom(source: StreakMonthCalendar): StreakMonthCalendar {
    val weeksByStart = source.weeks.associateBy(StreakCalendarWeek::weekStart)
    return copy(
        weeks = weeks.map { week ->
            weeksByStart[week.weekStart]?.let { refreshed ->
                week.copy(weekFlame = refreshed.weekFlame)
            } ?: week
        },
    )
}

internal fun StreakMonthCalendar.toLoadingHistoryMonthState(): StreakCalendarHistoryMonthState =
    StreakCalendarHistoryMonthState(
        month = this,
        activityLoadState = CalendarSliceLoadState.Loading,
        streakWeeksLoadState = CalendarSliceLoadState.Loading,
    )

/**
 * Uses the device's default time zone, so the same Date can map to a different day on devices in
 * other zones.
 */
internal fun Date.toLocalDate(): LocalDate = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

class StreakCalendarHistoryViewModel(
	private val streakStats: StreakStats,
	private val streakCalendarRepository: StreakCalendarRepository,
	private val startEndDateUtil: StartEndDateUtil,
	private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
	private val initialMonthCount: Int = 3,
	private val pageMonthCount: Int = 3,
	initialMonth: CalendarUiState.MonthCalendar? = null,
) : ViewModel() {

	// Default argument for refresh; each refresh call replaces it with the month it was given.
	private var seededInitialMonth: CalendarUiState.MonthCalendar? = initialMonth

	// With no seed, the state has no months and isInitialLoading is true; with a seed, it has that
	// one month and isInitialLoading is false.
	private val _uiState = MutableStateFlow(initialMonth.toInitialHistoryUiState())
	val uiState: StateFlow<StreakCalendarHistoryUiState> = _uiState.asStateFlow()

	// Null for the first page and after refresh. It changes only when a streak page succeeds, so a
	// failed page asks for the same range again next time.
	private var nextHistoryFetchFromTimestamp: Long? = null
	private var hasStartedInitialLoad = false
	// Job of the most recent page load, whether it came from loadInitial or loadOlder; refresh and
	// hasRecoverableFailure both treat an active job as busy.
	private var refreshJob: Job? = null
	private var refreshStatus: RefreshStatus = RefreshStatus.NotLoaded

	init {
		loadInitial()
	}

	// Without a seed, oldestLoadedMonth is null and initialMonthCount months are requested (3 by
	// default). With a seed, its yearMonth is passed as the oldest month and only pageMonthCount
	// are requested.
	fun loadInitial() {
		if (hasStartedInitialLoad) {
			return
		}

		hasStartedInitialLoad = true
		val currentState = _uiState.value
		loadMonthPage(
			oldestLoadedMonth = currentState.months.lastOrNull()?.month?.yearMonth,
			monthsToLoad = if (currentState.months.isEmpty()) {
				initialMonthCount
			} else {
				pageMonthCount
			},
		)
	}

	// Refuses while any load flag is set, after reachedBeginning, or when there is no month to
	// page from. New pages are appended at the end, so the last entry is taken as the oldest
	// loaded month.
	fun loadOlder() {
		val currentState = _uiState.value
		if (
			currentState.isInitialLoading ||
			currentState.isLoadingOlder ||
			currentState.reachedBeginning ||
			currentState.months.isEmpty()
		) {
			return
		}

		loadMonthPage(
			oldestLoadedMonth = currentState.months.last().month.yearMonth,
			monthsToLoad = pageMonthCount,
		)
	}

	// Ignored while any page load runs, so an in-flight page never mixes into a reset state.
	fun refresh(initialMonth: CalendarUiState.MonthCalendar? = seededInitialMonth) {
		if (refreshJob?.isActive == true) {
			return
		}

		seededInitialMonth = initialMonth
		hasStartedInitialLoad = false
		nextHistoryFetchFromTimestamp = null
		refreshStatus = RefreshStatus.NotLoaded
		// Cleared before loadInitial, so the new first page is requested after the cache is
		// invalidated.
		streakCalendarRepository.invalidateHistoricalCalendarCache()
		_uiState.value = initialMonth.toInitialHistoryUiState()
		loadInitial()
	}

	// Returns false while a load is running; afterwards it is true if the last page failed or any
	// failure remains in the state.
	fun hasRecoverableFailure(): Boolean =
		refreshJob?.isActive != true && (
			refreshStatus == RefreshStatus.RecoverableFailure ||
				_uiState.value.hasRecoverableFailure()
		)

	// Skeletons are fetched and shown synchronously before the coroutine starts. The page request
	// captures the cursor as it is at call time.
	private fun loadMonthPage(oldestLoadedMonth: YearMonth?, monthsToLoad: Int) {
		val monthSkeletons = streakCalendarRepository.getHistoricalMonthSkeletons(
			oldestLoadedMonth = oldestLoadedMonth,
			monthsToLoad = monthsToLoad,
		)

		appendLoadingMonths(monthSkeletons)

		val pageRequest = StreakCalendarPageRequest(
			streakStats = streakStats,
			oldestLoadedMonth = oldestLoadedMonth,
			nextHistoryFetchFromTimestamp = nextHistoryFetchFromTimestamp,
			thisWeekStart = startEndDateUtil.thisWeekStart,
			thisWeekEnd = startEndDateUtil.thisWeekEnd,
			monthsToLoad = monthsToLoad,
		)

		// The finally block clears both loading flags even if the job is cancelled or a loader
		// throws.
		refreshJob = viewModelScope.launch(dispatcher) {
			try {
				// Load activity and streak data concurrently.
				val (activityLoaded, streakLoaded) = coroutineScope {
					val activityDeferred = async {
						loadActivitySlices(monthSkeletons)
					}
					val streakDeferred = async {
						loadStreakSlices(monthSkeletons, pageRequest)
					}

					activityDeferred.await() to streakDeferred.await()
				}
				// Succeeded only when every month's activity and the whole streak page loaded.
				refreshStatus = if (activityLoaded && streakLoaded) {
					RefreshStatus.Succeeded
				} else {
					RefreshStatus.RecoverableFailure
				}
			} finally {
				_uiState.update {
					it.copy(
						isInitialLoading = false,
						isLoadingOlder = false,
					)
				}
			}
		}
	}

	// isLoadingOlder is read before the append, so only the first page sets isInitialLoading.
	// distinctBy keeps the first entry for each yearMonth, so a month already present keeps its
	// current state instead of a Loading skeleton.
	private fun appendLoadingMonths(monthSkeletons: List<StreakMonthCalendar>) {
		_uiState.update { currentState ->
			val isLoadingOlder = currentState.months.isNotEmpty()

			currentState.copy(
				months = (currentState.months + monthSkeletons.map { it.toLoadingHistoryMonthState() })
					.distinctBy { it.month.yearMonth },
				currentWeekStart = currentState.currentWeekStart ?: startEndDateUtil.thisWeekStart.toLocalDate(),
				currentWeekEndExclusive = currentState.currentWeekEndExclusive ?: startEndDateUtil.thisWeekEnd.toLocalDate(),
				// Keep the current-week fact once known; later page requests should not reset it.
				completedCurrentWeek = if (currentState.currentWeekStart != null) {
					// Keeps the current-week fact once known; it is computed only while
					// currentWeekStart is still null.
					currentState.completedCurrentWeek
				} else {
					streakStats.completedThisWeek(
						startEndDateUtil.thisWeekStart,
						startEndDateUtil.thisWeekEnd,
					)
				},
				isInitialLoading = !isLoadingOlder,
				isLoadingOlder = isLoadingOlder,
				error = null,
			)
		}
	}

	// Loads months one at a time; a failure in one month does not stop the rest, and any failure
	// makes the result false.
	private suspend fun loadActivitySlices(
		monthSkeletons: List<StreakMonthCalendar>,
	): Boolean {
		var completed = true
		monthSkeletons.forEach { monthSkeleton ->
			try {
				val loadedMonth = streakCalendarRepository.loadActivityIntoMonthCalendar(monthSkeleton)
				updateMonthState(loadedMonth) { currentMonth ->
					currentMonth.copy(
						month = currentMonth.month.withActivityDaysFrom(loadedMonth),
						activityLoadState = CalendarSliceLoadState.Loaded,
					)
				}
			} catch (exception: Exception) {
				logE(exception)
				completed = false
				// The month keeps its skeleton days, and only its activity state is set to Error.
				updateMonthState(monthSkeleton) { currentMonth ->
					// Keep this month's streak result isolated if only its activity fails.
					currentMonth.copy(activityLoadState = CalendarSliceLoadState.Error)
				}
			}
		}

		return completed
	}

	// Makes one repository call for the whole page. On failure, it sets the top-level error, marks
	// every requested month's streak state as Error, and leaves the cursor unchanged.
	private suspend fun loadStreakSlices(
		monthSkeletons: List<StreakMonthCalendar>,
		pageRequest: StreakCalendarPageRequest,
	): Boolean {
		return try {
			val streakPage = streakCalendarRepository.loadStreakWeeksIntoHistoricalMonths(
				monthTemplates = monthSkeletons,
				pageRequest = pageRequest,
			)
			nextHistoryFetchFromTimestamp = streakPage.nextHistoryFetchFromTimestamp
			_uiState.update { currentState ->
				val fetchedMonthsByYearMonth = streakPage.months.associateBy { it.yearMonth }
				val requestedYearMonths = monthSkeletons.map { it.yearMonth }

				// Requested months that the page did not return are dropped. For example, if
				// March, February and January are requested and only March and February come back,
				// January is removed even if its activity has already loaded.
				currentState.copy(
					months = currentState.months
						.filterNot { month ->
							month.month.yearMonth in requestedYearMonths &&
								month.month.yearMonth !in fetchedMonthsByYearMonth.keys
						}
						.map { currentMonth ->
							val loadedMonth = fetchedMonthsByYearMonth[currentMonth.month.yearMonth]
							if (loadedMonth == null) {
								// Months the page did not return keep their current state.
								currentMonth
							} else {
								currentMonth.copy(
									month = currentMonth.month.withWeekFlamesFrom(loadedMonth),
									streakWeeksLoadState = CalendarSliceLoadState.Loaded,
								)
							}
						},
					reachedBeginning = streakPage.reachedBeginning,
					error = null,
				)
			}
			true
		} catch (exception: Exception) {
			logE(exception)
			// This error stays until the next page append or a successful streak page clears it.
			_uiState.update {
				it.copy(
					error = exception,
				)
			}
			monthSkeletons.forEach { monthSkeleton ->
				updateMonthState(monthSkeleton) { currentMonth ->
					currentMonth.copy(streakWeeksLoadState = CalendarSliceLoadState.Error)
				}
			}
			false
		}
	}

	// Matches by yearMonth and does nothing if the month is no longer in the list, for example
	// after the streak merge dropped it.
	private fun updateMonthState(
		monthSkeleton: StreakMonthCalendar,
		update: (StreakCalendarHistoryMonthState) -> StreakCalendarHistoryMonthState,
	) {
		_uiState.update { currentState ->
			currentState.copy(
				months = currentState.months.map { currentMonth ->
					if (currentMonth.month.yearMonth == monthSkeleton.yearMonth) {
						update(currentMonth)
					} else {
						currentMonth
					}
				},
			)
		}
	}

	// NotLoaded from construction or refresh until a page load finishes; afterwards it holds only
	// the latest page's outcome.
	private sealed interface RefreshStatus {
		data object NotLoaded : RefreshStatus
		data object Succeeded : RefreshStatus
		data object RecoverableFailure : RefreshStatus
	}
}
