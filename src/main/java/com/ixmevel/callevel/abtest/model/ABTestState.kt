package com.ixmevel.callevel.abtest.model

import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.subjects.BehaviorSubject

/**
 * Tracks whether the correct feature flag values are available.
 * Namely, once remote values are fetched.
 */
object ABTestState {

    private val TAG_LOG: String = ABTestState::class.java.simpleName
    /**
     * Starts as NOT_READY; a BehaviorSubject replays its latest value, so subscribers joining
     * after the fetch still see READY.
     */
    private val initializedSubject = BehaviorSubject.createDefault(InitializedState.NOT_READY)

    @JvmStatic
    fun onRemoteValuesFetched() {
        LogUtil.d(TAG_LOG, "onRemoteValuesFetched")
        initializedSubject.onNext(InitializedState.READY)
    }

    enum class InitializedState {
        NOT_READY,
        READY,
    }
}
