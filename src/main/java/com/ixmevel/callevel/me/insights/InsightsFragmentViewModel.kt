/*
 * Turns view events for the insights screen into events that drive the UI, all sent through one
 * PublishRelay. Construction subscribes to sync-completion, first-day-of-week and units streams,
 * and each of them re-runs the distance fetch. bindToViewEvents then feeds view events in: Created
 * fetches the distance, and InsightsPressed checks the elite flag and any scheduled sync jobs.
 * Every subscription goes into one CompositeDisposable that onCleared disposes. Because a
 * PublishRelay does not replay, events emitted before the caller subscribes to the returned relay
 * are lost.
 */
package com.ixmevel.callevel.me.insights

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.io.sync.ActivityPullSync
import com.ixmevel.callevel.io.sync.ActivityPushSync
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.me.util.TaskReporter
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class InsightsFragmentViewModel(private val tripsPersister: TripsPersister,
                                private val userSettings: UserSettings,
                                private val taskReporter: TaskReporter) : ViewModel() {

    companion object {
        private val TAG: String = InsightsFragmentViewModel::class.java.simpleName
    }

    private val disposables = CompositeDisposable()
    private val eventRelay = PublishRelay.create<InsightsEvent.ViewModel>()

    init {
        subscribeToActivityPushAndPullSyncEvents()
        subscribeToDayOfTheWeekPreferenceUpdates()
        subscribeToUnitPrefUpdates()
    }

    /**
     * The stored total is taken as metres; the "units" boolean selects kilometres when true and
     * miles when false.
     */
    private fun calculateDistanceMagnitude(totalDistance: Long): Double {
        //get distance (in meters) and convert to their unit
        val units:Distance.DistanceUnits = if (userSettings.getBoolean("units")) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
        return Distance(totalDistance.toDouble(), Distance.DistanceUnits.METERS).getDistanceMagnitude(units)
    }

    private fun fetchDistance() {
        disposables.add(tripsPersister.tripsTotalDistance()
                .map { totalDistance ->
                    calculateDistanceMagnitude(totalDistance)
                }.subscribe({
                    // Read when each result arrives, so a change to the flag is picked up on the
                    // next fetch; any value other than 1 counts as non-Go.
                    val isGoUser = userSettings.getInt("hasElite") == 1

                    // Only an exact zero total shows the empty state; any positive distance,
                    // however small, is reported.
                    if(it == 0.toDouble()) {
                        eventRelay.accept(InsightsEvent.ViewModel.DisplayEmptyStateView(isGoUser))
                    } else {
                        eventRelay.accept(InsightsEvent.ViewModel.DidFetchDistance(it, isGoUser))
                    }
                } ,
                        {LogUtil.e(TAG, "Error while fetching distance", it)}))
    }

    private fun isSyncTaskScheduled() : Boolean {
       return taskReporter.isTaskScheduled(ActivityPushSync::class.java) || taskReporter.isTaskScheduled(ActivityPullSync::class.java)
    }

    private fun processViewEvent(event: InsightsEvent.View) {
        when(event) {
            is InsightsEvent.View.Created -> fetchDistance()
            is InsightsEvent.View.InsightsPressed -> verifyInsightsEligibility()
        }
    }

    private fun subscribeToActivityPushAndPullSyncEvents() {
        // Merging the two streams lets either a push or a pull completion trigger a refetch, and
        // the resulting events are emitted on the main thread.
        disposables.add(TripsModule.getActivityPullSyncComplete()
                .mergeWith(TripsModule.getActivityPushSyncComplete())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ fetchDistance() }, { e -> LogUtil.e("Error getting push or pull sync events", e)}))
    }

    private fun subscribeToDayOfTheWeekPreferenceUpdates() {
        // The emitted value is ignored and only triggers a refetch; with no observeOn here, the
        // fetch starts on whichever thread the preference stream emits.
        disposables.add(userSettings.getIntObservableForKey("firstDayOfWeek").subscribe({
            fetchDistance()
        }, { e -> logE(this,"Error getting day of the week updates", e)}))
    }

    private fun subscribeToUnitPrefUpdates() {
        // A unit change alters the conversion in calculateDistanceMagnitude, so the total is
        // fetched again.
        disposables.add(userSettings.getBooleanObservableForKey("units")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    fetchDistance()
                }, {
                    LogUtil.e("Error observing shared pref events", it)
                }
                ))
    }

    /**
     * The elite check comes first, so non-elite users always get the paywall whether or not a sync
     * is scheduled.
     */
    private fun verifyInsightsEligibility() {
        //user is elite user
        if(userSettings.getInt("hasElite") == 1) {
            // a job that syncs the user's trips
            // is scheduled. Show loading instead
            if (isSyncTaskScheduled()) {
                eventRelay.accept(InsightsEvent.ViewModel.ShowLoadingDialog)
            } else {
                eventRelay.accept(InsightsEvent.ViewModel.Navigation.Insights)
            }
        } else {
            eventRelay.accept(InsightsEvent.ViewModel.Navigation.Paywall)
        }
    }

    /**
     * Each call adds another subscription, so binding twice processes every view event twice; the
     * same relay is returned every time.
     */
    fun bindToViewEvents(viewEvents: Observable<InsightsEvent.View>): Observable<InsightsEvent.ViewModel> {
        disposables.add(viewEvents.subscribe({
            processViewEvent(it)
        }, {
            LogUtil.e(TAG, "Error in view event subscription", it)
        }))
        return eventRelay
    }

    override fun onCleared() {
        super.onCleared()
        // Ends all subscriptions, including the constructor's, so no further events reach the
        // relay.
        disposables.dispose()
    }
}
