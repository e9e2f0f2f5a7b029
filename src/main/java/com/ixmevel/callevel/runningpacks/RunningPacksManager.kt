/*
 * Keeps one cached copy of the user's first 5K running pack and applies finished trips to it.
 * Download requests and download-state queries go straight to the injected downloader. On the
 * first fetch the service result is checked for pack completion, its workouts get their valid
 * local audio paths, and the pack is cached; only then does logout listening start. A trip's
 * workout is matched by name, and crossing the completion threshold on the next workout in order
 * advances the pack, informs the service and notifies registered listeners. Audio files of
 * completed or abandoned workouts are deleted in the background, and logout clears the cache.
 */
package com.ixmevel.callevel.runningpacks

import android.content.Context

import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.eventlogging.IEventLogger
import com.ixmevel.callevel.media.MediaFileValidator
import com.ixmevel.callevel.media.MediaFileValidatorType
import com.ixmevel.callevel.audiocue.player.media.MusicPlayer
import com.ixmevel.callevel.model.Trip
import com.ixmevel.callevel.runningpacks.runningPackMainView.RunningPackWorkoutCompletionListener
import com.ixmevel.callevel.runningpacks.service.RunningPacksService
import com.ixmevel.callevel.runningpacks.service.RunningPacksServiceV1
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.util.LogoutEventListener
import com.ixmevel.callevel.util.LogoutEventListenerHolder
import com.ixmevel.callevel.util.LogoutEventListenerType
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.util.extensions.convertToJsonString
import com.ixmevel.callevel.util.filemanagement.FileManager
import com.ixmevel.callevel.util.filemanagement.InternalStorageFileManager
import com.google.common.base.Optional

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * workoutCompletionThreshold is a fraction of a workout's length that a trip must reach;
 * getInstance passes 0.8.
 */
