package com.ixmevel.callevel.guidedWorkouts

import android.annotation.SuppressLint

import com.ixmevel.callevel.GlobalAppEvent
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsCleanupWorker
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncScheduler
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelper
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class GuidedWorkoutsAppLaunchTaskRunnerImpl constructor(
    globalAppEvents: Observable<GlobalAppEvent>,
    private val contentSyncScheduler: GuidedWorkoutsSyncScheduler,
    private val stateSyncScheduler: GuidedWorkoutsSyncScheduler,
    private val guidedWorkoutsCleanupWorker: GuidedWorkoutsCleanupWorker,
    private val userSettings: UserSettings,
    private val navHelper: GuidedWorkoutsNavHelper,
    private val guidedWorkoutsFileManger: GuidedWorkoutsWorkoutFileManager,
) : GuidedWorkoutsAppLaunchTaskRunner {

    companion object {
        private val TAG = GuidedWorkoutsAppLaunchTaskRunnerImpl::class.java.simpleName
    }

    /**
     * Subscribing in the constructor means login and logout events are handled for the instance's
     * whole life; the subscription is never disposed.
     */
    init {
        observeOnGlobalAppEvents(globalAppEvents)
    }

    /**
     * Calls the sync schedulers to cancel all sync jobs.
     */
    private fun cancelSyncJobs() {
        stateSyncScheduler.cancelJobs()
        contentSyncScheduler.cancelJobs()
    }

    /**
     * Calls [GuidedWorkoutsWorkoutFileManager] and observes the result of deleting the workout files.
     */
    @SuppressLint("CheckResult")
    private fun deleteGuidedWorkoutsFiles() {
        guidedWorkoutsFileManger.deleteAllGuidedWorkoutsFiles()
            .subscribe(
                {
                    LogUtil.d(
                        TAG,
                        "Successfully deleted guided workouts files"
                    )
                },
                { e -> LogUtil.e(TAG, "Error deleting guided workouts files") }
            )
    }

    /**
     * Calls [GuidedWorkoutsCleanupWorker] to delete all GuidedWorkouts data in the DB.
     */
    @SuppressLint("CheckResult")
    private fun deletePersistedData() {
        guidedWorkoutsCleanupWorker.deletePersistedData()
            .subscribe(
                { LogUtil.d(TAG, "Successfully deleted persisted data") },
                { e -> LogUtil.e(TAG, "Error deleting persisted data") }
            )
    }

    /**
     * Handles global app events to determine if it is necessary to delete any persisted data on logout.
     *
     * @param event Global app event emitted from the app; ex: user logged in/out
     */
    private fun handleGlobalAppEvent(event: GlobalAppEvent) {
        when(event) {
            GlobalAppEvent.UserLoggedIn, GlobalAppEvent.NewAccountCreated -> {
                // Login ignores sync history and always runs both syncs now. Merge runs them
                // together; if one fails the merged stream errors and disposes the other. The nav
                // helper is initialized once either way.
                runContentSyncImmediately()
                    .mergeWith(runStateSyncImmediately())
                    .doAfterTerminate { notifyNavHelperAfterFetch() }
                    .subscribe(
                        RxUtils.LogErrorObserver<Any>(
                            TAG,
                            "Error running sync jobs on log in"
                        )
                    )
            }
            GlobalAppEvent.UserLoggedOut -> handleUserLoggedOut()
            else -> {}
        }
    }

    /**
     * Calls methods to delete all guided workouts data after a logout.
     */
    private fun handleUserLoggedOut() {

        // These three steps are fire-and-forget. Jobs are cancelled without waiting for the
        // deletions, and a failed deletion does not stop the others.
        deletePersistedData()
        deleteGuidedWorkoutsFiles()
        cancelSyncJobs()
    }

    /**
     * Returns a [Single] value indicating whether or not the user is logged in to their RK account.
     */
    private fun isLoggedIn(): Single<Boolean> {
        // Logged in means a non-empty auth token. The check runs at subscription time, not when
        // this method is called.
        return Single.fromCallable { userSettings.getString("PrefRkAuthToken").isNotEmpty() }
    }

    private fun notifyNavHelperAfterFetch() {
        navHelper.initialize()
    }

    /**
     * Handles observing for global app events. Used to detect user logging out of app.
     *
     * @param observable Global app event stream from the app
     */
    @SuppressLint("CheckResult")
    private fun observeOnGlobalAppEvents(observable: Observable<GlobalAppEvent>) {
        observable.subscribe(
            { event -> handleGlobalAppEvent(event) },
            { e ->
                LogUtil.e(
                    TAG,
                    "Error in global app event sub",
                    e
                )
            }
        )
    }

    /**
     * Handles determining if the required implementation to sync the Guided Workouts Content
     * data should be completed immediately, or scheduled and deferred.
     */
    private fun runAppStartContentSyncTask(): Completable {

        // On a first launch the returned Completable waits for a full content sync. Later launches
        // only enqueue jobs, so completion does not wait for data.
        return contentSyncScheduler.hasSyncedPreviously.flatMapCompletable { hasSyncedPreviously ->
            if (hasSyncedPreviously) {
                scheduleDeferredContentSyncJobs()
            } else {
                runContentSyncImmediately()
            }
        }
    }

    /**
     * Handles determining if the required implementation to sync the Guided Workouts State
     * data should be completed immediately, or scheduled and deferred.
     */
    private fun runAppStartStateSyncTask(): Completable {

        return stateSyncScheduler.hasSyncedPreviously.flatMapCompletable { hasSyncedPreviously ->
            if (hasSyncedPreviously) {
                scheduleDeferredStateSyncJobs()
            } else {
                runStateSyncImmediately()
            }
        }
    }

    /**
     * Handles running the content sync immediately and scheduling future syncs deferred in the background.
     */
    private fun runContentSyncImmediately(): Completable {

        // doAfterTerminate schedules periodic sync on success and on error, so periodic syncing is
        // still set up after a failed on-demand sync.
        return contentSyncScheduler.runAndObserveOnDemandSync()
            .doOnComplete { LogUtil.d(TAG, "Completed immediate content sync") }
            .doAfterTerminate { contentSyncScheduler.schedulePeriodicSync() }
    }

    /**
     * Handles running the state sync immediately and scheduling future syncs deferred in the background.
     */
    private fun runStateSyncImmediately(): Completable {

        return stateSyncScheduler.runAndObserveOnDemandSync()
            .doOnComplete { LogUtil.d(TAG, "Completed immediate state sync") }
            .doAfterTerminate { stateSyncScheduler.schedulePeriodicSync() }
    }

    /**
     * Schedules deferred background jobs to sync the Guided Workouts Content data.
     */
    private fun scheduleDeferredContentSyncJobs(): Completable {

        // fromAction defers scheduling until subscription, and completes once both jobs are
        // enqueued.
        return Completable.fromAction {
            contentSyncScheduler.scheduleOnDemandSync()
            contentSyncScheduler.schedulePeriodicSync()
        }
    }

    /**
     * Schedules deferred background jobs to sync the Guided Workouts State data.
     */
    private fun scheduleDeferredStateSyncJobs(): Completable {

        return Completable.fromAction {
            stateSyncScheduler.scheduleOnDemandSync()
            stateSyncScheduler.schedulePeriodicSync()
        }
    }

    override fun runAppLaunchTasks(): Completable {
        // When logged out, nothing is synced or scheduled and the nav helper is not initialized.
        return isLoggedIn().flatMapCompletable { isCurrentlyLoggedIn ->
            if (isCurrentlyLoggedIn) {
                runAppStartContentSyncTask()
                    .mergeWith(runAppStartStateSyncTask())
                    .doAfterTerminate {
                        notifyNavHelperAfterFetch()
                    }
            } else {
                Completable.complete()
            }
        }
    }
}
