/*
 * Turns view requests about a frequency goal into chart data. bindToViewEvents subscribes to the
 * view stream and sends each event to one of two pipelines. One pipeline loads trips from the
 * persister on an IO thread and counts them per calendar day on the main thread. The other folds
 * the persister's saved-trip stream into seven-day bins. Both publish through the relay created by
 * the latest bind and share one CompositeDisposable, which is cleared on each rebind and in
 * onCleared.
 */
package com.ixmevel.callevel.goals.insights.frequency

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.type.frequencyRecurring.ActivityFrequencyGoal
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.github.mikephil.charting.data.Entry
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ActivityFrequencyRecurringInsightsViewModel(
        private val tripsPersister: TripsPersister
) : ViewModel() {

    /**
     * A new relay is created on every bind, so a stream returned by an earlier bind receives
     * nothing afterwards.
     */
    private lateinit var eventRelay: PublishRelay<ActivityFrequencyEvent.ViewModel>
    /**
     * Replaced with the loaded list each time fetchTripData succeeds.
     */
    private var trips: List<Trip>? = null
    private val disposables = CompositeDisposable()

    /**
     * Every event from the view is passed in, and every event from the view model is sent out
     */
    fun bindToViewEvents(viewEvents: Observable<ActivityFrequencyEvent.View>): Observable<ActivityFrequencyEvent.ViewModel> {
        // Disposes the previous view subscription and any pending fetches, so only one view stream
        // drives the pipelines after a rebind.
        disposables.clear()
        eventRelay = PublishRelay.create()

        // An error ends the view subscription, so view events after it are not processed.
        disposables.add(
                viewEvents.subscribe(
                        { viewEvent ->
                            processViewEvent(viewEvent)
                        },
                        { throwable ->
                            logE(
                                    this, "Error in view event subscription", throwable
                            )
                        }
                )
        )

        // PublishRelay does not replay, so output sent before the caller subscribes is lost.
        return eventRelay
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Process the incoming view events
     */
    private fun processViewEvent(event: ActivityFrequencyEvent.View) {
        when (event) {
            is ActivityFrequencyEvent.View.FetchTripData -> fetchTripData(event.currentGoal)
            is ActivityFrequencyEvent.View.FetchTripWeeklyTripData -> getDateTripCountList(event.currentGoal)
        }
    }

    private fun fetchTripData(currentGoal: ActivityFrequencyGoal) {
        // fromCallable defers the query until subscription, so it runs on the IO scheduler. A goal
        // without an activity type yields an empty list, which still produces a chart of zero
        // counts.
        val tripsSingle = Single.fromCallable {
            currentGoal.activityType?.let {
                tripsPersister.getTripsAfterDateWithActivityType(currentGoal.startDate, it)
            } ?: listOf()
        }

        val subscription: Disposable = tripsSingle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { trips ->
                            this.trips = trips
                            // Stored visualization dates take priority. When either is missing,
                            // timeFrame must be non-null for the fallback.
                            val startDate = (currentGoal.visualizationStartDate ?: TimeFrame.getTempVisualizationStartDate(currentGoal.timeFrame!!, currentGoal.startDate))
                            val endDate = (currentGoal.visualizationTargetDate ?: TimeFrame.getTempVisualizationTargetDate(currentGoal.timeFrame!!, currentGoal.startDate))
                            generateTripCountEntries(trips.sortedBy { it.startDate }, startDate, endDate)
                        },
                        { throwable -> logE(this, "Error fetching trips", throwable) }
                )
        disposables.add(subscription)
    }

    private fun getDateTripCountList(goal: ActivityFrequencyGoal) {
        // The end date is resolved the same way as in fetchTripData, but bins start at the goal's
        // start date rather than at a visualization start.
        val endDate = (goal.visualizationTargetDate ?: TimeFrame.getTempVisualizationTargetDate(goal.timeFrame!!, goal.startDate))
        val bins: List<Date> = generateBinsFromDates(goal.startDate, endDate)
        val binsWithTrips: MutableMap<Date, Int> = HashMap(bins.size)
        // Every bin is seeded with zero, so weeks without trips still appear in the output.
        bins.forEach { binsWithTrips[it] = 0 }
        val tripsForGoal = getAllTripsForGoal(goal)
        // reduce mutates the seed map in place, and flatMapObservable then reads binsWithTrips
        // directly. The result is emitted only after savedTripsObservable completes.
        val binnedTrips = tripsForGoal.reduce(binsWithTrips) { binned, trip ->
            // gets most recent bin date that is on or before trip.startTime
            val dateBin = bins.takeWhile { it <= trip.startTime }.last()
            binned[dateBin] = binned[dateBin]?.plus(1) ?: 0
            binned
        }.flatMapObservable {
            val ret = ArrayList<Pair<Date, Int>>()
            binsWithTrips.entries.forEach {
                ret.add(Pair(it.key, it.value))
            }
            return@flatMapObservable Observable.fromIterable(ret)
        }.toSortedList { o1, o2 -> o1.first.compareTo(o2.first) }

        val disposable = binnedTrips
                .subscribe({
                    eventRelay.accept(ActivityFrequencyEvent.ViewModel.DidPrepareWeeklyBins(it.toList()))
                }, {
                    logE(this, "Error creating weekly bins", it)
                })
        disposables.add(disposable)
    }

    private fun getAllTripsForGoal(goal: ActivityFrequencyGoal): Observable<HistoricalTrip> {
        return tripsPersister.savedTripsObservable
                // filter for range of time between goal start date and goal target date, if any
                .filter { trip ->
                    var valid = false
                    // Both bounds are exclusive: a trip starting exactly at the goal start or
                    // target time is dropped.
                    if (trip.activityType == goal.activityType && trip.startDate > goal.startDate.time) {
                        if (goal.targetDate != null) {
                            if (trip.startDate < goal.targetDate!!.time) {
                                valid = true
                            }
                        } else {
                            valid = true
                        }
                    }
                    valid
                }
    }

    /**
     * Builds one chart entry per calendar day, with x as the day's offset from the visualization
     * start and y as the number of trips started that day.
     */
    private fun generateTripCountEntries(
            sortedTrips: List<Trip>,
            visualizationStartDate: Date,
            visualizationEndDate: Date,
    ) {
        val entries: MutableList<Entry> = ArrayList()

        var currentDate = visualizationStartDate
        // Comparing yyyyMMdd strings matches trips by calendar day in the default time zone,
        // ignoring the time of day.
        val dateFormatter: DateFormat = SimpleDateFormat("yyyyMMdd")

        var x = 0
        // The loop includes both ends: dates six days apart give seven entries, x from 0 to 6.
        val calendarDays = DateTimeUtils.positiveCalendarDaysBetweenDates(visualizationStartDate, visualizationEndDate)

        //For each day between visualization start and end date, count the trips that started on that day
        while (x <= calendarDays) {
            currentDate = DateTimeUtils.dayByAddingDays(visualizationStartDate, x)
            var count = 0

            // Every day scans the whole list, so the work grows as days times trips.
            for (trip in sortedTrips) {
                if (dateFormatter.format(Date(trip.startDate)) == dateFormatter.format(currentDate)) {
                    count++
                }
            }

            entries.add(Entry(x.toFloat(), count.toFloat()))
            x++
        }
        // This runs inside the subscribe callback, so the event is emitted on the main thread.
        eventRelay.accept(ActivityFrequencyEvent.ViewModel.DidPrepareGraphData(entries as ArrayList<Entry>))
    }

    /**
     * Bins start at startDate and step seven days while still before endDate, so endDate never
     * starts a bin. An end 20 days after the start gives bins at days 0, 7 and 14. If the start is
     * not before the end, the start date becomes the single bin.
     */
    private fun generateBinsFromDates(startDate: Date, endDate: Date): List<Date> {
        val firstBin = Calendar.getInstance()
        firstBin.time = startDate
        // Captured before the loop advances firstBin, because getTime returns a separate Date.
        val actualFirstBin = firstBin.time
        val lastBin = Calendar.getInstance()
        lastBin.time = endDate

        val ret = ArrayList<Date>()
        while ((firstBin.before(lastBin))) {
            ret.add(firstBin.time)
            firstBin.add(Calendar.DAY_OF_WEEK, 7)
        }
        if (ret.isEmpty())
            ret.add(actualFirstBin)
        return ret
    }
}
