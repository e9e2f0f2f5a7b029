/*
 * Loads every trip for the stats screen, buckets them into per-activity totals for this and last
 * week, month and year and for each earlier year, and passes the selected pair of totals to the
 * view. onResume starts getPersonalStats, which runs extractStatsFromTrips to refill the stat map
 * fields, rebuilds the activity spinner and calls getYears to rebuild the year list. The selection
 * handlers and tabSelected then read those shared fields through the two lookup helpers. In every
 * map the key -1 holds the total for all activities, and the activity keys are ActivityType
 * values.
 */
package com.ixmevel.callevel.me.profile.stats

import android.content.Context
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.util.extensions.safeLet
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.events.MeEvents
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.ixmevel.callevel.trips.extensions.getLoggingAttribute
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BaseFragmentPresenter
import com.ixmevel.callevel.ui.base.IBaseFragmentView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

/**
 * The view is passed to the base presenter and also kept here, so that the IProfileStatsView-only
 * calls such as setActivitiesSpinner and updateStatsPages can be made.
 */
class ProfileStatsPresenter(
        private val view: IProfileStatsView,
        private val context: Context,
        private val eventLogger: EventLogger,
        private val startEndDateUtil: StartEndDateUtil,
        private val tripsPersister: TripsPersister,
        private val userSettings: UserSettings
) : BaseFragmentPresenter<IBaseFragmentView>(view) {
    /**
     * This tag is used only for the error logs from the two Rx subscriptions.
     */
    private val TAG = "ProfileStatsPresenterFragment"

    //Stats for activities
    private var thisWeeklyStats: MutableMap<Int, PersonalTotalStat>? = null
    /**
     * All six maps stay null until resetStats runs inside extractStatsFromTrips, and both lookup
     * helpers return their defaults while any of them is still null.
     */
    private var lastWeeklyStats: MutableMap<Int, PersonalTotalStat>? = null
    private var thisMonthlyStats: MutableMap<Int, PersonalTotalStat>? = null
    private var lastMonthlyStats: MutableMap<Int, PersonalTotalStat>? = null
    private var thisYearlyStats: MutableMap<Int, PersonalTotalStat>? = null
    /**
     * The outer key is a calendar year and the inner key is an activity value, so each year
     * outside the current one gets its own per-activity totals.
     */
    private var lastYearsStats: MutableMap<Int, MutableMap<Int, PersonalTotalStat>>? = null

    //List of all activities a user has used
    private var activitiesList: MutableList<Int>? = null
    /**
     * Holds years in descending order, from the previous year back to the year of the first trip,
     * and selectedYearPosition indexes into it.
     */
    private val _yearsList: MutableList<Int> = mutableListOf()
    val yearsList: List<Int>
        get() = _yearsList

    //Activities default value
    private var activitySelectedPosition = 0
    /**
     * This index is reset to 0 whenever getYears rebuilds the list, so a new activity always
     * starts on the most recent past year.
     */
    private var selectedYearPosition = 0
    private var selectedTab = StatsTabEnum.WEEKLY_TAB
    /**
     * Holds both Rx subscriptions so that onViewDestroyed can cancel them together.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onResume() {
        super.onResume()
        // Seeds the spinner with only the all-activities entry (-1) so it has an item before the
        // asynchronous trip load finishes.
        activitiesList = mutableListOf(-1)
        activitiesList?.let { view.setActivitiesSpinner(it) }
        getPersonalStats()
    }

    fun onViewDestroyed() {
        // After this, no pending subscription callback will reach the view.
        compositeDisposable.dispose()
    }

    /**
     * selectedActivity is a position in activitiesList, not an activity value.
     */
    fun getYears(selectedActivity: Int) {
        _yearsList.clear()

        selectedYearPosition = 0

        val calendarInstance = Calendar.getInstance()

        val currentYear: Int = calendarInstance[Calendar.YEAR]

        calendarInstance.add(Calendar.YEAR, -1)

        val previousYear = calendarInstance[Calendar.YEAR]

        // The previous year is added right away, so the list is not empty while the asynchronous
        // query runs; the subscriber clears it and refills it.
        _yearsList.add(previousYear)

        // The -1 entry queries with an empty activity name, and any other entry queries with the
        // activity's UI string.
        val activityName = if (activitiesList?.get(selectedActivity) == -1) "" else {
            activitiesList?.get(selectedActivity)?.let { activityValue ->
                ActivityType.activityTypeFromValue(activityValue).getActivityUiString(context)
            }
        }

        val allActiveYearsForSelectedActivityDisposable = tripsPersister
            .getAllActiveYearsForSelectedActivity(activityName)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ yearTillFirstTripWasRecorded ->
                _yearsList.clear()
                // When the first trip falls in the current year, only the previous year is
                // offered. Otherwise the range runs from the first year up to the previous year
                // and is reversed so the newest is first. For example, with previous year P and
                // first year P-2, the list becomes P, P-1, P-2. A first year later than P but not
                // current gives an empty range and so an empty list.
                if (yearTillFirstTripWasRecorded != null && yearTillFirstTripWasRecorded == currentYear) {
                    _yearsList.add(previousYear)
                } else {
                    _yearsList.addAll(yearTillFirstTripWasRecorded..previousYear)
                    _yearsList.reverse()
                }
                // Only the yearly tab shows the year header, so it is refreshed here only when
                // that tab is visible; tabSelected sets it when the user switches to that tab
                // later.
                if (selectedTab == StatsTabEnum.YEARLY_TAB) {
                    view.setYearlyHeader(_yearsList, selectedYearPosition)
                }
            }, {
                LogUtil.e(TAG, "Failed to retrieve last years", it)
            })

        compositeDisposable.add(allActiveYearsForSelectedActivityDisposable)
    }

    /**
     * @param position position of the currently selected activity
     */
    fun onActivitySelected(position: Int, buttonPressWasUserInteraction: Boolean) {
        // The position is stored even when activitiesList is null, so onYearSelected and
        // tabSelected read the same selection later.
        val activityType = activitiesList?.get(position)
        activitySelectedPosition = position
        activityType?.let {
            if (selectedTab == StatsTabEnum.YEARLY_TAB) {
                // The year list depends on the activity, so it is rebuilt only when the yearly tab
                // is showing; the rebuild finishes asynchronously.
                getYears(position)
            }
            val stats = getStatsForSelectedActivityAndTab(activityType, selectedTab)
            view.updateStatsPages(stats.first, stats.second, selectedTab)
            // Only user-driven changes are logged, so a spinner set from code adds no analytics
            // event.
            if (buttonPressWasUserInteraction) {
                val activity = ActivityType.activityTypeFromValue(it)
                // ActivityType.OTHER is logged as "All activities", and any other type uses its
                // logging attribute.
                val activityString = if (activity == ActivityType.OTHER) "All activities" else activity.getLoggingAttribute()
                logActivityTypePressed(activityString)
            }
        }
    }

    fun onYearSelected(position: Int) {
        val activityType = activitiesList?.get(activitySelectedPosition)
        // The position is stored before the lookup, because the yearly branch of
        // getStatsForSelectedActivityAndTab reads selectedYearPosition to choose the past year.
        selectedYearPosition = position
        activityType?.let {
            val stats = getStatsForSelectedActivityAndTab(activityType, selectedTab)
            view.updateStatsPages(stats.first, stats.second, selectedTab)
        }
    }

    /**
     * @param position Sets the current tab that the Stats Fragment is on
     */
    fun tabSelected(position: StatsTabEnum, pageNumber: PageNumber, wasButtonPressedByUser: Boolean = false, wasPagerSwipedByUser: Boolean = false) {
        // The tab is stored first so that the view update and later handlers all use the new tab.
        selectedTab = position
        when {
            // Only pager swipes log the page number; button presses are logged per tab below.
            wasPagerSwipedByUser -> logUserSwipedEvent(pageNumber.num)
        }

        // This can be null before activitiesList exists. Looking up a null key returns null, which
        // the defaults at the end turn into empty stats.
        val activityType = activitiesList?.get(activitySelectedPosition)

        // Each branch reads the current and the previous period. The weekly and monthly tabs set
        // their two labels, and the yearly tab shows the year header instead.
        val statsForActivityAndPeriod2 = when (position) {
            StatsTabEnum.WEEKLY_TAB -> {
                val thisWeekStats = getStatsForTimeframeAndActivity(ProfileStatsTimeFrame.THIS_WEEK, activityType)
                val lastWeekStats = getStatsForTimeframeAndActivity(ProfileStatsTimeFrame.LAST_WEEK, activityType)

                view.setLabels(context.getString(R.string.me_thisWeek), context.getString(R.string.me_lastWeek))
                if (wasButtonPressedByUser) {
                    logCTA(MeEvents.MeCTA.WEEKLY)
                }

                Pair(thisWeekStats, lastWeekStats)
            }
            StatsTabEnum.MONTHLY_TAB -> {
                val thisMonthStats = getStatsForTimeframeAndActivity(ProfileStatsTimeFrame.THIS_MONTH, activityType)
                val lastMonthStats = getStatsForTimeframeAndActivity(ProfileStatsTimeFrame.LAST_MONTH, activityType)

                view.setLabels(context.getString(R.string.me_thisMonth), context.getString(R.string.me_lastMonth))
                if (wasButtonPressedByUser) {
                    logCTA(MeEvents.MeCTA.MONTHLY)
                }

                Pair(thisMonthStats, lastMonthStats)
            }
            else -> {
                val thisYearStats = getStatsForTimeframeAndActivity(ProfileStatsTimeFrame.THIS_YEAR, activityType)
                val lastYearStats = getStatsForTimeframeAndActivity(ProfileStatsTimeFrame.LAST_YEAR, activityType)

                view.setYearlyHeader(_yearsList, selectedYearPosition)
                if (wasButtonPressedByUser) {
                    logCTA(MeEvents.MeCTA.YEARLY)
                }
                Pair(thisYearStats, lastYearStats)
            }
        }

        // A missing value, from stats not yet loaded or an activity with no trips in that period,
        // shows as an empty PersonalTotalStat.
        view.updateStatsPages(
                statsForActivityAndPeriod2.first ?: PersonalTotalStat(),
                statsForActivityAndPeriod2.second ?: PersonalTotalStat(),
                selectedTab)
    }

    /**
     * Returns (current period, previous period) for one activity value and tab. An activity
     * missing from a map gives an empty stat, and if any map is still null, both values are empty.
     */
    private fun getStatsForSelectedActivityAndTab(selectedActivity: Int, selectedTab: StatsTabEnum): Pair<PersonalTotalStat, PersonalTotalStat> {
        return safeLet(thisWeeklyStats, lastWeeklyStats, thisMonthlyStats, lastMonthlyStats, thisYearlyStats, lastYearsStats) { thisWeeklyStats, lastWeeklyStats, thisMonthlyStats, lastMonthlyStats, thisYearlyStats, lastYearsStats ->
            when (selectedTab) {
                StatsTabEnum.WEEKLY_TAB -> {
                    Pair(thisWeeklyStats.getOrElse(selectedActivity) { PersonalTotalStat() },
                            lastWeeklyStats.getOrElse(selectedActivity) { PersonalTotalStat() })
                }
                StatsTabEnum.MONTHLY_TAB -> {
                    Pair(thisMonthlyStats.getOrElse(selectedActivity) { PersonalTotalStat() },
                            lastMonthlyStats.getOrElse(selectedActivity) { PersonalTotalStat() })
                }
                StatsTabEnum.YEARLY_TAB -> {
                    // The yearly "previous" value comes from the per-year map for the year chosen
                    // in yearsList, not from the merged LAST_YEAR totals that
                    // extractStatsFromTrips returns.
                    val lastYears = lastYearsStats[yearsList[selectedYearPosition]]

                    Pair(thisYearlyStats.getOrElse(selectedActivity) { PersonalTotalStat() },
                            lastYears?.get(selectedActivity) ?: PersonalTotalStat())
                }
            }
        } ?: Pair(PersonalTotalStat(), PersonalTotalStat())
    }

    /**
     * This is the nullable version used by tabSelected. It returns null when the maps are not
     * loaded yet or when the activity, which may be null, has no entry.
     */
    private fun getStatsForTimeframeAndActivity(timeFrame: ProfileStatsTimeFrame, activity: Int?): PersonalTotalStat? {
        return safeLet(thisWeeklyStats, lastWeeklyStats, thisMonthlyStats, lastMonthlyStats, thisYearlyStats, lastYearsStats) { thisWeeklyStats, lastWeeklyStats, thisMonthlyStats, lastMonthlyStats, thisYearlyStats, lastYearlyStats ->
            when (timeFrame) {
                ProfileStatsTimeFrame.THIS_WEEK -> thisWeeklyStats[activity]
                ProfileStatsTimeFrame.LAST_WEEK -> lastWeeklyStats[activity]
                ProfileStatsTimeFrame.THIS_MONTH -> thisMonthlyStats[activity]
                ProfileStatsTimeFrame.LAST_MONTH -> lastMonthlyStats[activity]
                ProfileStatsTimeFrame.THIS_YEAR -> thisYearlyStats[activity]
                ProfileStatsTimeFrame.LAST_YEAR -> {
                    // Like the yearly tab lookup, this reads the per-year field for the chosen
                    // year.
                    val lastYears = lastYearlyStats[yearsList[selectedYearPosition]]
                    lastYears?.get(activity)
                }
            }
        }
    }

    /**
     * The trip query runs on the io scheduler. The map step comes after observeOn, so extraction
     * runs on the main thread, as do both callbacks.
     */
    private fun getPersonalStats() {
        val statsFromTripsDisposable = TripManager.getInstance(context)
                .allTripsWithExtraInfo
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map { trips -> extractStatsFromTrips(trips) }
                .subscribe({ activityStats: Map<ProfileStatsTimeFrame, Map<Int, PersonalTotalStat>> ->

                    val thisWeekStats = activityStats[ProfileStatsTimeFrame.THIS_WEEK]
                    val lastWeekStats = activityStats[ProfileStatsTimeFrame.LAST_WEEK]

                    // Every activity that appears in any timeframe, including earlier years,
                    // becomes a spinner entry.
                    val activitySet = mutableSetOf<Int>()
                    for (periodTime in activityStats.values) {
                        for (activity in periodTime.keys) {
                            activitySet.add(activity)
                        }
                    }

                    activitiesList = activitySet.toMutableList()
                    // The -1 key is taken out before sorting and put back at index 0, so "all" is
                    // always the first entry. For example, the keys {5, -1, 2} become [-1, 2, 5].
                    activitiesList?.remove(-1)
                    if (activitiesList!!.size > 1) {
                        activitiesList!!.sortBy { it }
                    }
                    activitiesList!!.add(0, -1)
                    view.setActivitiesSpinner(activitiesList!!)
                    // The years are recomputed for the activity at the kept position, whose
                    // meaning may have shifted now that the list has been rebuilt.
                    getYears(activitySelectedPosition)

                    if (thisWeekStats != null && lastWeekStats != null) {
                        activitiesList?.getOrNull(activitySelectedPosition)?.let { selectedActivity ->
                            val stats = getStatsForSelectedActivityAndTab(selectedActivity, selectedTab)
                            view.updateStatsPages(stats.first, stats.second, selectedTab)
                        }
                    }
                },
                        { e -> LogUtil.e(TAG, e.toString(), e) })

        compositeDisposable.add(statsFromTripsDisposable)
    }

    /**
     * This method takes all the trips the user has done and updates their stats based on the trip's activity type and start date
     *
     *
     * the key of the map is the activity type; default is the user's total stats for the current timeframe
     *
     * @param trips all of the user's trips
     * @return the stats of the user per timeframe.
     */
    fun extractStatsFromTrips(trips: List<HistoricalTrip>): Map<ProfileStatsTimeFrame, Map<Int, PersonalTotalStat>> {
        // All period bounds are read once before the loop. Each check below is strict, so a trip
        // exactly on a bound falls outside that period.
        val weeks = startEndDateUtil.thisWeekStart
        val weekd = startEndDateUtil.thisWeekEnd

        val lwStart = startEndDateUtil.lastWeekStart
        val lwEnd = startEndDateUtil.lastWeekEnd

        val monthStart = startEndDateUtil.thisMonthStart
        val monthEnd = startEndDateUtil.thisMonthEnd

        val lmStart = startEndDateUtil.lastMonthStart
        val lmEnd = startEndDateUtil.lastMonthEnd

        val yearStart = startEndDateUtil.thisYearStart
        val yearEnd = startEndDateUtil.thisYearEnd

        // Each call replaces the fields with fresh maps, so the totals are rebuilt from scratch
        // and not added onto the previous load.
        resetStats()
        val updatedStats = HashMap<ProfileStatsTimeFrame, Map<Int, PersonalTotalStat>>()
        val calendarInstance = Calendar.getInstance()

        safeLet(thisWeeklyStats, lastWeeklyStats, thisMonthlyStats, lastMonthlyStats, thisYearlyStats, lastYearsStats) { thisWeeklyStats, lastWeeklyStats, thisMonthlyStats, lastMonthlyStats, thisYearlyStats, lastYearsStats ->
        // if there aren't any trips return a map of default objects instead of just returning an empty hash map
        if (trips.isEmpty()) {
            val emptyPersonalTotalStat = PersonalTotalStat()
            thisWeeklyStats[-1] = emptyPersonalTotalStat
            lastWeeklyStats[-1] = emptyPersonalTotalStat
            thisMonthlyStats[-1] = emptyPersonalTotalStat
            lastMonthlyStats[-1] = emptyPersonalTotalStat
            thisYearlyStats[-1] = emptyPersonalTotalStat

            // The past years come from whatever _yearsList holds at this moment.
            addDefaultStatsToAllYears(lastYearsStats)
        } else {
            for (trip in trips) {
                // The start time is shifted by the negated utcOffset through DateTimeUtils before
                // it is compared with the bounds.
                val tripDate: Long = DateTimeUtils.shiftEpochTimestampByOffset(trip.startDate, (trip.utcOffset * -1))

                // check week
                if (tripDate > weeks.time && tripDate < weekd.time) {
                    // A trip goes into at most one week bucket, but it can be counted in both a
                    // week bucket and a month bucket.
                    addStatsToData(thisWeeklyStats, trip)
                } else if (tripDate > lwStart.time && tripDate < lwEnd.time) {
                    addStatsToData(lastWeeklyStats, trip)
                }

                // check month
                if (tripDate > monthStart.time && tripDate < monthEnd.time) {
                    addStatsToData(thisMonthlyStats, trip)
                } else if (tripDate > lmStart.time && tripDate < lmEnd.time) {
                    addStatsToData(lastMonthlyStats, trip)
                }

                // check year
                if (tripDate > yearStart.time && tripDate < yearEnd.time) {
                    addStatsToData(thisYearlyStats, trip)
                } else {
                    // Any trip outside this year's bounds, whether earlier or later, is filed
                    // under the calendar year of its shifted time in the device's default time
                    // zone.
                    calendarInstance.timeInMillis = tripDate
                    val year = calendarInstance[Calendar.YEAR]

                    // The year's map is created on first use, and then the trip is added to it.
                    lastYearsStats.putIfAbsent(year, hashMapOf())
                    lastYearsStats[year]?.let { stats -> addStatsToData(stats, trip) }
                }
            }
        }
        // Merges every past year into one LAST_YEAR map by adding each field, avgPace included,
        // for each activity. For example, 3 trips of an activity in one year and 1 in another give
        // numActivities 4.
        val updatedLastYearsStats = mutableMapOf<Int, PersonalTotalStat>()
        for (activitiesMap in lastYearsStats.values) {
            for (activity in activitiesMap.keys) {
                if (updatedLastYearsStats.containsKey(activity)) {
                    // The merged entry is changed in place. It was created fresh in the else
                    // branch, so the per-year maps themselves are never changed.
                    updatedLastYearsStats[activity]?.let { updatedActivity ->
                        updatedActivity.apply {
                            numActivities += activitiesMap[activity]?.numActivities ?: 0
                            totalCalories += activitiesMap[activity]?.totalCalories ?: 0
                            totalDistance += activitiesMap[activity]?.totalDistance ?: 0.0
                            totalClimb += activitiesMap[activity]?.totalClimb ?: 0
                            totalDuration += activitiesMap[activity]?.totalDuration ?: 0.0
                            avgPace += activitiesMap[activity]?.avgPace ?: 0.0
                        }
                        updatedLastYearsStats[activity] = updatedActivity
                    }
                } else {
                    val newPersonalTotalStat = PersonalTotalStat().apply {
                        numActivities = activitiesMap[activity]?.numActivities ?: 0
                        totalCalories = activitiesMap[activity]?.totalCalories ?: 0
                        totalDistance = activitiesMap[activity]?.totalDistance ?: 0.0
                        totalClimb = activitiesMap[activity]?.totalClimb ?: 0
                        totalDuration = activitiesMap[activity]?.totalDuration ?: 0.0
                        avgPace = activitiesMap[activity]?.avgPace ?: 0.0
                    }
                    updatedLastYearsStats[activity] = newPersonalTotalStat
                }
            }
        }

        // These are the same map objects now held in the fields, so the returned map and the
        // lookup helpers see the same data.
        updatedStats[ProfileStatsTimeFrame.THIS_WEEK] = thisWeeklyStats
        updatedStats[ProfileStatsTimeFrame.LAST_WEEK] = lastWeeklyStats
        updatedStats[ProfileStatsTimeFrame.THIS_MONTH] = thisMonthlyStats
        updatedStats[ProfileStatsTimeFrame.LAST_MONTH] = lastMonthlyStats
        updatedStats[ProfileStatsTimeFrame.THIS_YEAR] = thisYearlyStats
        // LAST_YEAR holds totals for all past years combined, while the lastYearsStats field keeps
        // the totals for each year separately.
        updatedStats[ProfileStatsTimeFrame.LAST_YEAR] = updatedLastYearsStats
    }

    // This stays an empty map if safeLet did not run its block.
    return updatedStats
}

    private fun addStatsToData(statsDictionary: MutableMap<Int, PersonalTotalStat>, trip: HistoricalTrip) {
        // The "units" setting is read on every call and passed into each addTripToStats call.
        val units = userSettings.getBoolean("units")
        // A trip without an activity type is skipped entirely, including in the -1 total.
        trip.activityType?.let {
            var tripStat: PersonalTotalStat? = statsDictionary[it.value]
            if (tripStat == null) {
                tripStat = PersonalTotalStat()
                statsDictionary[it.value] = tripStat
            }
            // Each trip is counted twice: once in its own activity's entry, and once in the -1
            // all-activities total.
            tripStat.addTripToStats(units, trip)

            var generalStats: PersonalTotalStat? = statsDictionary[-1]
            if (generalStats == null) {
                generalStats = PersonalTotalStat()
                statsDictionary[-1] = generalStats
            }
            generalStats.addTripToStats(units, trip)
        }
    }

    private fun addDefaultStatsToAllYears(lastYears: MutableMap<Int, MutableMap<Int, PersonalTotalStat>>) {
        val emptyPersonalTotalStat = PersonalTotalStat()

        // Every listed year gets a map holding only -1, and all of them share one empty instance.
        _yearsList.forEach { lastYears[it] = mutableMapOf(-1 to emptyPersonalTotalStat) }
    }

    /**
     * Called at the start of each extraction, so none of the maps is null from then on.
     */
    private fun resetStats() {
        thisWeeklyStats = HashMap()
        lastWeeklyStats = HashMap()
        thisMonthlyStats = HashMap()
        lastMonthlyStats = HashMap()
        thisYearlyStats = HashMap()
        lastYearsStats = HashMap()
    }

    private fun logActivityTypePressed(activityType: String) {
        // Logs the picker change under the "Activity Type" property with the chosen value.
        val logEventPair: EventNameAndProperties = ActionEventNameAndProperties.MeTabStatsPickerValueChanged("Activity Type", activityType)
        eventLogger.logEventExternal(logEventPair.name, logEventPair.properties)
    }

    private fun logUserSwipedEvent(page: Int) {
        // Sends the swiped page number, with an empty string as the second argument.
        val logEventPair: EventNameAndProperties = ActionEventNameAndProperties.ProgressGraphChanged(page, "")
        eventLogger.logEventExternal(logEventPair.name, logEventPair.properties)
    }

    private fun logCTA(cta: MeEvents.MeCTA) {
        // Logs the button type of the tab that was pressed.
        val logEventPair: EventNameAndProperties = ActionEventNameAndProperties.MeTabButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(logEventPair.name, logEventPair.properties)
    }
}
