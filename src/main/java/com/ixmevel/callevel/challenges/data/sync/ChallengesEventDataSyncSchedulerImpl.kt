/*
 * Follows an on-demand push of challenge events through a StateFlow. scheduleOnDemandSync sets
 * SYNCING, registers a one-shot local receiver and starts the push task, and the receiver then
 * sets the final state. The state is shared by both paths, and it also keeps two pushes from
 * overlapping.
 */
package com.ixmevel.callevel.challenges.data.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.io.sync.ChallengePushEvents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Runs the app's challenge events push task and follows it through the task's completion
 * broadcast, as ChallengesDataSyncSchedulerImpl does for the pull: a FAILED or STOPPED completion
 * is an error, any other a completed push.
 */
class ChallengesEventDataSyncSchedulerImpl(private val context: Context) : ChallengesEventDataSyncScheduler {

    /**
     * Starts at IDLE. Only scheduleOnDemandSync sets SYNCING, and only the receiver sets COMPLETED
     * or ERROR.
     */
    private val state = MutableStateFlow(ChallengesDataSyncState.IDLE)

    /**
     * A read-only view created once from state, so collectors cannot change the state themselves.
     */
    override val syncStatus: StateFlow<ChallengesDataSyncState> = state.asStateFlow()

    private val completionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Unregistering on the first broadcast lets the same receiver be registered again by
            // the next push.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            // A missing status, like any status other than FAILED or STOPPED, ends as COMPLETED.
            val status = intent.getStringExtra(BaseLongRunningIOTask.INTENT_KEY_COMPLETED_STATUS)
            state.value = if (status == BaseLongRunningIOTask.CompletedStatus.FAILED.name ||
                status == BaseLongRunningIOTask.CompletedStatus.STOPPED.name) {
                ChallengesDataSyncState.ERROR
            } else {
                ChallengesDataSyncState.COMPLETED
            }
        }
    }

    override fun scheduleOnDemandSync(overrideRateLimit: Boolean) {
        // A call made during a running push does nothing, so the receiver is never registered
        // twice.
        if (state.value == ChallengesDataSyncState.SYNCING) return
        state.value = ChallengesDataSyncState.SYNCING
        val manager = LocalBroadcastManager.getInstance(context)
        val filter = IntentFilter(BaseLongRunningIOTask.getCompletedAction(ChallengePushEvents::class.java))
        filter.addAction(BaseLongRunningIOTask.getRateLimitedAction(ChallengePushEvents::class.java))
        // The receiver is registered before the task starts, so a completion that comes quickly is
        // still caught.
        manager.registerReceiver(completionReceiver, filter)
        val push = ChallengePushEvents()
        if (overrideRateLimit) {
            push.overrideRateLimit()
        }
        push.start(context)
    }
}
