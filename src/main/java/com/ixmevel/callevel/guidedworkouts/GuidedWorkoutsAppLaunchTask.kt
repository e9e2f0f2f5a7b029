/*
 * Runs guided-workout sync work at app launch and wipes local guided-workout data whenever a
 * logout event arrives. The run method merges three independent sync chains. Each chain checks
 * whether its scheduler has synced before, then either queues a deferred on-demand sync or runs
 * one immediately and waits for it. The navigation helper is initialised once the merged work
 * ends. Logout handling is wired up in the constructor, so it is active from construction onward
 * whether or not run is ever called.
 */
package com.ixmevel.callevel.guidedworkouts

import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelper
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsWorkoutFileManager
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsCleanupWorker
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncScheduler
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Completable
import io.reactivex.Observable

class GuidedWorkoutsAppLaunchTask(
    logoutEvents: Observable<Unit>,
    private val contentSyncScheduler: GuidedWorkoutsSyncScheduler,
    private val stateSyncScheduler: GuidedWorkoutsSyncScheduler,
    private val historicalIntervalSplitSyncScheduler: GuidedWorkoutsSyncScheduler,
    private val guidedWorkoutsCleanupWorker: GuidedWorkoutsCleanupWorker,
    private val navHelper: GuidedWorkoutsNavHelper,
    private val guidedWorkoutsFileManger: GuidedWorkoutsWorkoutFileManager,
) : AppLaunchTask {
    private val tagLog = GuidedWorkoutsAppLaunchTask::class.java.simpleName
    override val identifier: String = tagLog
    override val requiresAuth = true

    init {
        // Subscribes as a side effect of construction; the subscription is never stored or
        // disposed, so it lasts as long as the logout stream keeps emitting.
        observeUserLogoutEvent(logoutEvents)
    }

    override fun run(): Completable {
        // The three chains are subscribed together and run concurrently; if one errors, the merged
        // Completable errors and the others are disposed. doAfterTerminate fires on completion or
        // error, so the nav helper is initialised even when a sync fails.
        return runAppStartContentSyncTask()
            .mergeWith(runAppStartStateSyncTask())
            .mergeWith(runAppStartHistoricalIntervalSplitSyncTask())
            .doAfterTerminate { notifyNavHelperAfterFetch() }
    }

    private fun runAppStartContentSyncTask(): Completable {
        // Runs when run() is called, not when the returned Completable is subscribed, so pending
        // content jobs are cleared before the new scheduling decision.
        contentSyncScheduler.cancelJobs()
        return contentSyncScheduler.hasSyncedPreviously
            .flatMapCompletable { hasSyncedPreviously ->
                if (hasSyncedPreviously) {
                    scheduleDeferredContentSyncJobs()
                } else {
                    runContentSyncImmediately()
                }
            }
    }

    private fun runAppStartStateSyncTask(): Completable {
        stateSyncScheduler.cancelJobs()
        return stateSyncScheduler.hasSyncedPreviously
            .flatMapCompletable { hasSyncedPreviously ->
                if (hasSyncedPreviously) {
                    scheduleDeferredStateSyncJobs()
                } else {
                    runStateSyncImmediately()
                }
            }
    }

    private fun runAppStartHistoricalIntervalSplitSyncTask(): Completable {
        // Unlike the content and state chains, this chain cancels no existing jobs before
        // scheduling.
        return historicalIntervalSplitSyncScheduler.hasSyncedPreviously
            .flatMapCompletable { hasSyncedPreviously ->
                if (hasSyncedPreviously) {
                    scheduleDeferredHistoricalIntervalSplitSyncJobs()
                } else {
                    runHistoricalIntervalSplitSyncImmediately()
                }
            }
    }

    /**
     * fromAction defers scheduling until subscription, and the Completable completes as soon as
     * the job is enqueued.
     */
    private fun scheduleDeferredContentSyncJobs() = Completable.fromAction {
        contentSyncScheduler.scheduleOnDemandSync()
    }

    private fun scheduleDeferredStateSyncJobs() = Completable.fromAction {
        stateSyncScheduler.scheduleOnDemandSync()
    }

    private fun scheduleDeferredHistoricalIntervalSplitSyncJobs() = Completable.fromAction {
        historicalIntervalSplitSyncScheduler.scheduleOnDemandSync()
    }

    private fun runContentSyncImmediately() =
        contentSyncScheduler.runAndObserveOnDemandSync()
            .doOnComplete {
                LogUtil.d(tagLog, "Completed immediate content sync")
            }

    private fun runStateSyncImmediately() =
        stateSyncScheduler.runAndObserveOnDemandSync()
            .doOnComplete {
                LogUtil.d(tagLog, "Completed immediate state sync")
            }
    private fun runHistoricalIntervalSplitSyncImmediately() =
        historicalIntervalSplitSyncScheduler.runAndObserveOnDemandSync()
            .doOnComplete {
                LogUtil.d(tagLog, "Completed immediate state sync")
            }
    @Suppress("FunctionOnlyReturningConstant")
    private fun notifyNavHelperAfterFetch() {
        navHelper.initialize()
    }

    private fun observeUserLogoutEvent(logoutEvent: Observable<Unit>) {
        // Each logout emission starts a separate deletion run; errors from the logout stream
        // itself are only logged.
        logoutEvent.doOnNext { handleLogoutEvent() }
            .subscribe(RxUtils.LogErrorObserver<Any>(tagLog, "Error in observeUserLogoutEvent"))
    }

    private fun handleLogoutEvent() {
        // The deletion is subscribed separately from the logout stream, so two quick logouts can
        // run deletions at the same time.
        handleUserLoggedOut().subscribe(RxUtils.LogErrorObserver<Any>(tagLog, "Error in handleLogoutEvent"))
    }

    private fun handleUserLoggedOut(): Completable {
        // Database and file deletion run in parallel; each failure is logged by its own doOnError
        // and ends the merged Completable with that error.
        return Completable.merge(
            listOf(
                deletePersistedData(),
                deleteGuidedWorkoutsFiles()
            )
        )
    }

    private fun deletePersistedData(): Completable {
        return guidedWorkoutsCleanupWorker.deletePersistedData()
            .doOnComplete { LogUtil.d(tagLog, "Successfully deleted persisted data") }
            .doOnError { LogUtil.e(tagLog, "Error deleting persisted data") }
    }

    private fun deleteGuidedWorkoutsFiles(): Completable {
        return guidedWorkoutsFileManger.deleteAllGuidedWorkoutsFiles()
            .doOnComplete { LogUtil.d(tagLog, "Successfully deleted guided workouts files") }
            .doOnError { LogUtil.e(tagLog, "Error deleting guided workouts files") }
    }

}
