/*
 * Builds chart data for an insights screen from stored trips and weight history, running its work
 * on an injected dispatcher that defaults to IO. generateChartData loads all trips once and
 * filters them by start date and activity. It groups them into weekly, monthly or yearly buckets
 * keyed by each bucket's start in epoch milliseconds, and caches the resulting map per filter and
 * activity. generateLocalizedTimeData turns those cached keys into axis labels, so it must run
 * after generateChartData for the same pair. It also reads the month-or-year flag that the latest
 * lifetime build set. Weight chart data is built and cached separately.
 */
package com.ixmevel.callevel.me.insights.data

import android.content.Context
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.core.type.TimeFrameFilterEnum
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.stats.StatsSettings
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.extensions.getActivityIsDistanceBased
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.FeedbackChoice
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.ixmevel.callevel.trips.util.ActivityTypeComparator
import com.ixmevel.callevel.trips.weight.persistence.WeightPersistor
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * activityComparator orders activity ordinals only in getTrackedActivityTypes; locale is used for
 * every date label this class formats.
 */
internal class InsightsDataRepoImpl constructor(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val tripsPersistor: TripsPersister,
    private val weightPersistor: WeightPersistor,
    private val statsSettings: StatsSettings,
    private val activityComparator: Comparator<Int>,
    val locale: Locale
) : InsightsDataRepository {

    companion object {
        /**
         * Sentinel activity value meaning no activity filter: getFilteredTrips matches every trip
         * for it, and getTrackedActivityTypes puts it first.
         */
        const val ALL_ACTIVITY_TYPES = -1
        /**
         * Trips whose averagePace is zero, negative, or at least this value are left out of the
         * pace average in getAveragePaceForTrips.
         */
        const val AVERAGE_PACE_UPPER_LIMIT_SECONDS_PER_METER = 4.47
        @JvmStatic
        fun newInstance(context: Context): InsightsDataRepository {
            return InsightsDataRepoImpl(
                tripsPersistor = TripsModule.getTripsPersister(),
                weightPersistor = TripsModule.getWeightPersistor(),
                statsSettings = PreferencesModule.statsSettings(context),
                activityComparator = ActivityTypeComparator(
                    LocaleFactory.provider(context).systemLocale,
                    context
                ),
                locale = LocaleFactory.provider(context).systemLocale
            )
        }
    }

    /**
     * Set on the first generateWeightsChartData call and never cleared here, so later calls return
     * the same data even if the unit setting changes.
     */
    private var weightChartCache: ChartAxisData.Weight? = null // Cached to avoid having to repeadly fetch it
    /**
     * Loaded once by getFilteredTrips and sorted ascending by start time. getTimeRange reads its
     * first entry as the lifetime start, so it stays null until a chart has been generated.
     */
    var allTrips: List<HistoricalTrip>? = null // Cached to avoid having to repeadly fetch it
    /**
     * Shared between generateChartData and generateLocalizedTimeData; it reflects only the most
     * recent LIFETIME build, whichever activity that build was for.
     */
    var shouldLifeTimeFilterUseMonths = false // Whether the lifetime filter breaks the data down by month
    /**
     * Keyed as filter name, a dash and the activity value, e.g. LIFETIME-2, or ONE_MONTH--1 for
     * all activities. Values keep bucket insertion order because mutableMapOf builds a
     * LinkedHashMap, and the label code depends on that order.
     */
    val cacheMap: MutableMap<String, Map<Long, InsightsChartsTimePeriodData>> = mutableMapOf()
    /**
     * Uses the same keys as cacheMap and holds labels built from that entry's keys, in the same
     * order.
     */
    val timeAxisLabelsCacheMap: MutableMap<String, List<String>> = mutableMapOf()

    override suspend fun generateChartData(
        currentActivity: Int,
        filter: TimeFrameFilterEnum
    ): Map<Long, InsightsChartsTimePeriodData> {
        return withContext(ioDispatcher) {
            // This key must match the one built in generateLocalizedTimeData, which reads this
            // map.
            val cacheKey = filter.name + "-" + currentActivity
            val cacheHit = cacheMap[cacheKey]
            if (cacheHit != null) {
                return@withContext cacheHit
            }
            val oldestTripStartDate = getDateRangeStartDate(filter)
            val filteredTrips = getFilteredTrips(oldestTripStartDate, currentActivity)
            // An empty map is cached too, so a filter with no trips is not queried again, and
            // generateLocalizedTimeData then yields no labels for it.
            if (filteredTrips.isEmpty()) {
                cacheMap[cacheKey] = mapOf() // Keep track of the fact that we've cached the fact there is no data
                return@withContext mapOf()
            }

            val chartDataMonthsToTotalPace: MutableMap<Long, InsightsChartsTimePeriodData> = mutableMapOf()
            val nowCal = Calendar.getInstance()

            when (filter) {
                TimeFrameFilterEnum.LIFETIME -> {
                    // If it's less than 12 months we want to break down the data by month instead of by year.
                    // This filter determines the flow to be used for this filter type.
                    if (getMonthsBetweenStartAndEnd(filteredTrips) < 12) {
                        // Only reached when the first and last trips fall in the same calendar
                        // year, because getMonthsBetweenStartAndEnd counts whole years. The months
                        // then run from January of that year.
                        shouldLifeTimeFilterUseMonths = true
                        val lastTripYearCal = Calendar.getInstance().apply { time = filteredTrips.last().startTime }
                        // When the last trip is in the current year, the axis ends at this month.
                        // For an older year it ends at the last trip's month, e.g. a last trip in
                        // May 2019 gives January to May 2019.
                        val monthsEndCal =
                            if (lastTripYearCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) nowCal else lastTripYearCal
                        getCurrentYearsData(monthsEndCal, filteredTrips, chartDataMonthsToTotalPace, currentActivity)
                    } else { // Yearly data from the year of the first trip through the year of the last trip
                        shouldLifeTimeFilterUseMonths = false
                        val firstTripCal = Calendar.getInstance().apply {
                            time = filteredTrips.firstOrNull()?.startTime ?: Date(0)
                        }
                        val lastTripCal = Calendar.getInstance().apply {
                            time = filteredTrips.lastOrNull()?.startTime ?: Date(0)
                        }
                        getLifetimeData(firstTripCal, lastTripCal, filteredTrips, chartDataMonthsToTotalPace, currentActivity)
                    }
                }
                TimeFrameFilterEnum.ONE_MONTH -> {
                    // today's date - 28 days * 1 month, in weekly sets of data
                    getMonthsData(1, nowCal, filteredTrips, chartDataMonthsToTotalPace, currentActivity, isMetric())
                }
                TimeFrameFilterEnum.THREE_MONTHS -> {
                    // today's date - 28 days * 3 months, in weekly sets of data
                    getMonthsData(3, nowCal, filteredTrips, chartDataMonthsToTotalPace, currentActivity, isMetric())
                }
                TimeFrameFilterEnum.CURRENT_YEAR -> {
                    getCurrentYearsData(nowCal, filteredTrips, chartDataMonthsToTotalPace, currentActivity)
                }
            }
            // The map is cached only once every bucket has been filled.
            cacheMap[cacheKey] = chartDataMonthsToTotalPace
            return@withContext chartDataMonthsToTotalPace
        }
    }

    /**
     * Adds one bucket per calendar year from the first trip's year to the last trip's year
     * inclusive, keyed by January 1. Years without trips get all-zero data, e.g. trips in 2018 and
     * 2021 give four buckets.
     */
    internal fun getLifetimeData(
        firstTripCal: Calendar,
        lastTripCal: Calendar,
        filteredTrips: List<HistoricalTrip>,
        chartDataMonthsToTotalPace: MutableMap<Long, InsightsChartsTimePeriodData>,
        currentActivity: Int
    ) {
        val firstTripYear = firstTripCal.get(Calendar.YEAR)
        val lastTripYear = lastTripCal.get(Calendar.YEAR)

        for (year in firstTripYear..lastTripYear) {
            val dateRangeStart =
                Calendar.getInstance().apply { set(year, Calendar.JANUARY, 1, 0, 0, 0) }.getTime()
            val dateRangeEnd =
                Calendar.getInstance().apply { set(year, Calendar.DECEMBER, 31, 23, 59, 59) }
                    .getTime()
            // Both bounds are inclusive, so a trip in the last second of December 31 still counts
            // for that year.
            val filteredAndRefineTrips = filteredTrips.filter { trip ->
                trip.startTime.time >= dateRangeStart.time && trip.startTime.time <= dateRangeEnd.time
            }

            chartDataMonthsToTotalPace[dateRangeStart.time] =
                getChartsTimePeriodDataFromFilteredData(filteredAndRefineTrips, currentActivity, isMetric())
        }
    }

    /**
     * Adds one monthly bucket from January of nowCal's year through nowCal's month, each keyed by
     * the first of the month.
     */
    internal fun getCurrentYearsData(
        nowCal: Calendar,
        filteredTrips: List<HistoricalTrip>,
        chartDataMonthsToTotalPace: MutableMap<Long, InsightsChartsTimePeriodData>,
        currentActivity: Int
    ) {
        val currentYear = nowCal.get(Calendar.YEAR)
        val currentYearJanFirst =
            Calendar.getInstance().apply { set(currentYear, Calendar.JANUARY, 1, 0, 0, 0) }
        // Calendar.MONTH is zero-based, so a nowCal in March gives 3 buckets: January, February
        // and March.
        val monthsToCheck = nowCal.get(Calendar.MONTH) + 1

        for (i in 0 until monthsToCheck) {
            val dateRangeStart =
                Calendar.getInstance().apply { time = currentYearJanFirst.time; add(Calendar.MONTH, i) }.time
            // Adding one month and then subtracting one millisecond gives the last instant of the
            // month whatever its length, e.g. February 29 in a leap year.
            val dateRangeEnd =
                Calendar.getInstance().apply { time = dateRangeStart; add(Calendar.MONTH, 1); add(Calendar.MILLISECOND, -1) }.time
            val filteredAndRefineTrips = filteredTrips.filter { trip ->
                trip.startTime.time >= dateRangeStart.time && trip.startTime.time <= dateRangeEnd.time
            }

            chartDataMonthsToTotalPace[dateRangeStart.time] =
                getChartsTimePeriodDataFromFilteredData(filteredAndRefineTrips, currentActivity, isMetric())
        }
    }

    /**
     * Fills weekly buckets from monthsBack times 28 days ago up to now, each keyed by its week's
     * start.
     */
    internal fun getMonthsData(
        monthsBack: Int,
        nowCal: Calendar,
        filteredTrips: List<HistoricalTrip>,
        chartDataMonthsToTotalPace: MutableMap<Long, InsightsChartsTimePeriodData>,
        currentActivity: Int,
        isMetric: Boolean
    ) {
        // This calendar is both the loop cursor and the source of each key, so it is advanced in
        // place at the end of each pass.
        val dateRangeStartCalendar = getMonthsAgoDateRangeStart(monthsBack)

        // The bucket starting at today's midnight is still before now. One month therefore yields
        // five buckets, starting 28, 21, 14, 7 and 0 days ago, and three months yield thirteen.
        while (dateRangeStartCalendar.before(nowCal) || dateRangeStartCalendar == nowCal) {
            // Each end falls six days after its start at the end of that day, so adjacent weeks do
            // not overlap.
            val dateRangeEndCalendar = Calendar.getInstance().apply {
                time = dateRangeStartCalendar.time
                add(Calendar.DATE, 6)
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
                set(Calendar.MILLISECOND, 59)
            }

            val filteredAndRefineTrips = filteredTrips.filter { trip ->
                trip.startTime.time >= dateRangeStartCalendar.time.time && trip.startTime.time <= dateRangeEndCalendar.time.time
            }

            // Don't limit time data points.
            chartDataMonthsToTotalPace[dateRangeStartCalendar.time.time] =
                getChartsTimePeriodDataFromFilteredData(filteredAndRefineTrips, currentActivity, isMetric)
            dateRangeStartCalendar.add(Calendar.DATE, 7)
        }
    }

    /**
     * Returns today's local midnight minus 28 days per month. The same calculation feeds
     * getDateRangeStartDate, so the trip filter and the first weekly bucket agree.
     */
    private fun getMonthsAgoDateRangeStart(monthsBack: Int): Calendar {
        return Calendar.getInstance().apply {
            add(Calendar.DATE, monthsBack * -28) //using 28 instead of 30 to make sure we stay even on the weeks
            this[Calendar.HOUR_OF_DAY] = 0
            this[Calendar.MINUTE] = 0
            this[Calendar.SECOND] = 0
            this[Calendar.MILLISECOND] = 0
        }
    }

    /**
     * Counts only the difference between calendar years, times 12, and expects a non-empty list
     * sorted by start time. For example, trips in December 2020 and January 2021 give 12, while
     * January to December of one year give 0.
     */
    internal fun getMonthsBetweenStartAndEnd(filteredTrips: List<HistoricalTrip>): Int {
        val firstTipCal = Calendar.getInstance().apply { time = filteredTrips.first().startTime }
        val lastTripCal = Calendar.getInstance().apply { time = filteredTrips.last().startTime }
        val firstTrimYear = firstTipCal.get(Calendar.YEAR)
        val lastTripYear = lastTripCal.get(Calendar.YEAR)
        val yearsDifference = lastTripYear - firstTrimYear
        return yearsDifference * 12 // 12 Months in a year
    }

    /**
     * LIFETIME falls to the else branch and starts at the epoch, so it keeps every trip that has a
     * start date. CURRENT_YEAR starts on January 1 of this year.
     */
    internal fun getDateRangeStartDate(filter: TimeFrameFilterEnum): Date {
        return DateTimeUtils.getLocalDateAtMidnight(when (filter) {
            TimeFrameFilterEnum.ONE_MONTH -> {
                getMonthsAgoDateRangeStart(1)
            }
            TimeFrameFilterEnum.THREE_MONTHS -> {
                getMonthsAgoDateRangeStart(3)
            }
            TimeFrameFilterEnum.CURRENT_YEAR -> {
                Calendar.getInstance().apply {
                    set(Calendar.YEAR, get(Calendar.YEAR))
                    set(Calendar.MONTH, Calendar.JANUARY)
                    set(Calendar.DATE, 1)
                }
            }
            else -> {
                Calendar.getInstance().apply {
                    time = Date(0)
                }
            }
        }.time)
    }

    /**
     * Loads every trip on first use and reuses that list afterwards; this instance never reloads
     * it.
     */
    internal suspend fun getFilteredTrips(
        oldestTripStartDate: Date,
        currentActivity: Int
    ): List<HistoricalTrip> = withContext(ioDispatcher) {
        if (allTrips == null) {
            allTrips = tripsPersistor.getAllTripsWithExtraInfo().await().sortedBy { it.startTime }
        }
        // The start bound is exclusive through Date.after. Activity is matched by ordinal, so a
        // trip with no activity type passes only with ALL_ACTIVITY_TYPES.
        return@withContext allTrips!!.filter {
            // In case the trip data is corrupted and ends up with null date
            it.startTime != null &&
                    it.startTime.after(oldestTripStartDate) && (currentActivity == ALL_ACTIVITY_TYPES || it.activityType?.ordinal == currentActivity)
        }
    }

    /**
     * Sums distance, time, calories and climb for one bucket, and adds pace and run feelings from
     * the helpers below.
     */
    private fun getChartsTimePeriodDataFromFilteredData(
        filteredTrips: List<HistoricalTrip>,
        currentActivityType: Int,
        isMetric: Boolean
    ): InsightsChartsTimePeriodData {
        /**
         * Handles the edge case of a gap in the timeline with no trips
         */
        if (filteredTrips.isEmpty()) {
            return InsightsChartsTimePeriodData(
                avgPace = 0.0,
                totalDistance = 0.0,
                tripCount = 0,
                totalTime = 0.0,
                totalCalories = 0.0,
                climb = 0.0,
                runFeelings = listOf(0, 0, 0, 0, 0)
            )
        }

        // Holds the speed-or-pace value chosen by getAveragePaceForTrips for the requested
        // activity.
        val avgTime = getAveragePaceForTrips(filteredTrips, currentActivityType, isMetric)
        val totalDistance = filteredTrips.sumOf { trip -> trip.distance }
        val tripCount = filteredTrips.size
        val totalTime = filteredTrips.sumOf { trip -> trip.elapsedTimeInSeconds.toDouble() }
        val totalCalories = filteredTrips.sumOf { trip -> trip.calories }
        val climb = filteredTrips.sumOf { trip -> trip.totalClimb }
        val runFeelings = getRunFeeling(filteredTrips)

        return InsightsChartsTimePeriodData(
            avgPace = avgTime,
            totalDistance = totalDistance,
            tripCount = tripCount,
            totalTime = totalTime,
            totalCalories = totalCalories,
            climb = climb,
            runFeelings = runFeelings
        )
    }

    /**
     * Counts feedback from RUN trips only, indexed by FeedbackChoice.getPositionFromOrdinal; trips
     * of any other activity leave every count at zero.
     */
    private fun getRunFeeling(filteredTrips: List<HistoricalTrip>): List<Int> {
        // List of count of each feedback type
        val runFeelings = mutableListOf(0, 0, 0, 0, 0, 0)


        filteredTrips.filter { trip -> trip.activityType == ActivityType.RUN }.forEach { run ->
            // Map the none feedback to neutral
            run.feedbackChoice.let { feedbackChoice ->
                val feedBackFeedback = if (feedbackChoice == FeedbackChoice.NONE) FeedbackChoice.NEUTRAL else feedbackChoice
                val positionInFeelings = FeedbackChoice.getPositionFromOrdinal(feedBackFeedback.ordinal)
                runFeelings[positionInFeelings] = runFeelings[positionInFeelings] + 1
            }
        }

        return runFeelings as List<Int>
    }

    /**
     * Computes distance over moving time for trips in the pace range. It returns that speed for
     * activities shown as speed, and otherwise a pace formatted from its inverse.
     */
    private fun getAveragePaceForTrips(
        filteredAndRefineTrips: List<HistoricalTrip>,
        currentActivityType: Int,
        isMetric: Boolean
    ): Double {
        // Consider only the trips with pace in the range
        val tripsInPaceRange = filteredAndRefineTrips.filter {
            (it.averagePace > 0.0 && it.averagePace < AVERAGE_PACE_UPPER_LIMIT_SECONDS_PER_METER)
        }

        val totalDistance = tripsInPaceRange.sumOf { it.distance }
        val totalElapsedTime = tripsInPaceRange.sumOf { it.elapsedTimeInSeconds }
        // For activities that are not distance based, the whole elapsed time is treated as
        // stationary and removed from the denominator.
        val totalStationaryTimeForNonDistanceBasedActivities = tripsInPaceRange.sumOf { trip ->
            if (trip.activityType != null && !getActivityIsDistanceBased(trip.activityType)) {
                trip.elapsedTimeInSeconds
            } else {
                0L
            }
        }

        // Example: 10,000 m over 3,000 s of distance-based trips gives about 3.33, and formatPace
        // later receives its inverse, 0.3.
        val avgTime = if (totalElapsedTime > 0) totalDistance / (totalElapsedTime - totalStationaryTimeForNonDistanceBasedActivities) else 0.0

        // Determine whether to show pace or speed
        ActivityType.activityTypeFromValue(currentActivityType).let { activityType ->
            return when {
                // If it's an OTHER activity we default to pace
                (activityType != ActivityType.OTHER && activityType.displaySpeed) -> {
                    avgTime
                }
                // Values at or below 0.001 would give a very large inverse, so the pace is
                // formatted from zero instead.
                avgTime > 0.001 -> RKDisplayUtils.formatPace(isMetric, 1.0 / avgTime)
                else -> RKDisplayUtils.formatPace(isMetric, 0.0)
            }
        }
    }

    /**
     * Must run after generateChartData for the same filter and activity; otherwise the cache
     * lookup below throws a NullPointerException.
     */
    override suspend fun generateLocalizedTimeData(
        currentActivity: Int,
        filter: TimeFrameFilterEnum
    ): List<String> {
        return withContext(ioDispatcher) {
            val boundaries = mutableListOf<String>()
            val cacheKey = filter.name + "-" + currentActivity
            timeAxisLabelsCacheMap[cacheKey]?.let { labels ->
                return@withContext labels
            }
            // Keys keep the bucket order of the chart map, so label i belongs to value i.
            val dates = cacheMap[cacheKey]?.keys!!.toList()
            when (filter) {
                TimeFrameFilterEnum.LIFETIME -> {
                    // Relies on the flag set by the most recent LIFETIME chart build.
                    if (shouldLifeTimeFilterUseMonths) {
                        dates.forEach {
                            // Format to month only
                            boundaries.add(DateTimeUtils.formatToMonthOnly(it, locale))
                        }
                    } else {
                        dates.forEach {
                            // Format to year only
                            boundaries.add(DateTimeUtils.formatToYearOnly(it, locale))
                        }
                    }
                }
                TimeFrameFilterEnum.THREE_MONTHS,
                TimeFrameFilterEnum.ONE_MONTH -> {
                    dates.forEach {
                        // Format to month day only
                        boundaries.add(DateTimeUtils.formatToMonthDay(it, locale))
                    }
                }
                TimeFrameFilterEnum.CURRENT_YEAR -> {
                    dates.forEach {
                        // Format to month only
                        boundaries.add(DateTimeUtils.formatToMonthOnly(it, locale))
                    }
                }
            }

            timeAxisLabelsCacheMap[cacheKey] = boundaries
            return@withContext boundaries
        }
    }

    /**
     * Builds one value and one month-day-year label per distinct timestamp, oldest first.
     */
    override suspend fun generateWeightsChartData(): ChartAxisData.Weight {
        return withContext(ioDispatcher) {
            if (weightChartCache != null) {
                return@withContext weightChartCache!!
            }

            val weightDataPointsPlusOne = weightPersistor.getWeightHistory().await()
            val units = if (isMetric()) Weight.WeightUnits.KILOGRAMS else Weight.WeightUnits.POUNDS
            // Duplicates are dropped by exact millisecond timestamp, keeping the first one in the
            // history. Two entries on the same day at different times both stay.
            val uniqueDayWeights = weightDataPointsPlusOne.distinctBy { it.date.time }
            val sortedList = uniqueDayWeights.sortedBy { it.date.time }
            val weights = sortedList.map { weight ->
                weight.weight.getWeightMagnitude(units)
            }

            val labels = sortedList.map { weightDataPoint ->
                DateTimeUtils.formatToMonthDayYear(weightDataPoint.date.time, locale)
            }
            weightChartCache = ChartAxisData.Weight(
                ChartAxisData.Data(
                    values = weights,
                    labels = labels
                )
            )

            return@withContext weightChartCache!!
        }
    }

    /**
     * The end is always the current time. For LIFETIME the start is the oldest cached trip, or now
     * when trips have not been loaded yet or there are none.
     */
    override suspend fun getTimeRange(filter: TimeFrameFilterEnum): TimeRange {
        return withContext(ioDispatcher) {
            TimeRange(
                start = when (filter) {
                    TimeFrameFilterEnum.ONE_MONTH,
                    TimeFrameFilterEnum.THREE_MONTHS,
                    TimeFrameFilterEnum.CURRENT_YEAR -> {
                        getDateRangeStartDate(filter)
                    }
                    TimeFrameFilterEnum.LIFETIME -> {
                        allTrips?.firstOrNull()?.startTime ?: Calendar.getInstance().time
                    }
                },
                end = Calendar.getInstance().time
            )
        }
    }

    override suspend fun getTotalTripCount(): Long {
        return withContext(ioDispatcher) {
            tripsPersistor.getTotalTripCount()
        }
    }

    /**
     * Converts stored activity types to ordinals, orders them with the injected comparator and
     * puts ALL_ACTIVITY_TYPES first, e.g. [-1, 0, 3].
     */
    override suspend fun getTrackedActivityTypes(): List<Int> {
        return withContext(ioDispatcher) {
            val activityTypes = tripsPersistor.getTrackedActivityTypes().await()
            val convertedActivities =
                activityTypes.map { it.ordinal }.sortedWith(activityComparator).toMutableList()
            // Prepend the (All) option to the list
            convertedActivities.add(0, ALL_ACTIVITY_TYPES)
            return@withContext convertedActivities
        }
    }

    /**
     * Read on every call, so new chart builds use the current setting while cached results keep
     * the setting from when they were built.
     */
    override fun isMetric(): Boolean {
        return statsSettings.isMetric
    }
}
