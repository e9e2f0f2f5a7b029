/*
 * Adapts the trips module to the loyalty sync interface, merging its trip event streams and
 * running activity pull syncs as Completables on the IO scheduler.
 */
package com.ixmevel.callevel.loyalty

import android.content.Context

import com.ixmevel.callevel.io.sync.ActivityPullSyncWithUuid
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.api.param.ActivitiesIds

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class LoyaltyDataSyncTaskProviderFromApp(private val applicationContext: Context): LoyaltyDataSyncTaskProvider {
    override fun getTripEventsObservable(): Observable<Unit> {
        // Pull-sync completions, saves and deletes all emit through this one merged stream.
        val trip = TripsModule.getActivityPullSyncComplete()
            .mergeWith(TripsModule.getActivitySavedObservable())
            .mergeWith(TripsModule.getActivityDeletedObservable())


        return trip
    }

    override fun syncActivities(activityIds: ActivitiesIds): Completable {
        // fromCallable defers building the job to subscription, so each subscriber starts its own;
        // results are read only after the scheduled step finishes, and only their end or error
        // passes on.
        return Single.fromCallable {
            ActivityPullSyncWithUuid(activityIds)
        }.flatMapCompletable {
            it.start(applicationContext).scheduledObservable
                .andThen(it.resultsObservable.or(Observable.empty()).ignoreElements())
        }.subscribeOn(Schedulers.io())
    }
}
