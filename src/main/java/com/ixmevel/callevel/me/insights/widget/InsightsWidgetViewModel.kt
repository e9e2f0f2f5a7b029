/*
 * Drives the insights widget by turning view events into view-model events on one relay. View
 * creation, a finished activity sync, and changes to first-day-of-week or units all rerun the
 * total-distance fetch. That fetch converts stored metres into the preferred unit and emits either
 * an empty state or the value. An insights press chooses the paywall, a loading dialog or
 * navigation, based on the Go subscription and pending sync tasks. All subscriptions share one
 * CompositeDisposable, which is cleared with the view model.
 */
package com.ixmevel.callevel.me.insights.widget

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.io.sync.ActivityPullSync
import com.ixmevel.callevel.io.sync.ActivityPushSync
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.util.TaskReporter
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class InsightsWidgetViewModel(
    private val tripsPersister: TripsPersister,
    private val userSettings: UserSettings,
    private val goAccessSettings: GoAccessSettings,
    private val taskReporter: TaskReporter
): ViewModel() {
    companion object {
        private val TAG = InsightsWidgetViewModel::class.java.simpleName
    }

    private val disposables = CompositeDisposable()
    /**
     * PublishRelay does not replay, so events emitted before the view subscribes to the returned
     * observable are lost. It never terminates, so source errors are logged rather than forwarded.
     */
    private val eventRelay = PublishRelay.create<InsightsWidgetEvent.ViewModel>()

    init {
        // These subscribe at construction, before any view binds, and live until onCleared.
        subscribeToActivityPushAndPullSyncEvents()
        subscribeToDayOfTheWeekPreferenceUpdates()
        subscribeToUnitPrefUpdates()
    }


    /**
     * Every call returns the same relay and adds another view subscription to the shared
     * disposables.
     */
    fun bindToViewEvents(viewEvents: Observable<InsightsWidgetEvent.View>): Observable<InsightsWidgetEvent.ViewModel> {
        disposables.add(
            viewEvents.subscribe({
                processViewEvent(it)
            }, {
                LogUtil.e(TAG, "Error in view event subscription", it)
            }))

        return eventRelay
    }

    private fun processViewEvent(event: InsightsWidgetEvent.View) {
        when(event) {
            is InsightsWidgetEvent.View.Created -> {
                fetchDistance()
            }
            is InsightsWidgetEvent.View.InsightsPressed -> {
                verifyInsightsEligibility()
            }
        }
    }

    private fun verifyInsightsEligibility() {
        // Non-subscribers always get the paywall. Subscribers get the loading dialog while a push
        // or pull sync task is scheduled, and insights navigation otherwise.
        if(goAccessSettings.hasGoSubscription) {
            if(isSyncTaskScheduled()) {
                eventRelay.accept(InsightsWidgetEvent.ViewModel.ShowLoadingDialog)
            } else {
                eventRelay.accept(InsightsWidgetEvent.ViewModel.Navigation.Insights)
            }
        } else {
            eventRelay.accept(InsightsWidgetEvent.ViewModel.Navigation.Paywall)
        }
    }

    private fun fetchDistance() {
        // Each call adds a fresh subscription. No observeOn is applied here, so results arrive on
        // whatever thread tripsPersister emits on.
        disposables.add(
            tripsPersister.tripsTotalDistance().map {
                calculateDistanceMagnitude(it)
            }.subscribe({
                val goUser = goAccessSettings.hasGoSubscription
                // This is an exact comparison: only a converted total of precisely 0.0 shows the
                // empty state, and any positive amount is shown as a distance.
                if (it == 0.0) {
                    eventRelay.accept(InsightsWidgetEvent.ViewModel.DisplayEmptyStateView(goUser))
                } else {
                    eventRelay.accept(InsightsWidgetEvent.ViewModel.DidFetchDistance(it, goUser))
                }
            }, {
                LogUtil.e(TAG, "Error while fetching distance", it)
            }))
    }

    private fun calculateDistanceMagnitude(totalDistance: Long): Double {
        // The "units" preference picks kilometres when true and miles otherwise. For example, a
        // stored 1609 metres with the preference false is requested in miles.
        val units = if (userSettings.getBoolean("units")) {
            Distance.DistanceUnits.KILOMETERS
        } else {
            Distance.DistanceUnits.MILES
        }
        val distance = Distance(totalDistance.toDouble(), Distance.DistanceUnits.METERS)
        return distance.getDistanceMagnitude(units)
    }

    private fun isSyncTaskScheduled() = taskReporter.isTaskScheduled(ActivityPushSync::class.java) || taskReporter.isTaskScheduled(ActivityPullSync::class.java)

    private fun subscribeToActivityPushAndPullSyncEvents() {
        // Either a pull or a push sync completing triggers a refetch, delivered on the main
        // thread.
        disposables.add(TripsModule.getActivityPullSyncComplete()
            .mergeWith(TripsModule.getActivityPushSyncComplete())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                fetchDistance()
            }, {
                LogUtil.e("Error getting push or pull sync events", it)
            }))
    }

    private fun subscribeToDayOfTheWeekPreferenceUpdates() {
        // The emitted int is ignored; any change just triggers a refetch.
        disposables.add(userSettings.getIntObservableForKey("firstDayOfWeek").subscribe({
            fetchDistance()
        }, {
            logE("Error getting day of the week updates", it)
        }))
    }

    private fun subscribeToUnitPrefUpdates() {
        disposables.add(userSettings.getBooleanObservableForKey("units").observeOn(AndroidSchedulers.mainThread()).subscribe({
            fetchDistance()
        }, {
            LogUtil.e("Error observing shared pref events", it)
        }))
    }

    override fun onCleared() {
        super.onCleared()
        // This disposes every subscription, including the view binding.
        disposables.clear()
    }
}