class RunningPacksManager(
    private val runningPacksService: RunningPacksService,
    private val fileManager: FileManager,
    private val fileValidator: MediaFileValidatorType,
    private val workoutDownloader: RunningPackWorkoutDownloadManagerType,
    private val workoutCompletionThreshold: Double,
    private val eventLogger: IEventLogger,
    private val logoutEventListener: LogoutEventListenerType
) : RunningPacksManagerType, LogoutEventListenerHolder {
    private val tag = this::class.java.name
    /**
     * add checks contains first, so each listener is held at most once.
     */
    private val workoutCompletionListeners = ArrayList<RunningPackWorkoutCompletionListener>()
    /**
     * Written on the fetch's worker thread and cleared in onLoggedOut, but read by
     * onWorkoutCompleted on other threads, so the write must be visible across threads.
     */
    @Volatile
    private var firstPack: RunningPack? = null

    init {
        // Only binds this holder; logout listening starts once fetchFirstRunningPack caches a pack
        // and stops in onLoggedOut.
        logoutEventListener.bindHolder(this)
    }

    /**
     * Runs on every fresh fetch, so a pack the service already counts as fully done is reported as
     * completed again at that point.
     */
    private fun checkPackCompletion(pack: RunningPack) {
        if (runningPacksService.hasCompletedAllWorkouts(pack)) {
            runningPacksService.onRunningPackCompleted(pack)
        }
    }

    /**
     * The download and state methods below add nothing and pass straight through to
     * workoutDownloader.
     */
    override fun downloadAudioContentForRunningPack(
        pack: RunningPack,
        listener: RunningPackWorkoutDownloadProgressListener?
    ) {
        workoutDownloader.downloadAudioContentForRunningPack(pack, listener)
    }

    override fun downloadAudioContentForRunningPackWorkout(
        workout: RunningPackWorkout,
        pack: RunningPack,
        listener: RunningPackWorkoutDownloadProgressListener?,
        checksum: Boolean
    ) {
        workoutDownloader.downloadAudioContentForRunningPackWorkout(workout, pack, listener, checksum)
    }

    override fun getWorkoutDownloadState(workout: RunningPackWorkout): WorkoutDownloadState {
        return workoutDownloader.getWorkoutDownloadState(workout)
    }

    override fun hasDownloadedAudioForWorkout(workout: RunningPackWorkout): Boolean {
        return workoutDownloader.hasDownloadedAudioForWorkout(workout)
    }

    /**
     * A cached pack is returned without a service call. Otherwise every subscription made before a
     * result is cached triggers its own service request, and each one runs the map side effects.
     */
    override fun fetchFirstRunningPack(): Single<RunningPack> {
        return firstPack?.let {
            Single.just(it)
        } ?: run {
            runningPacksService.getMyFirst5KRunningPack()
                .doOnError { LogUtil.e(tag, "Error fetching first 5K running pack", it) }
                .map { pack ->
                    checkPackCompletion(pack)
                    // Validates files on disk, so callers need to subscribe off the main thread;
                    // onWorkoutCompleted subscribes on io.
                    updateLocalAudioFilePath(pack)
                    // Cached only after the paths are filled in, so later readers never see a pack
                    // without them.
                    firstPack = pack
                    // Listening starts only once there is something to clear on logout.
                    logoutEventListener.listenForLogoutEvent()
                    pack
                }
        }
    }

    /**
     * Trips without a running-pack workout are ignored. With a cached pack the work runs on the
     * caller's thread; otherwise the pack is fetched on io and processed on the main thread, and a
     * failed fetch is only logged.
     */
    override fun onWorkoutCompleted(trip: Trip) {
        trip.runningPackWorkout?.let { workout ->
            firstPack?.let {
                processWorkoutCompletion(workout, trip, it)
            } ?: run {
                fetchFirstRunningPack()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { pack -> processWorkoutCompletion(workout, trip, pack) },
                        { error -> LogUtil.e(tag, "Can't process workout completion", error) }
                    )
            }
        }
    }

    private fun processWorkoutCompletion(
        workout: ActiveRunningPackWorkout,
        trip: Trip,
        pack: RunningPack
    ) {
        // A workout whose name matches nothing in the pack is dropped silently, with no analytics
        // either.
        pack.workouts.find { it.name == workout.name }?.let { workoutMatch ->
            val passedCompletionThreshold = passesCompletionThreshold(workout, trip.elapsedTimeInSeconds)
            // Logged for every matched trip, including short runs and repeats of completed
            // workouts.
            logWorkoutCompletedAnalytics(workoutMatch, trip, pack, passedCompletionThreshold)

            // Only a first completion that reaches the threshold counts.
            if (!workoutMatch.completed && passedCompletionThreshold) {
                // The next workout due sits at index progress + 1. With progress 2, only the
                // workout at index 3 advances the pack; finishing index 5 early skips this block.
                if (pack.workouts.indexOf(workoutMatch) == (pack.progress + 1)) {
                    pack.completeNextWorkout()

                    runningPacksService.onRunningPackWorkoutCompleted(pack)

                    if (pack.completedAllWorkouts) {
                        runningPacksService.onRunningPackCompleted(pack)
                        logRunningPackCompletedAnalytics(pack)
                    }
                }

                // Listeners are told even when an out-of-order workout did not advance the pack.
                notifyWorkoutCompletionListeners()
            }

            // Runs after every matched trip and removes audio for all completed workouts, not just
            // this one.
            deleteCompletedWorkoutContent(pack)
        }
    }

    private fun logRunningPackCompletedAnalytics(pack: RunningPack) {
        val eventType = EventType.COMPLETE
        val eventObject = LoggableType.RUN_PACK

        val runningPackMap = mutableMapOf<String, Any?>(
            "pack-id" to pack.id,
            "pack-name" to pack.name
        )

        // The same id and name map goes out twice: as the raw properties and as a JSON string
        // under UNSTRUCTURED_PROPERTIES.
        val runningPackPropertiesMap = mutableMapOf(
            EventProperty.PAGE to "app.runpack.running-pack",
            EventProperty.EVENT_NAME to "running-pack.complete",
            EventProperty.UNSTRUCTURED_PROPERTIES to runningPackMap.convertToJsonString()
        )
        eventLogger.logEvent(
            "running-pack.complete",
            eventType,
            Optional.of(eventObject),
            Optional.of(runningPackMap),
            Optional.of(runningPackPropertiesMap)
        )
    }

    /**
     * Listeners run on whatever thread processWorkoutCompletion is running on.
     */
    private fun notifyWorkoutCompletionListeners() {
        workoutCompletionListeners.forEach {
            it.onWorkoutCompleted()
        }
    }

    // check the provided trip passes the threshold amount for this workout
    private fun passesCompletionThreshold(workout: ActiveRunningPackWorkout, elapsedTimeInSeconds: Long): Boolean {
        // With length 1800 and threshold 0.8, an elapsed time of 1440 s passes and 1439 s fails.
        return elapsedTimeInSeconds >= workout.length * workoutCompletionThreshold
    }

    private fun updateLocalAudioFilePath(pack: RunningPack) {
        // Temp files are cleared before validation, so no leftover partial file is checked here.
        fileManager.cleanTempFiles()

        pack.workouts.forEach { workout ->
            fileManager.getPathForFilename(workout.audioFileName).also { pathForFilename ->
                fileValidator.validateAudioAtPath(pathForFilename, workout.length).also { result ->
                    if (result.result) {
                        // The path is set only when validation succeeds; a failed file is deleted
                        // and the workout's path is left unchanged.
                        workout.localAudioFilePath = pathForFilename
                    } else {
                        fileManager.deleteFile(pathForFilename)
                        LogUtil.e(tag, "Error thrown during initialization ${workout.audioFileName} exists but was not successfully validated")
                    }
                }
            }
        }
    }

    private fun logWorkoutCompletedAnalytics(
        workout: RunningPackWorkout,
        trip: Trip,
        pack: RunningPack,
        passedCompletionThreshold: Boolean
    ) {
        val eventType = EventType.COMPLETE
        val eventObject = LoggableType.RUN_PACK

        // Every value is turned into a string; workout.name fills both the id and the name key.
        val workoutMap = mutableMapOf(
            "workout-id" to workout.name,
            "workout-name" to workout.name,
            "pack-id" to pack.id,
            "unique-workouts-completed" to pack.workoutsCompleted.toString(),
            "is-premium" to pack.workoutHasPaywall(workout).toString(),
            "completed-80-percent" to passedCompletionThreshold.toString(),
            "trip-uuid" to trip.uuid.toString()
        )
        eventLogger.logEvent("app.runpack.workout.complete", eventType, Optional.of(eventObject), Optional.of(workoutMap), Optional.absent())
    }

    /**
     * Relies on the trip's own previouslyCompleted flag rather than on pack state, so it works
     * without a cached pack.
     */
    override fun shouldShowPostWorkoutCompletion(trip: Trip): Boolean {
        return trip.runningPackWorkout?.let {
            !it.previouslyCompleted && passesCompletionThreshold(it, trip.elapsedTimeInSeconds)
        } ?: false
    }

    override fun addWorkoutCompletedListener(listener: RunningPackWorkoutCompletionListener) {
        if (!workoutCompletionListeners.contains(listener)) {
            workoutCompletionListeners.add(listener)
        }
    }

    override fun removeWorkoutCompletedListener(listener: RunningPackWorkoutCompletionListener): Boolean {
        // Returns false if the listener was not registered.
        return workoutCompletionListeners.remove(listener)
    }

    override fun updateEnrollmentInPack(pack: RunningPack, engage: Boolean) {
        // The local flag changes before the service call, so callers see the new enrollment at
        // once.
        pack.isEnrolled = engage
        runningPacksService.updateEnrollmentInPack(pack, engage)
    }

    override fun onLoggedOut() {
        LogUtil.d(tag, "Logged out. Clearing the cached running pack")
        // Clearing the cache makes the next fetch reload the pack, and that fetch starts logout
        // listening again.
        firstPack = null
        logoutEventListener.stopListeningForUpdates()
    }

    override fun exitRunningPack(pack: RunningPack) {
        updateEnrollmentInPack(pack, false)
        // toList makes a new list, so the background deletion does not work from pack.workouts
        // itself.
        deleteRunningPackWorkoutContent(pack.workouts.toList())
    }

    private fun deleteCompletedWorkoutContent(pack: RunningPack) {
        // A negative progress means no workout is completed yet, because the next one due is at
        // index 0 = progress + 1.
        if (pack.progress < 0) {
            return
        }

        val completed = mutableListOf<RunningPackWorkout>()
        pack.workouts.forEach { workout ->
            if (workout.completed) {
                completed.add(workout)
            }
        }
        deleteRunningPackWorkoutContent(completed)
    }

    private fun deleteRunningPackWorkoutContent(workouts: List<RunningPackWorkout>) {
        // Runs on the computation scheduler; errors go only to the log through LogErrorObserver.
        Completable.fromCallable {
            workouts.forEach { workout ->
                workout.localAudioFilePath?.also {
                    fileManager.deleteFile(it)
                }

                // Cleared even when no path was set, so every listed workout ends without a local
                // path.
                workout.localAudioFilePath = null
            }
        }.subscribeOn(Schedulers.computation())
            .subscribe(RxUtils.LogErrorObserver(tag, "Error completing delete task"))
    }

    companion object {
        /**
         * Built on the first getInstance call and reused after that, so only the first caller's
         * context matters.
         */
        private var instance: RunningPacksManager? = null

        fun getInstance(context: Context): RunningPacksManagerType {
            return instance ?: run {
                // The file manager is built from the application context and shared by the
                // validator and the manager.
                val fileManager: FileManager = InternalStorageFileManager.newInstance(context.applicationContext)
                val manager = RunningPacksManager(
                    RunningPacksServiceV1.getInstance(context.applicationContext),
                    fileManager,
                    MediaFileValidator(
                        fileManager,
                        MusicPlayer.newInstance(context)
                    ),
                    RunningPackWorkoutDownloadManager.create(context),
                    0.8, // 80%
                    EventLogger.getInstance(context.applicationContext),
                    LogoutEventListener.newInstance()
                )
                instance = manager
                manager
            }
        }
    }
}
