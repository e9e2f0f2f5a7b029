/*
 * Builds and caches per-period totals of the user's trips for the profile stats screen, and drops
 * the cache when something that affects those totals changes. loadPersonalStats either returns the
 * cached map or reads all trips on the io scheduler. extractStatsFromTrips then buckets the trips
 * into weekly, monthly and yearly date ranges, once for each activity type and once under -1 for
 * all types together. The cache map and its generation counter live in the companion object, so
 * every instance shares them. The subscriptions started in init clear that cache on trip save or
 * pull sync, on first-day-of-week changes, on unit changes and on logout, and all but the logout
 * one then emit on cacheInvalidatedSubject.
 */
package com.ixmevel.callevel.me.profile.stats

import android.content.Context

import com.ixmevel.callevel.core.authEvents.UserAuthEvent
import com.ixmevel.callevel.core.authEvents.UserAuthEvents
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.utils.DateRange
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.data.PrimaryDisplay
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.StatsBuilder
import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.trips.persistence.TripsPersister

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.time.Period
import java.time.ZoneId
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.rx2.await

/**
 * Repository implementation for accessing and managing profile statistics data.
 * Handles caching, event subscriptions, and data transformations.
 */
class ProfileStatsRepositoryImpl(
    private val tripsPersistor: TripsPersister,
    private val userSettings: UserSettings,
    private val startEndDateUtil: StartEndDateUtil,
    private val statsFormatter: StatsFormatter,
    private val statsBuilder: StatsBuilder<PersonalTotalStat>,
    private val locale: Locale,
    private val today: Date = Date(),
    logoutEvents: Observable<Unit>
) : ProfileStatsRepository {

    /**
     * The subscriptions capture lambdas that read cacheInvalidatedSubject only when they run.
     * Kotlin runs initializers in declaration order, so the property below is assigned after this
     * block.
     */
    init {
        subscribeToTripSyncEvents()
        subscribeToDayOfTheWeekPreferenceUpdates()
        subscribeToMetricUnitUpdates()
        observeLogoutEvents(logoutEvents)
    }

    /**
     * A PublishSubject does not replay, so a subscriber sees only the invalidations that happen
     * after it subscribes.
     */
    private val cacheInvalidatedSubject = PublishSubject.create<Unit>()
    override fun getCacheInvalidatedObservable(): Observable<Unit> = cacheInvalidatedSubject

    /**
     * The trip reading and the whole bucketing done in map run on the io scheduler, because
     * subscribeOn moves the upstream call there.
     */
    private fun buildStatsFromDatabase(): Single<Map<StatsTabEnum, Map<Int, List<StatEntry>>>> {
        return tripsPersistor.getAllTripsWithExtraInfo()
            .map(::extractStatsFromTrips)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Returns a map keyed by activity type value plus -1. Each list holds one StatEntry per date
     * range, in the order startEndDateUtil returned the ranges.
     */
    private fun extractStatsForTimeframe(
        trips: List<HistoricalTrip>,
        timeFrame: StatsTabEnum
    ): HashMap<Int, List<StatEntry>> {
        // Get the oldest trip to determine when the athlete started running
        val oldestTrip = trips.minByOrNull { it.startDate }
        // Show at least six years, even when the oldest trip is more recent
        var numberOfYears = 6
        if (oldestTrip != null) {
            // A missing offset counts as 0, so the stored start timestamp is used without
            // shifting.
            val startOffset = oldestTrip.utcOffset ?: 0
            // Shifting by the negated offset gives the trip's start relative to its local time
            val tripOldDate = Date(
                DateTimeUtils.shiftEpochTimestampByOffset(oldestTrip.startDate, startOffset * -1)
            ).toInstant()
            // Calendar years are counted. For example, an oldest trip in the calendar year 8 years
            // back gives 8 + 1 = 9 years. One 3 years back gives 4, which is below six, so six is
            // kept.
            val yearsSinceOldestTrip = today.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().year -
                tripOldDate.atZone(ZoneId.systemDefault()).toLocalDate().year + 1 // add 1 to get current year
            if (yearsSinceOldestTrip >= 6) {
                numberOfYears = yearsSinceOldestTrip
            }
        }

        // numberOfYears is used only for the yearly tab; weekly and monthly always cover six
        // ranges.
        val dateRanges = when (timeFrame) {
            StatsTabEnum.WEEKLY_TAB -> getLastSixWeeksDates()
            StatsTabEnum.MONTHLY_TAB -> getLastSixMonthsDates()
            StatsTabEnum.YEARLY_TAB -> startEndDateUtil.getLastNYears(numberOfYears)
        }

        // The unit flag is read once for the whole extraction, so totals built under one unit
        // setting stay cached until subscribeToMetricUnitUpdates clears them.
        val isUnitMetric = userSettings.getBoolean("units")
        val statsForActivityType = HashMap<Int, List<StatEntry>>()

        // Trips whose activityType is null form their own group. That group's entries are built
        // but never stored, yet those trips still count in the -1 totals.
        trips.groupBy { it.activityType }
            .forEach { (activityType, tripsOfType) ->
                try {
                    val entries = dateRanges.map { (startDate, endDate) ->
                        val tripsInRange = tripsOfType.filter { trip ->
                            val startOffset = trip.utcOffset ?: 0
                            val startTripMillis = DateTimeUtils.shiftEpochTimestampByOffset(trip.startDate, startOffset * -1)
                            // Ranges are half-open, so a trip starting exactly at one range's
                            // endDate falls into the next range instead of both.
                            startTripMillis >= startDate.time && startTripMillis < endDate.time
                        }
                        // A fresh total is created for every range, so a range with no trips
                        // yields a zeroed entry and every list has as many entries as dateRanges.
                        val totalStat = PersonalTotalStat().apply {
                            tripsInRange.forEach { trip -> addTripToStats(isUnitMetric, trip) }
                        }
                        StatEntry(startDate, totalStat)
                    }
                    activityType?.let { statsForActivityType[it.value] = entries }
                } catch (e: Exception) {
                    logE("Error extracting stats for time frame", e)
                }
            }

        // Stats over all activity types are stored under -1; they might be zeros if
        // trips are missing in a range.
        statsForActivityType[-1] = dateRanges.map { (startDate, endDate) ->
            val tripsInRange = trips.filter { trip ->
                val startOffset = trip.utcOffset ?: 0
                // This filter has no try block, so a failure here makes the whole Single from
                // buildStatsFromDatabase fail.
                val startTripMillis = DateTimeUtils.shiftEpochTimestampByOffset(trip.startDate, startOffset * -1)
                startTripMillis >= startDate.time && startTripMillis < endDate.time
            }
            val totalStat = PersonalTotalStat().apply {
                tripsInRange.forEach { trip -> addTripToStats(isUnitMetric, trip) }
            }
            StatEntry(startDate, totalStat)
        }

        return statsForActivityType
    }

    private fun extractStatsFromTrips(trips: List<HistoricalTrip>): Map<StatsTabEnum, Map<Int, List<StatEntry>>> {
        val statsDictionary = HashMap<StatsTabEnum, Map<Int, List<StatEntry>>>()
        // With no trips the map stays empty. loadPersonalStats treats an empty map like no cache,
        // so every call reads the database again until trips exist.
        if (trips.isNotEmpty()) {
            statsDictionary[StatsTabEnum.WEEKLY_TAB] = extractStatsForTimeframe(trips, StatsTabEnum.WEEKLY_TAB)
            statsDictionary[StatsTabEnum.MONTHLY_TAB] = extractStatsForTimeframe(trips, StatsTabEnum.MONTHLY_TAB)
            statsDictionary[StatsTabEnum.YEARLY_TAB] = extractStatsForTimeframe(trips, StatsTabEnum.YEARLY_TAB)
        }
        return statsDictionary
    }

    override fun getLastSixMonthsDates(): List<DateRange> = startEndDateUtil.getLastNMonths(6)

    override fun getLastSixWeeksDates(): List<DateRange> = startEndDateUtil.getLastNWeeks(6)

    override fun loadPersonalStats(): Single<Map<StatsTabEnum, Map<Int, List<StatEntry>>>> {
        // The generation is captured before building. If clearMemoryCache runs meanwhile, for
        // example moving the counter from 3 to 4, the result still reaches this caller but is not
        // cached.
        val generation = cacheGeneration.get()
        // The volatile field is read once, so a clear that happens after this line does not affect
        // the Single returned here.
        val statsFromCache = statsDictionary

        return if (statsFromCache.isNullOrEmpty()) {
            buildStatsFromDatabase()
                .doOnError { error -> logE("Error ", error) }
                .doOnSuccess {
                    // Both this check-and-write and the increment-and-null in clearMemoryCache
                    // lock the same object, so a stale build can never write after a clear.
                    synchronized(cacheGeneration) {
                        if (cacheGeneration.get() == generation) statsDictionary = it
                    }
                }
        } else {
            // Returns the snapshot taken above, without touching the database.
            Single.fromCallable { statsFromCache }
        }
    }

    private fun loadSelectedStatsMetrics(): Metrics {
        // Defaults are the weekly tab, -1 for all activity types, and distance.
        val selectedTimeFrame = userSettings.getInt("PrefSelectedTimeFrame", StatsTabEnum.WEEKLY_TAB.index)
        val selectedActivityType = userSettings.getInt("PrefSelectedActivityType", -1)
        val selectedStatsType = userSettings.getInt("PrefSelectedStatsType", StatsType.DISTANCE.index)
        return Metrics(
            StatsTabEnum.fromInt(selectedTimeFrame),
            selectedActivityType,
            StatsType.fromInt(selectedStatsType)
        )
    }

    override fun getSelectedStatsMetrics(): Metrics = loadSelectedStatsMetrics()

    override fun getSelectedTabStats(
        selectedTimeFrame: StatsTabEnum,
        selectedActivityType: Int
    ): Single<List<PersonalTotalStat>> {
        // A missing tab or activity type gives an empty list rather than an error; an empty cache
        // map, for example, always yields an empty list.
        return loadPersonalStats()
            .map { stats ->
                stats[selectedTimeFrame]?.get(selectedActivityType)?.map { it.totalStat } ?: emptyList()
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Suspends on the Single, so a failure while building the stats is thrown from this call.
     */
    override suspend fun getThisAndLastWeekStats(): ThisAndLastWeekProfileStatsResult {
        val weeklyStats = loadPersonalStats().await()[StatsTabEnum.WEEKLY_TAB]?.get(-1)
        // Only the two most recent weekly entries of the all-activity totals (-1) are used. Index 0
        // is read as this week and index 1 as last week.
        val weekStarts = getLastSixWeeksDates().map { (startDate, _) -> startDate }
        // The code checks the order of the ranges instead of assuming it. If the first start is
        // earlier than the last, the list runs oldest first, and the last two entries reversed
        // give this week then last week. With fewer than two ranges it falls back to take(2).
        val oldestFirst = weekStarts.size > 1 && weekStarts.first().before(weekStarts.last())
        val thisAndLastWeeks = if (oldestFirst) weeklyStats?.takeLast(2)?.reversed() else weeklyStats?.take(2)

        // Missing entries fall back to an empty total, so both weeks always get formatted values.
        val thisWeekTotals = thisAndLastWeeks?.getOrNull(0)?.totalStat ?: PersonalTotalStat()
        val thisWeekStats = statsFormatter.getFormattedStats(statsBuilder.build(thisWeekTotals))

        val lastWeekTotals = thisAndLastWeeks?.getOrNull(1)?.totalStat ?: PersonalTotalStat()
        val lastWeekStats = statsFormatter.getFormattedStats(statsBuilder.build(lastWeekTotals))

        return ThisAndLastWeekProfileStatsResult(
            thisWeekTotals,
            thisWeekStats,
            lastWeekTotals,
            lastWeekStats,
            userSettings.getBoolean("units")
        )
    }

    /**
     * Stores the enum indices under the keys that loadSelectedStatsMetrics reads back through
     * fromInt.
     */
    override fun saveSelectedStats(values: Metrics) {
        userSettings.setInt("PrefSelectedTimeFrame", values.selectedTimeSegment.index)
        userSettings.setInt("PrefSelectedActivityType", values.selectedActivityType)
        userSettings.setInt("PrefSelectedStatsType", values.selectedStatsType.index)
    }

    override fun lastNYearsDates(): Single<List<DateRange>> {
        return tripsPersistor.getOldestTripStartDate()
            .map {
                var correctedYears = 6
                // -1 marks that no trip exists, in which case six years are kept.
                if (it != -1.toLong()) {
                    // Counts calendar years including the current one. An oldest trip ten calendar
                    // years back gives 11, and one two years back gives 3, so six is kept.
                    val numberOfYears = today.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().year -
                        Date(it).toInstant().atZone(ZoneId.systemDefault()).toLocalDate().year + 1 // add 1 to get current year
                    if (numberOfYears >= 6) correctedYears = numberOfYears
                }
                startEndDateUtil.getLastNYears(correctedYears)
            }
            .onErrorReturn {
                logE("Error while fetching oldest trip date", it)
                startEndDateUtil.getLastNYears(6)
            }
            .subscribeOn(Schedulers.io())
    }

    override fun clearMemoryCache(): Completable {
        // Runs only when the Completable is subscribed. Raising the generation makes any build
        // still in flight skip its cache write.
        return Completable.fromAction {
            synchronized(cacheGeneration) {
                cacheGeneration.incrementAndGet()
                statsDictionary = null
            }
        }
    }

    /**
     * Observes logout events to clear cached stats data when users log out.
     *
     * @param logoutEvents Observable emitting logout events
     */
    private fun observeLogoutEvents(logoutEvents: Observable<Unit>) {
        // Clearing runs on the main thread. switchMapCompletable drops a pending clear when a
        // newer logout arrives.
        logoutEvents
            .observeOn(AndroidSchedulers.mainThread())
            .switchMapCompletable { clearMemoryCache() }
            .subscribe(
                RxUtils.LogErrorObserver<Any>(
                    ProfileStatsRepositoryImpl::class.java.simpleName,
                    "Error receiving logout event"
                )
            )
    }

    /**
     * Listens for changes to the first day of week preference, clears the cached stats and
     * signals the invalidation. Skips the initial emission.
     */
    private fun subscribeToDayOfTheWeekPreferenceUpdates() {
        // The week buckets depend on the first day of the week, so cached weekly totals are stale
        // once it changes.
        userSettings.getIntObservableForKey("firstDayOfWeek")
            .skip(1)
            .flatMapCompletable {
                clearMemoryCache()
                    .doOnComplete { cacheInvalidatedSubject.onNext(Unit) }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                RxUtils.LogErrorObserver<Any>(
                    ProfileStatsRepositoryImpl::class.java.simpleName,
                    "Error getting push or pull sync events"
                )
            )
    }

    /**
     * Listens for changes to measurement unit preference (Metric vs Imperial).
     * Clears the cached stats and signals the invalidation when the unit system changes.
     */
    private fun subscribeToMetricUnitUpdates() {
        // Totals are summed with the unit flag read in extractStatsForTimeframe, so a unit change
        // requires a rebuild.
        userSettings.getBooleanObservableForKey("units")
            .skip(1)
            .flatMapCompletable {
                clearMemoryCache()
                    .doOnComplete { cacheInvalidatedSubject.onNext(Unit) }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                RxUtils.LogErrorObserver<Any>(
                    ProfileStatsRepositoryImpl::class.java.simpleName,
                    "Error clearing memory"
                )
            )
    }

    /**
     * Subscribes to trip save and pull sync completion events to keep stats up-to-date.
     * Uses throttling to prevent excessive cache invalidations from rapid successive events.
     */
    private fun subscribeToTripSyncEvents() {
        val activitySaved = TripsModule.getActivitySavedObservable()
        val activityPullSyncComplete = TripsModule.getActivityPullSyncComplete()
        // throttleLatest over 2500 ms lets the first event through at once and collapses later
        // ones to the latest at the window's end. Saves at 0 s, 1 s and 2 s clear the cache at 0 s
        // and again at 2.5 s.
        activitySaved.mergeWith(activityPullSyncComplete)
            .throttleLatest(500 * 5, TimeUnit.MILLISECONDS)
            .flatMapCompletable {
                clearMemoryCache()
                    .doOnComplete { cacheInvalidatedSubject.onNext(Unit) }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                RxUtils.LogErrorObserver<Any>(
                    ProfileStatsRepositoryImpl::class.java.simpleName,
                    "Error getting push or pull sync events"
                )
            )
    }

    companion object {
        /**
         * Holds the one instance that getInstance returns.
         */
        private lateinit var sharedInstance: ProfileStatsRepository

        @Volatile
        private var statsDictionary: Map<StatsTabEnum, Map<Int, List<StatEntry>>>? = null

        /**
         * Counts clears and is also the lock object for cache writes.
         */
        private val cacheGeneration = AtomicInteger()

        fun getInstance(context: Context): ProfileStatsRepository {
            // Dependencies come from the context on the first call only; later calls return the
            // stored instance and do not use their context.
            if (!::sharedInstance.isInitialized) {
                val tripsPersistor = TripsModule.getTripsPersister()
                // map {} turns each logout event into Unit to match the constructor's
                // Observable<Unit>.
                val logoutEvents = UserAuthEvents.getInstance().eventsRx.ofType(UserAuthEvent.UserLoggedOut::class.java).map {}
                val settings = UserSettingsFactory.getInstance(context)
                sharedInstance = ProfileStatsRepositoryImpl(
                    tripsPersistor = tripsPersistor,
                    startEndDateUtil = StartEndDateUtilImpl(settings),
                    userSettings = settings,
                    statsFormatter = StatsFormatterFactory.getFormatter(PrimaryDisplay.PACE, context),
                    statsBuilder = PersonalTotalStatsBuilder,
                    locale = LocaleFactory.provider(context).systemLocale,
                    logoutEvents = logoutEvents
                )
            }
            return sharedInstance
        }
    }
}
