package com.ixmevel.callevel.util

import androidx.lifecycle.Lifecycle
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable

/**
 * Turns a screen's lifecycle events into a boundary that emits once, when the screen is destroyed,
 * for streams that must stop there (takeUntil).
 */
class LifecycleBoundaryObservableProvider private constructor(private val lifecycle: Observable<Lifecycle.Event>) {

    companion object {
        @JvmStatic
        fun newInstance(lifecycle: Observable<Lifecycle.Event>): LifecycleBoundaryObservableProvider =
            LifecycleBoundaryObservableProvider(lifecycle)
    }

    val boundary: Flowable<Unit>
        get() = lifecycle
            .filter { it == Lifecycle.Event.ON_DESTROY }
            .take(1)
            .map { Unit }
            .toFlowable(BackpressureStrategy.LATEST)
}
