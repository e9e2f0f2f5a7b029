package com.ixmevel.callevel.training

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Singleton that wraps a publishSubject which publishes when an adaptive plan
 * sync is needed
 */
object AdaptivePlanSyncTaskNotifier {

    /**
     * PublishSubject replays nothing, so subscribers only receive sync requests made after they
     * subscribe.
     */
    private val adaptivePlanSyncRequesterSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Observable to subscribe to when a new adaptive plan sync is needed
     */
    val adaptivePlanTripRequested: Observable<Unit> = adaptivePlanSyncRequesterSubject

    // -----------------------------------------------------
    // PUBLIC METHODS
    // -----------------------------------------------------

    /**
     * Notify our requested sync observers that a new adaptive plan sync is needed
     */
    fun notifyAdaptivePlanSyncNeeded() {
        // Unit carries no data; each call is one separate sync request.
        adaptivePlanSyncRequesterSubject.onNext(Unit)
    }
}
