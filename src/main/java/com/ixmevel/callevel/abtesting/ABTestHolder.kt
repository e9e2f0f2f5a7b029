package com.ixmevel.callevel.abtesting

import com.ixmevel.callevel.logging.log.LogUtil

import io.reactivex.subjects.BehaviorSubject

/**
 * This is a singleton that wraps a subject used to notify other classes that the remote config
 * values have been fetched from the server.
 */
object ABTestHolder {

    /**
     * Starts as NOT_READY so a subscriber always receives a state right away, since a
     * BehaviorSubject replays its latest value to new subscribers.
     */
    private val initializedSubject = BehaviorSubject.createDefault(InitializedState.NOT_READY)

    enum class InitializedState {
        NOT_READY, READY
    }

    @JvmStatic
    fun onRemoteValuesFetched() {
        LogUtil.d("ABTestHolder", "onRemoteValuesFetched")
        initializedSubject.onNext(InitializedState.READY)
    }
}
