/*
 * Declares a stream of trip change events and a Completable that syncs given activities.
 */
package com.ixmevel.callevel.loyalty

import com.ixmevel.callevel.trips.api.param.ActivitiesIds

import io.reactivex.Completable
import io.reactivex.Observable

interface LoyaltyDataSyncTaskProvider {
    fun getTripEventsObservable(): Observable<Unit>
    fun syncActivities(activityIds: ActivitiesIds): Completable
}
