package com.ixmevel.callevel.goals.io.sync

import android.content.Context
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.util.RxUtils
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * Starts a goal sync in the background when asked: local changes are pushed first, and server
 * changes are pulled only after the push succeeded (as GoalPushSync does).
 */
class GoalSyncScheduler(private val goalsSyncer: GoalsSyncer) {

    fun scheduleOnDemandPushThenPullSync() {
        Completable.fromAction {
            if (goalsSyncer.pushGoals() == WebServiceResult.Success) {
                goalsSyncer.pullGoals()
            }
        }
            .subscribeOn(Schedulers.io())
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Goal sync failed"))
    }

    companion object {
        private const val TAG = "GoalSyncScheduler"

        @JvmStatic
        fun newInstance(context: Context): GoalSyncScheduler =
            GoalSyncScheduler(GoalsSyncerImpl.newInstance(context.applicationContext))
    }
}
