/*
 * Keeps one audio file per guided workout in the "guided_workouts" folder: it downloads the files,
 * tracks downloads in progress and deletes files. Two streams subscribed at construction drive
 * most of the work. Enrolling in a plan downloads the workout after the last completed one, and
 * exiting a plan deletes every workout file in it. A completion event deletes that workout's file,
 * then starts downloading the workout that follows it. Downloads in progress are kept in a map
 * keyed by workout uuid, and that map is re-emitted to subscribers whenever it changes.
 */
package com.ixmevel.callevel.audioCoaching

import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPhase
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlan
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanActionStatus
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanType
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkout
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkoutCompletedStatus
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkoutContent
import com.ixmevel.callevel.media.MediaFileValidatorType
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.util.download.DownloadConfig
import com.ixmevel.callevel.util.download.FileDownloader
import com.ixmevel.callevel.util.filemanagement.FileManager

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class AudioCoachingWorkoutFileManagerImpl(
    private val fileManager: FileManager,
    private val fileDownloader: FileDownloader,
    private val mediaFileValidator: MediaFileValidatorType,
    private val acPlanProvider: AudioCoachingPlanModelProvider,
    private val planEnrollObservable: Observable<Pair<String, AudioCoachingPlanActionStatus>>,
    private val workoutCompletionEvents: Observable<AudioCoachingWorkoutCompleter.WorkoutCompletionEvent>
): AudioCoachingWorkoutFileManager {

    companion object {
        private const val TAG = "AudioCoachingWorkoutFileManagerImpl"
        private const val FILE_DIR = "guided_workouts"
    }

    /**
     * Holds downloads that have been subscribed and have not yet completed, keyed by workout uuid;
     * it is changed only in the doOnSubscribe and doOnComplete callbacks of startDownload.
     */
    private val downloads = mutableMapOf<String, Flowable<ProgressOrResult>>()

    /**
     * Every onNext passes this same mutable map instance, so a subscriber sees the map's current
     * contents rather than a frozen copy.
     */
    private val _activeDownloads = BehaviorSubject.createDefault<Map<String, Flowable<ProgressOrResult>>>(downloads)

    /**
     * Both subscriptions start as soon as the instance is built, so plan and completion events are
     * handled from then on; their disposables are not kept.
     */
    init {
        subscribeToPlanActionStatus()
        processCompleteWorkout()
    }

    /**
     * LATEST drops older maps when a consumer is slow, so it receives only the newest state.
     */
    override fun getActiveDownloads(): Flowable<Map<String, Flowable<ProgressOrResult>>> =
        _activeDownloads.toFlowable(BackpressureStrategy.LATEST)

    /**
     * For example, uuid "abc" with an audio URL ending "/track.mp3" resolves
     * "guided_workouts/abc.mp3" through the file manager.
     */
    override fun audioCoachingWorkoutPath(workout: AudioCoachingWorkoutContent): String =
        fileManager.getPathForFilename("$FILE_DIR/" + getFileName(workout))

    override fun startDownload(workout: AudioCoachingWorkoutContent): Flowable<ProgressOrResult> {
        // Returns the stored raw downloader Flowable, without the bookkeeping operators added
        // below, so subscribing to it does not register the download again.
        downloads[workout.uuid]?.let { return it }

        val downloadFlowable = fileDownloader.downloadFile(
            DownloadConfig(
                filename = getFileName(workout),
                urlPath = workout.audioUrl,
                folder = FILE_DIR
            )
        )

        return downloadFlowable
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // Registration happens on subscription, not on creation, so a returned Flowable
                // that is never subscribed never appears among active downloads.
                downloads[workout.uuid] = downloadFlowable
                _activeDownloads.onNext(downloads)
            }
            .doOnComplete {
                // After removal, a later call for the same uuid builds a new download.
                downloads.remove(workout.uuid)
                _activeDownloads.onNext(downloads)
            }
            .doOnError { LogUtil.e(TAG, "Error in download progress subscription", it) }
    }

    private fun subscribeToPlanActionStatus() {
        planEnrollObservable
            .subscribe(
                {
                    // Enrolled downloads and Exited deletes; any other status is ignored.
                    if (it.second is AudioCoachingPlanActionStatus.Enrolled) {
                        downloadFirstIncompleteWorkout(it.first)
                    } else if (it.second is AudioCoachingPlanActionStatus.Exited) {
                        deleteAllWorkoutFiles(it.first)
                    }
                },
                { LogUtil.e(TAG, "Error in subscribing to PlanActionStatus", it) }
            )
    }

    /**
     * The next download runs as its own subscription inside doOnComplete, so its failure is logged
     * there and does not end the completion stream.
     */
    private fun processCompleteWorkout() {
        workoutCompletionEvents
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { event ->
                deleteWorkoutInternalFileCompletable(event.workout.content).doOnComplete {
                    kickOffNextDownload(
                        plan = event.plan,
                        workout = event.workout.content
                    ).subscribe(RxUtils.LogErrorObserver(TAG, "Error kicking off next download"))
                }
            }
            .subscribe(RxUtils.LogErrorObserver(TAG, "Error in workout completion sub"))
    }

    /**
     * fromAction defers the deletion until the Completable is subscribed.
     */
    internal fun deleteWorkoutInternalFileCompletable(workout: AudioCoachingWorkoutContent): Completable =
        Completable.fromAction { deleteWorkoutInternalFile(workout) }

    override fun deleteAllAudioCoachingFiles(): Completable {
        return Completable.fromAction {
            // The trailing slash targets the folder itself, so every workout file in it is
            // removed.
            val filePath = fileManager.getPathForFilename("$FILE_DIR/")
            LogUtil.d(TAG, "Delete all files in directory: $filePath")
            fileManager.deleteFilesInDirectory(filePath)
        }
    }

    override fun fileExistsAndValid(workout: AudioCoachingWorkoutContent): Boolean {
        val filePath = audioCoachingWorkoutPath(workout)
        // The workout's expected length is passed, so a partial or wrong-sized file counts as
        // invalid and gets downloaded again.
        return mediaFileValidator.validateAudioAtPath(filePath, workout.length, false).result
    }

    private fun downloadFirstIncompleteWorkout(planId: String) {
        getPlan(planId)
            .flatMapCompletable { plan -> kickOffNextDownload(plan) }
            .subscribe(RxUtils.LogErrorObserver(TAG, "Error getting the plan: $planId"))
    }

    /**
     * A null workout means "continue after the last completed one". When getNextWorkout returns
     * null, fromCallable completes empty and nothing is downloaded.
     */
    internal fun kickOffNextDownload(
        plan: AudioCoachingPlan,
        workout: AudioCoachingWorkoutContent? = null
    ): Completable {
        return Maybe
            .fromCallable { getNextWorkout(plan, workout) }
            .doOnSuccess {
                LogUtil.d(
                    TAG,
                    "Download next workout: ${it.content.name} uuid: ${it.content.uuid} in planId: ${plan.content.uuid} "
                )
            }
            .filter { !fileExistsAndValid(it.content) }
            .flatMapCompletable { nextWorkout ->
                startDownload(nextWorkout.content)
                    .doOnError { LogUtil.e(TAG, "Error when downloading first workout", it) }
                    .ignoreElements()
            }
    }

    /**
     * first throws if a phase lists a workout that is missing from plan.workouts, which makes the
     * Maybe fail.
     */
    private fun getNextWorkout(plan: AudioCoachingPlan, completedWorkout: AudioCoachingWorkoutContent?): AudioCoachingWorkout? {

        // Only phased plans define an order, so other plan types yield no next workout.
        if (plan.content.planType !is AudioCoachingPlanType.Phases) {
            return null
        }

        // Get all workouts in order by phase and position
        val orderedContent = (plan.content.planType as AudioCoachingPlanType.Phases).phases
            .sortedBy(AudioCoachingPhase::position)
            .map{ pc ->
                pc.workouts
                .sortedBy(AudioCoachingWorkoutContent::position)
                .map { wc -> plan.workouts.first { wc.uuid == it.content.uuid } }
            }.flatten()

        // With order [A, B, C], a completed B gives index 1 and returns C, while a completed C
        // gives getOrNull(3), which is null. If nothing matches, the index is -1, so the first
        // workout is returned.
        val completedWorkoutIndex = if(completedWorkout != null) {
            orderedContent.indexOfFirst { it.content.uuid == completedWorkout.uuid }
        } else {
            // Find the last completed workout if there is one
            orderedContent.indexOfLast {
                when (it.completedStatus) {
                    is AudioCoachingWorkoutCompletedStatus.Completed -> true
                    else -> false
                }
            }
        }

        return orderedContent.getOrNull(completedWorkoutIndex+1)
    }

    private fun deleteAllWorkoutFiles(planId: String) {
        getPlan(planId)
            .flatMapCompletable { plan -> deleteAllWorkoutsInPlanCompletable(plan) }
            .subscribe(RxUtils.LogErrorObserver(TAG, "Error getting the plan: $planId"))
    }

    /**
     * Deletes the files of all workouts in the plan, completed or not.
     */
    private fun deleteAllWorkoutsInPlanCompletable(plan: AudioCoachingPlan): Completable =
        Completable.fromAction {
            plan.workouts.forEach { workout ->
                deleteWorkoutInternalFile(workout.content)
            }
        }

    private fun deleteWorkoutInternalFile(workout: AudioCoachingWorkoutContent) {
        LogUtil.d(TAG, "Delete workout: ${workout.name} uuid: ${workout.uuid} ")
        fileManager.deleteFile(audioCoachingWorkoutPath(workout))
    }

    /**
     * Only the first emitted list is searched. A missing plan throws inside map and becomes the
     * Single's error. A stream that completes without emitting fails in singleOrError.
     */
    private fun getPlan(planId: String): Single<AudioCoachingPlan> {
        return acPlanProvider.plans
            .subscribeOn(Schedulers.io())
            .map { plans ->
                plans.firstOrNull { it.content.uuid == planId }
                    ?: throw IllegalStateException("Plan: $planId is not found!")
            }
            .take(1)
            .singleOrError()
            .doOnError { LogUtil.e(TAG, "Error when getting plan: $planId", it) }
    }

    private fun getFileName(workout: AudioCoachingWorkoutContent): String {
        // For example, "…/track.mp3" becomes "<uuid>.mp3" and "x.tar.gz" keeps only "gz". A last
        // segment without a dot gives the bare uuid.
        var fileName = workout.audioUrl.substringAfterLast("/")
        return if(fileName.contains(".")) {
            val extension = fileName.substringAfterLast(".")
            "${workout.uuid}.$extension"
        } else workout.uuid
    }

}
