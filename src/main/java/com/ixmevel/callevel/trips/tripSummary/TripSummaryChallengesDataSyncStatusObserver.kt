/*
 * Delivers sync states from the StateFlow to onStatusChanged only between lifecycle start and stop
 * events. The init block subscribes to the lifecycle event stream of a BaseLifecycleObserver. A
 * start launches a main-thread coroutine that collects the flow, and a stop cancels it. dispose
 * drops the subscription and cancels any running collection.
 */
package com.ixmevel.callevel.trips.tripSummary

import androidx.lifecycle.Lifecycle

import com.ixmevel.callevel.challenges.data.sync.ChallengesDataSyncState
import com.ixmevel.callevel.ui.base.BaseLifecycleObserver

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

class TripSummaryChallengesDataSyncStatusObserver(
    lifecycle: Lifecycle,
    private val syncStatus: StateFlow<ChallengesDataSyncState>,
    private val onStatusChanged: (ChallengesDataSyncState) -> Unit
) {

    private val baseLifecycleObserver = BaseLifecycleObserver(lifecycle)
    private val disposables = CompositeDisposable()
    private var job: Job? = null

    init {
        disposables.add(
            baseLifecycleObserver.lifecycleObservable
                .subscribe { lifecycleEvent ->
                    handleEvent(lifecycleEvent)
                }
        )
    }

    private fun handleEvent(event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // Collecting a StateFlow emits its current value first, so every start hands the
                // callback the latest sync state, even one unchanged since the stop.
                job = CoroutineScope(Dispatchers.Main).launch {
                    syncStatus.collectLatest { status ->
                        onStatusChanged(status)
                    }
                }
            }

            Lifecycle.Event.ON_STOP -> {
                job?.cancel()
                job = null
            }

            else -> {
                // No-op
            }
        }
    }

    fun dispose() {
        disposables.clear()
        job?.cancel()
    }
}
