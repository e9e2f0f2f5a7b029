package com.ixmevel.callevel.audioCoaching

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting

import com.ixmevel.callevel.GlobalAppEvent
import com.ixmevel.callevel.audioCoaching.repository.AudioCoachingCleanupWorker
import com.ixmevel.callevel.audioCoaching.repository.AudioCoachingSyncScheduler
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.RxUtils

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class AudioCoachingAppLaunchTaskRunnerImpl(
    globalAppEvents: Observable<GlobalAppEvent>,
    private val contentSyncScheduler: AudioCoachingSyncScheduler,
    private val stateSyncScheduler: AudioCoachingSyncScheduler,
    private val audioCoachingCleanupWorker: AudioCoachingCleanupWorker,
    private val userSettings: UserSettings,
    private val navHelper: AudioCoachingNavHelper,
    private val audioCoachingFileManger: AudioCoachingWorkoutFileManager,
) : AudioCoachingAppLaunchTaskRunner {

    init {
        // Subscribes at construction, and the Disposable is never kept, so events are handled for
        // this instance's lifetime.
        observeOnGlobalAppEvents(globalAppEvents)
    }

    private fun cancelSyncJobs() {
        stateSyncScheduler.cancelJobs()
        contentSyncScheduler.cancelJobs()
    }

    @SuppressLint("CheckResult")
    private fun deleteAudioCoachingFiles() {
        // The Disposable is dropped. Deletion cannot be cancelled here, and failures are only
        // logged.
        audioCoachingFileManger.deleteAllAudioCoachingFiles()
            .subscribe({
                LogUtil.d(TAG, "Successfully deleted audio coaching files")
            }, {
                LogUtil.e(TAG, "Error deleting audio coaching files")
            })
    }

    @SuppressLint("CheckResult")
    private fun deletePersistedData() {
        audioCoachingCleanupWorker.deletePersistedData()
            .subscribe({
                LogUtil.d(TAG, "Successfully deleted persisted data")
            }, {
                LogUtil.e(TAG, "Error deleting persisted data")
            })
    }

    private fun handleGlobalAppEvent(event: GlobalAppEvent) {
        when (event) {
            GlobalAppEvent.UserLoggedIn, GlobalAppEvent.NewAccountCreated -> {
                // Login and account creation skip the prior-sync check and always sync both
                // immediately. The nav helper initializes after the merge terminates, even on
                // error.
                runContentSyncImmediately()
                    .mergeWith(runStateSyncImmediately())
                    .doAfterTerminate { notifyNavHelperAfterFetch() }
                    .subscribe(
                        RxUtils.LogErrorObserver(
                            TAG,
                            "Error running sync jobs on log in"
                        )
                    )
            }
            GlobalAppEvent.UserLoggedOut -> {
                // When logged out, schedule immediate delete of all audio coaching files and
                // cancel all current and future sync jobs
                handleUserLoggedOut()
            }
            else -> { /* no-op */ }
        }
    }

    /**
     * When logged out, schedule immediate delete of all audio coaching files and
     * cancel all current and future sync jobs
     */
    private fun handleUserLoggedOut() {
        // Both deletions are fire-and-forget, so sync jobs are cancelled without waiting for them
        // to finish.
        deletePersistedData()
        deleteAudioCoachingFiles()
        cancelSyncJobs()
    }

    private fun isLoggedIn(): Single<Boolean> {
        // fromCallable reads the token at subscription, not at construction. An empty token counts
        // as logged out.
        return Single.fromCallable {
            userSettings
                .getString("PrefRkAuthToken")
                .isNotEmpty()
        }
    }

    @VisibleForTesting
    fun notifyNavHelperAfterFetch() {
        navHelper.initialize()
    }

    /**
     * Handles global app events for as long as the subscription lives.
     */
    @SuppressLint("CheckResult")
    private fun observeOnGlobalAppEvents(globalAppEvents: Observable<GlobalAppEvent>) {
        // An error from the event stream ends the subscription and is only logged. Later events
        // are not handled.
        globalAppEvents
            .subscribe({
                handleGlobalAppEvent(it)
            }, { LogUtil.e(TAG, "Error in global app event sub", it) })
    }

    /**
     * If the user has not synced content previously, run an immediate on-demand sync, else schedule
     * deferred on-demand and periodic sync jobs.
     */
    @VisibleForTesting
    fun runAppStartContentSyncTask(): Completable {
        // A previous sync means deferred jobs are scheduled; a first sync runs immediately.
        return contentSyncScheduler.getHasSyncedPreviously()
            .flatMapCompletable { hasSyncedPreviously ->
                if (hasSyncedPreviously) {
                    scheduleDeferredContentSyncJobs()
                } else {
                    runContentSyncImmediately()
                }
            }
    }

    /**
     * If the user has not synced state previously, run an immediate on-demand sync, else schedule
     * deferred on-demand and periodic sync jobs.
     */
    @VisibleForTesting
    fun runAppStartStateSyncTask(): Completable {
        return stateSyncScheduler.getHasSyncedPreviously()
            .flatMapCompletable { hasSyncedPreviously ->
                if (hasSyncedPreviously) {
                    scheduleDeferredStateSyncJobs()
                } else {
                    runStateSyncImmediately()
                }
            }
    }

    /**
     * Run a sync immediately, then schedule a periodic content sync job once the on-demand sync has terminated
     */
    private fun runContentSyncImmediately(): Completable {
        return contentSyncScheduler.runAndObserveOnDemandSync()
            .doOnComplete { LogUtil.d(TAG, "Completed immediate content sync") }
            .doAfterTerminate { contentSyncScheduler.schedulePeriodicSync() }
    }

    /**
     * Run a sync immediately, then schedule a periodic state sync job once the on-demand sync has terminated
     */
    private fun runStateSyncImmediately(): Completable {
        return stateSyncScheduler.runAndObserveOnDemandSync()
            .doOnComplete { LogUtil.d(TAG, "Completed immediate state sync") }
            .doAfterTerminate { stateSyncScheduler.schedulePeriodicSync() }
    }

    /**
     * Schedule deferred on-demand and periodic content sync jobs
     */
    private fun scheduleDeferredContentSyncJobs(): Completable {
        // fromAction defers scheduling until subscription, so nothing is scheduled unless the
        // caller subscribes.
        return Completable.fromAction {
            contentSyncScheduler.scheduleOnDemandSync()
            contentSyncScheduler.schedulePeriodicSync()
        }
    }

    /**
     * Schedule deferred on-demand and periodic state sync jobs
     */
    private fun scheduleDeferredStateSyncJobs(): Completable {
        return Completable.fromAction {
            stateSyncScheduler.scheduleOnDemandSync()
            stateSyncScheduler.schedulePeriodicSync()
        }
    }

    override fun runAppLaunchTasks(): Completable {
        // When logged out this completes without scheduling sync or initializing the nav helper.
        return isLoggedIn().flatMapCompletable { loggedIn ->
            if (loggedIn) {
                // Content and state tasks run concurrently. An error from either ends the merge,
                // and the nav helper still initializes.
                runAppStartContentSyncTask().mergeWith(runAppStartStateSyncTask()).doAfterTerminate { notifyNavHelperAfterFetch() }
            } else {
                Completable.complete()
            }
        }
    }

    companion object {
        private const val TAG = "AudioCoachingAppLaunchTaskRunnerImpl"
    }
}
