/*
 * Holds five independent event streams, one per kind of sync or trip change, each carrying only
 * Unit. A notify method pushes one event to its stream, and the matching getter exposes that
 * stream read-only; nothing is replayed or buffered.
 */
package com.ixmevel.callevel.trips

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Tells the rest of the app when trips were pulled, pushed, saved or deleted, and when weights
 * were synced. Subscribers only get what happens after they subscribe.
 */
internal object TripSyncStatusProvider {

    /**
     * toSerialized makes concurrent notify calls from different threads reach subscribers one at a
     * time, as Rx requires of onNext.
     */
    private val activityPullSync: Subject<Unit> = PublishSubject.create<Unit>().toSerialized()
    private val activityPushSync: Subject<Unit> = PublishSubject.create<Unit>().toSerialized()
    private val activitySaved: Subject<Unit> = PublishSubject.create<Unit>().toSerialized()
    private val activityDeleted: Subject<Unit> = PublishSubject.create<Unit>().toSerialized()
    private val weightSyncCompleted: Subject<Unit> = PublishSubject.create<Unit>().toSerialized()

    /**
     * hide() keeps subscribers from casting the stream back to a Subject and emitting on it.
     */
    fun getActivityPullSyncObservable(): Observable<Unit> = activityPullSync.hide()

    fun getActivityPushSyncObservable(): Observable<Unit> = activityPushSync.hide()

    fun getActivitySavedObservable(): Observable<Unit> = activitySaved.hide()

    fun getActivityDeletedObservable(): Observable<Unit> = activityDeleted.hide()

    fun getWeightSyncCompletedObservable(): Observable<Unit> = weightSyncCompleted.hide()

    fun notifyActivityPullSyncCompleted() = activityPullSync.onNext(Unit)

    fun notifyActivityPushSyncCompleted() = activityPushSync.onNext(Unit)

    fun notifyActivitySaved() = activitySaved.onNext(Unit)

    fun notifyActivityDeleted() = activityDeleted.onNext(Unit)

    fun notifyWeightSyncCompleted() = weightSyncCompleted.onNext(Unit)
}
