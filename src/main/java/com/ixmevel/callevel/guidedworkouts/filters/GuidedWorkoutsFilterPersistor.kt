package com.ixmevel.callevel.guidedworkouts.filters

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Stores the guided workouts filters that the user applied.
 */
interface GuidedWorkoutsFilterPersistor {
    /** Emits the stored filters now and again after every change. */
    fun getFilters(): Observable<GuidedWorkoutsFilterDataModel>
    fun setFilters(filters: GuidedWorkoutsFilterDataModel): Completable
    /** The stored filters, or the defaults when none were applied. */
    fun getLatestFilters(): GuidedWorkoutsFilterDataModel
}
