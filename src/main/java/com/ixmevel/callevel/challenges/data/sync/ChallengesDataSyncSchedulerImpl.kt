/*
 * Tracks an on-demand challenges pull as a StateFlow. scheduleOnDemandSync sets SYNCING, registers
 * a one-shot local receiver and starts the task, and the receiver then sets the final state. That
 * state is the only thing the two paths share, and it also blocks overlapping pulls.
 */
package com.ixmevel.callevel.challenges.data.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.io.sync.ChallengesPullSync
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Runs the app's challenges pull task and follows it through the task's completion broadcast: a
 * FAILED or STOPPED completion is an error, any other a completed pull. A pull that the rate limit
 * skips completes at once.
 */
class ChallengesDataSyncSchedulerImpl(private val context: Context) : ChallengesDataSyncScheduler {

    /**
     * Starts at IDLE. Only scheduleOnDemandSync sets SYNCING, and only the receiver sets COMPLETED
     * or ERROR.
     */
    private val state = MutableStateFlow(ChallengesDataSyncState.IDLE)

    private val completionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Unregistering first makes the receiver one-shot, so the next scheduleOnDemandSync
            // can register it again.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            // Any status other than FAILED or STOPPED, including a missing one, gives COMPLETED.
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
        // A call made while a pull is running is dropped, which also keeps the receiver from being
        // registered twice.
        if (state.value == ChallengesDataSyncState.SYNCING) return
        state.value = ChallengesDataSyncState.SYNCING
        val manager = LocalBroadcastManager.getInstance(context)
        val filter = IntentFilter(BaseLongRunningIOTask.getCompletedAction(ChallengesPullSync::class.java))
        filter.addAction(BaseLongRunningIOTask.getRateLimitedAction(ChallengesPullSync::class.java))
        // The receiver is registered before the task starts, so a completion that comes quickly is
        // not missed.
        manager.registerReceiver(completionReceiver, filter)
        val sync = ChallengesPullSync()
        if (overrideRateLimit) {
            sync.overrideRateLimit()
        }
        sync.start(context)
    }

    override fun getSyncStatus(): StateFlow<ChallengesDataSyncState> = state.asStateFlow()
}
