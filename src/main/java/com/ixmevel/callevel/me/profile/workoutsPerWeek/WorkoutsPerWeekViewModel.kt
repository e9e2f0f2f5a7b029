/*
 * Shows how many trips were logged in each of the last ten weeks and pushes the result to a bound
 * view as one-shot events. A refetch is triggered by any of three sources: a pull or push sync
 * finishing, a change to the user's first-day-of-week setting, or a fetch request from the view.
 * Each fetch builds ten weekly start dates, queries the persister once per week, gathers the
 * results into a list, and sends either a data event or an empty-state event through a relay.
 * Every subscription goes into one CompositeDisposable, which is disposed when the ViewModel is
 * cleared.
 */
package com.ixmevel.callevel.me.profile.workoutsPerWeek

import androidx.core.util.Pair
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * The persister supplies the per-week counts, the date util supplies the current week's start, and
 * the settings supply the first-day-of-week preference.
 */
class WorkoutsPerWeekViewModel(
    private val tripsPersister: TripsPersister,
    private val startEndDateUtil: StartEndDateUtil,
    private val userSettings: UserSettings
) : ViewModel() {

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * A PublishRelay keeps no past value, so an event emitted before the view subscribes is lost;
     * the view gets data only from fetches that finish after it binds.
     */
    private val eventRelay: PublishRelay<WorkoutsPerWeekEvent.ViewModel> = PublishRelay.create<WorkoutsPerWeekEvent.ViewModel>()

    init {
        subscribeToActivityPushAndPullSyncEvents()
        subscribeToDayOfTheWeekPreferenceUpdates()
    }

    /**
     * Pull and push completions are merged into one stream, so either kind of sync finishing
     * triggers a fresh count on the main thread.
     */
    private fun subscribeToActivityPushAndPullSyncEvents() {
        disposables.add(
            TripsModule.getActivityPullSyncComplete()
                .mergeWith(TripsModule.getActivityPushSyncComplete())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    fetchWorkoutsCountInEachWeek()
                }, {
                    logE(this, "Error getting push or pull sync events", it)
                })
        )
    }

    /**
     * skip(1) ignores the first value this observable emits, so only later changes to
     * "firstDayOfWeek" cause a refetch.
     */
    private fun subscribeToDayOfTheWeekPreferenceUpdates() {
        disposables.add(
            userSettings.getIntObservableForKey("firstDayOfWeek").skip(1)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    fetchWorkoutsCountInEachWeek()
                }, {
                    logE(this, "Error getting day of the week updates", it)
                })
        )
    }

    /**
     * Each call adds another subscription that lives until onCleared, and every call returns the
     * same relay.
     */
    fun bindToViewEvents(viewEvents: Observable<WorkoutsPerWeekEvent.View>): Observable<WorkoutsPerWeekEvent.ViewModel> {
        disposables.add(
            viewEvents.subscribe({ viewEvent ->
                processViewEvent(viewEvent)
            }, {
                logE(this, "Error in view event subscription", it)
            })
        )

        return eventRelay
    }

    private fun processViewEvent(viewEvent: WorkoutsPerWeekEvent.View) =
        when (viewEvent) {
            is WorkoutsPerWeekEvent.View.FetchWorkoutsPerWeek ->
                fetchWorkoutsCountInEachWeek()
        }

    private fun fetchWorkoutsCountInEachWeek() {
        /*
        Returns the final list of (Date, Int) pairs in the order from the earliest
        week to the latest week, while considering the first day of the week
        specified by the user, with number of workouts counted for each week.
        The final list starts with the earliest week and ends with the last week.
         */

        val tripsPersisterObservable = Observable.fromIterable(generateWeekBins())
            .flatMapSingle { startDate ->
                val endDate = DateTimeUtils.dayByAddingDays(startDate, 7)
                // Each week is counted over startDate to startDate plus 7 days. A failed query for
                // one week becomes a count of 0 instead of failing the whole list.
                tripsPersister.getTripsCountBetweenStartAndEndDate(startDate, endDate)
                    .map {
                        Pair(startDate, it)
                    }.onErrorReturnItem(Pair(startDate, 0))
            }.toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // toList emits only after all ten per-week queries finish, so the view receives one
        // complete list per fetch.
        disposables.add(
            tripsPersisterObservable.subscribe({ workoutsCountEachWeek ->
                setUpWeeklyWorkouts(workoutsCountEachWeek)
            }, {
                logE(this, "Error getting workouts count in each week", it)
            })
        )
    }

    /**
     * For example, if this week starts on day D, the loop adds D-7, D-14, up to D-63, which gives
     * ten start dates in all.
     */
    private fun generateWeekBins(): List<Date> {
        val startDates = mutableListOf<Date>()
        val firstDate = startEndDateUtil.getThisWeekStart()
        startDates.add(firstDate)
        for (i in 1 until NUM_OF_WEEKS_TO_DISPLAY) {
            val prevWeekStartDate = DateTimeUtils.dayByAddingDays(firstDate, -7 * i)
            startDates.add(prevWeekStartDate)
        }

        // The dates are built newest first, so sorting puts them in ascending order with the
        // earliest week first.
        return startDates.sortedBy { it }
    }

    private fun setUpWeeklyWorkouts(workoutsCountEachWeek: List<Pair<Date, Int>>) {
        //if the max number of workouts in any week is 0, then we're in the empty state
        val maxWorkouts = workoutsCountEachWeek.maxBy { it.second }.second
        // A maximum of 0 means no week has any workouts, so the empty state is shown instead of a
        // chart.
        if (maxWorkouts != 0) {
            // The count in the final list entry is reported as the current week's count.
            val thisWeekWorkouts: Int = workoutsCountEachWeek[workoutsCountEachWeek.size - 1].second
            eventRelay.accept(
                WorkoutsPerWeekEvent.ViewModel.DidFetchWorkouts(
                    workouts = workoutsCountEachWeek,
                    currentWeekWorkoutCount = thisWeekWorkouts,
                    maxTripCountPerWeek = maxWorkouts
                )
            )
        } else {
            eventRelay.accept(WorkoutsPerWeekEvent.ViewModel.DisplayEmptyState)
        }
    }

    /**
     * Disposing here stops all sync, preference, view and fetch subscriptions, so no callback
     * reaches a relay that has been cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    companion object {
        //starting at the current week and stretching backward, we will display 10 weeks in total
        private const val NUM_OF_WEEKS_TO_DISPLAY = 10
    }
}
