/*
 * Manages the on-device audio for guided workouts: it downloads each workout's cue files into one
 * folder, checks and deletes them, and turns a workout's cues into playable content built from
 * those same local paths. Every file name comes from getFileName, so download targets, playback
 * paths, validation and deletion all refer to the same files. In-flight downloads are shared
 * through the downloads map, and a BehaviorSubject republishes that map. At construction the init
 * block subscribes to plan action events and workout completion events. These fetch the next
 * unlocked workout after enrolment, reset or completion, and delete files when a plan is reset or
 * exited or a workout is completed.
 */
package com.ixmevel.callevel.guidedworkouts

import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.core.util.RxUtils.LogErrorObserver
import com.ixmevel.callevel.util.download.DownloadConfig
import com.ixmevel.callevel.util.download.FileDownloader
import com.ixmevel.callevel.util.filemanagement.FileManager
import com.ixmevel.callevel.trips.GuidedWorkoutPlayableContent
import com.ixmevel.callevel.trips.GuidedWorkoutPlayableContent.Intervals
import com.ixmevel.callevel.trips.GuidedWorkoutPlayableContent.SingleFile
import com.ixmevel.callevel.trips.GuidedWorkoutPlayableContent.Triggers
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsWorkoutCompleter
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsWorkoutFileManager
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutAudioCueInfo
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsAudioTrigger
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus.Enrolled
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus.Exited
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus.None
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus.Reset
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType.Phases
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkout
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutAudioType.IntervalAudioCue
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutAudioType.MultiCue
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutAudioType.SingleFileAudio
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutCompletedStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutContent
import com.ixmevel.callevel.guidedworkouts.domain.IntervalTriggers
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.trips.audiocue.player.media.MediaFileValidator
import com.ixmevel.callevel.trips.audiocue.trigger.TriggerConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalDistanceConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalTimeConfig

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap

class GuidedWorkoutsWorkoutFileManagerImpl(
    private val fileManager: FileManager,
    private val fileDownloader: FileDownloader,
    private val mediaFileValidator: MediaFileValidator,
    private val gwDomainProvider: GuidedWorkoutsDomainProvider,
    private val planActionObservable: Observable<Pair<String, GuidedWorkoutsPlanActionStatus>>,
    private val workoutCompletionEvents: Observable<GuidedWorkoutsWorkoutCompleter.WorkoutCompletionEvent>,
    private val goAccessSettings: GoAccessSettings
) : GuidedWorkoutsWorkoutFileManager {
    private val TAG = GuidedWorkoutsWorkoutFileManagerImpl::class.java.simpleName
    /**
     * Keyed by workout uuid. startDownload adds entries when a download is subscribed to and
     * removes them when it ends, and these callbacks can run on Rx threads, hence the concurrent
     * map.
     */
    private var downloads: Downloads = ConcurrentHashMap()
    /**
     * Each emission is the same downloads map instance, so a subscriber reading it later sees its
     * current contents, not a copy taken at emission time.
     */
    private val _activeDownloads: BehaviorSubject<Map<String, Flowable<ProgressOrResult>>> = BehaviorSubject.createDefault(downloads)
    /**
     * LATEST keeps only the newest map for slow subscribers, which is enough because each emission
     * carries the complete set of active downloads.
     */
    override fun getActiveDownloads(): Flowable<Map<String, Flowable<ProgressOrResult>>> {
        return _activeDownloads
            .toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * Builds "<workoutUuid>_<cueUuid>" plus the extension from the URL's last path segment; for
     * example, a URL ending "/cues/intro.mp3" gives "W_C.mp3", and a segment with no dot gives
     * "W_C". Without a cue the name is empty, so the resulting path is just the folder path.
     */
    private fun getFileName(workout: GuidedWorkoutsWorkoutContent, cue: GuidedWorkoutAudioCueInfo? = null): String {
        if (cue == null) {
            return ""
        }
        val fileType = cue.fileUrl.substringAfterLast("/").substringAfterLast(".", "")
        val baseName = "${workout.uuid}_${cue.uuid}"
        return if (fileType.isNotEmpty()) {
            "$baseName.$fileType"
        } else {
            baseName
        }
    }

    override fun deleteAllGuidedWorkoutsFiles(): Completable {
        return Completable.fromAction {
            // The trailing slash makes the path point at the folder itself, which holds every
            // guided workout file written by this class.
            val fileManagerDirectoryPath = fileManager.getPathForFilename("${GUIDED_WORKOUTS_FOLDER}/")
            LogUtil.d(TAG, "Delete all files in directory: $fileManagerDirectoryPath")
            fileManager.deleteFilesInDirectory(fileManagerDirectoryPath)
        }
    }

    private fun deleteWorkoutInternalFileCompletable(workout: GuidedWorkoutsWorkoutContent): Completable {
        return Completable.fromAction {
            deleteWorkoutInternalFile(workout)
        }
    }
    private fun deleteWorkoutInternalFile(workout: GuidedWorkoutsWorkoutContent) {
        val workoutUuid = workout.uuid
        val name = workout.name
        LogUtil.d(TAG, "Delete workout: $name uuid: $workoutUuid ")

        // Interval workouts keep their cues inside the interval set rather than in audioCues, so
        // the files to delete are collected from the nested intervals; a null audioCues list
        // deletes nothing.
        when (workout.audioType) {
            SingleFileAudio,
            MultiCue -> workout.audioCues
                ?.map { guidedWorkoutsAudioPath(workout = workout, cue = it) }
                ?.forEach { fileManager.deleteFile(it) }
            IntervalAudioCue -> getIntervalsAudioCues(workout = workout)
                .map { guidedWorkoutsAudioPath(workout = workout, cue = it) }
                .forEach { fileManager.deleteFile(it) }
        }
    }

    /**
     * Validates every cue file, because List.map is eager, and returns the first failure in cue
     * order. Null or empty cue lists, and workouts whose files all pass, report Success.
     */
    override fun fileExistsAndValid(workout: GuidedWorkoutsWorkoutContent): MediaFileValidator.ValidationResult {
        return when (workout.audioType) {
            SingleFileAudio,
            MultiCue -> workout.audioCues
            IntervalAudioCue -> getIntervalsAudioCues(workout = workout)
        }
            ?.map { guidedWorkoutsAudioPath(workout = workout, cue = it) }
            ?.map { mediaFileValidator.validateAudioAtPath(it) }
            ?.firstOrNull { it !is MediaFileValidator.ValidationResult.Success }
            ?: MediaFileValidator.ValidationResult.Success
    }
    private fun getIntervalsAudioCues(workout: GuidedWorkoutsWorkoutContent): List<GuidedWorkoutAudioCueInfo> {
        // Flattens cues across all interval groups and their intervals in stored order, without
        // position sorting or repetition expansion, and each cue appears once even if it plays in
        // several repetitions.
        return workout.intervalSet.flatMap {
            it.intervals.flatMap { interval ->
                interval.audioCues.orEmpty()
            }
        }
    }

    /**
     * Orders the plan's workouts by phase position and then by workout position, then drops those
     * needing Go when there is no subscription. With a current workout it searches after that
     * workout; otherwise it searches after the last completed one. For statuses [Completed,
     * Completed, Incomplete, Completed, Incomplete] and no current workout, the start index is 3
     * and index 4 is returned. If nothing after the start is Incomplete, the very next workout is
     * returned whatever its status, or null at the end of the list.
     */
    private fun getNextUnlockedWorkout(plan: GuidedWorkoutsPlan, currentWorkout: GuidedWorkoutsWorkoutContent? = null): GuidedWorkoutsWorkout? {
        val phases = (plan.content.planType as? Phases)?.phases?.sortedBy { it.position } ?: return null
        val workouts = mutableListOf<GuidedWorkoutsWorkout>()
        phases.forEach { phase ->
            val sortedWorkouts = phase.workouts.sortedBy { it.position }
            val accessibleWorkouts = sortedWorkouts
                .map {
                    // first throws if a phase lists a workout uuid that plan.workouts lacks.
                    plan.workouts.first { workout ->
                        workout.content.uuid == it.uuid
                    }
                }.filter { workout ->
                    !workout.content.requiresGo || goAccessSettings.hasGoSubscription
                }
            workouts.addAll(accessibleWorkouts)
        }

        // Index of the current workout, or of the last completed one
        val startIndex = if (currentWorkout != null) {
            workouts.indexOfFirst { it.content.uuid == currentWorkout.uuid }
        } else {
            workouts.indexOfLast { it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed }
        }

        // No completed workout yet (or current workout not in the list): start from the first one
        if (startIndex < 0) {
            return workouts.getOrNull(0)
        }

        // startIndex is always below size here, so startIndex + 1 is a valid subList start,
        // possibly giving an empty list.
        val nextWorkout = workouts.subList((startIndex + 1), workouts.size)
            .firstOrNull { it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Incomplete }
            ?: workouts.getOrNull(startIndex + 1)

        return nextWorkout
    }

    override fun guidedWorkoutsWorkoutPath(workoutContent: GuidedWorkoutsWorkoutContent): String =
        guidedWorkoutsAudioPath(workout = workoutContent)

    private fun guidedWorkoutsAudioPath(workout: GuidedWorkoutsWorkoutContent, cue: GuidedWorkoutAudioCueInfo? = null): String {
        return fileManager.getPathForFilename(
            "${GUIDED_WORKOUTS_FOLDER}/" + getFileName(workout, cue)
        )
    }

    override fun getPlayableContent(workout: GuidedWorkoutsWorkoutContent): GuidedWorkoutPlayableContent {
        return when (workout.audioType) {
            // Only the first cue is played; a null cue list yields the bare folder path.
            SingleFileAudio -> SingleFile(
                path = guidedWorkoutsAudioPath(workout = workout, cue = workout.audioCues?.first())
            )
            MultiCue -> Triggers(
                triggers = guidedWorkoutsTriggers(workout = workout, audioCues = workout.audioCues)
            )
            IntervalAudioCue -> Intervals(
                intervals = guidedWorkoutsIntervalTriggers(workout = workout)
            )
        }
    }

    private fun guidedWorkoutsTriggers(
        workout: GuidedWorkoutsWorkoutContent,
        audioCues: List<GuidedWorkoutAudioCueInfo>?
    ): List<TriggerConfig> {
        // Pairs each cue's trigger with its local path, then maps distance triggers to meters and
        // time triggers to whole seconds. A null cue list yields no triggers.
        return audioCues
            ?.map {
                it.trigger to guidedWorkoutsAudioPath(workout = workout, cue = it)
            }
            ?.map { (trigger, filePath) ->
                when (trigger) {
                    is GuidedWorkoutsAudioTrigger.Distance -> LocalDistanceConfig(distanceMeters = trigger.valueMeters, audioUri = filePath)
                    is GuidedWorkoutsAudioTrigger.Time -> LocalTimeConfig(valueSeconds = trigger.valueSeconds.toLong(), audioUri = filePath)
                }
            }.orEmpty()
    }

    /**
     * Expands repetitions into a flat play order: an interval group with 2 repetitions and
     * intervals A and B gives A#1, B#1, A#2, B#2, each group and interval sorted by position. A
     * cue is included in a repetition only if its repetitionIndexes contain that 1-based index as
     * a string, so a cue listing only "2" plays just in the second pass, and a cue with null
     * indexes never plays. Cues are sorted by trigger value before conversion.
     */
    private fun guidedWorkoutsIntervalTriggers(workout: GuidedWorkoutsWorkoutContent): List<IntervalTriggers> {
        val guidedWorkoutsIntervalsTriggers = mutableListOf<IntervalTriggers>()
        workout.intervalSet
            .sortedBy { it.position }
            .forEach { interval ->
                repeat(interval.repetitions) { repetitionIndex ->
                    interval.intervals.sortedBy { it.position }
                        .forEach {
                            val audioCues = it.audioCues?.filter { cue ->
                                cue.repetitionIndexes?.contains((repetitionIndex + 1).toString()) == true
                            }?.sortedBy { it.trigger.value }

                            guidedWorkoutsIntervalsTriggers.add(
                                IntervalTriggers(
                                    intervalUuid = it.uuid,
                                    intervalRepetitionIndex = (repetitionIndex + 1).toString(),
                                    intervalTargetValue = it.target.value,
                                    intervalTargetUnit = it.target.valueUnit.stringValue,
                                    triggers = guidedWorkoutsTriggers(workout, audioCues)
                                )
                            )
                        }
                }
            }
        return guidedWorkoutsIntervalsTriggers
    }

    override fun startDownload(workout: GuidedWorkoutsWorkoutContent): Flowable<ProgressOrResult> {
        // A uuid that is already downloading returns the stored Flowable, so a second caller joins
        // that download instead of starting it again.
        downloads[workout.uuid]?.let { return it }
        val cues = when (workout.audioType) {
            SingleFileAudio,
            MultiCue -> workout.audioCues
            IntervalAudioCue -> getIntervalsAudioCues(workout)
        }
        val flow = startMultiCueAudioDownload(
            workout = workout,
            cues = cues
        )
        // The entry is added on subscription and removed when the download completes, fails or
        // is cancelled. While it is in flight, later calls for that uuid get the stored Flowable.
        // That stored Flowable is the undecorated one, without these side effects.
        return flow.doOnSubscribe { downloads[workout.uuid] = flow; _activeDownloads.onNext(downloads) }
            .doFinally {
                // A caller that joined through the stored Flowable never ran these callbacks, so
                // only the first subscriber's ending removes the entry and republishes the map.
                if (downloads.containsKey(workout.uuid)) {
                    downloads.remove(workout.uuid)
                }
                _activeDownloads.onNext(downloads)
            }
            .doOnError { logE("Error in download progress subscription") }
            .subscribeOn(Schedulers.io())
    }
    /**
     * Each cue becomes one DownloadConfig named by getFileName in the guided workouts folder,
     * which is where guidedWorkoutsAudioPath later looks; a null cue list becomes an empty
     * download list.
     */
    private fun startMultiCueAudioDownload(workout: GuidedWorkoutsWorkoutContent, cues: List<GuidedWorkoutAudioCueInfo>?): Flowable<ProgressOrResult> {
        val downloadList = cues?.map {
            DownloadConfig(getFileName(workout = workout, cue = it), it.fileUrl, GUIDED_WORKOUTS_FOLDER)
        }.orEmpty()
        return fileDownloader.downloadFileList(downloadList)
    }

    private val disposables = CompositeDisposable()

    init {
        subscribeToPlanActionStatus()
        processCompleteWorkout()
    }

    /**
     * For each completion event, the finished workout's files are deleted first, and then the
     * download of the workout following it in the plan is started. That download is subscribed
     * separately, so its errors are logged without ending this stream. An error while deleting,
     * however, does end this stream.
     */
    private fun processCompleteWorkout() {
        workoutCompletionEvents
            .flatMapCompletable { event ->
                deleteWorkoutInternalFileCompletable(event.workout.content)
                    .doOnComplete {
                        kickOffNextDownload(plan = event.plan, workout = event.workout.content)
                            .subscribe(
                                LogErrorObserver<Any>(TAG, "Error kicking off next download")
                            )
                    }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(LogErrorObserver<Any>(TAG, "Error in workout completion sub"))
    }
    /**
     * Without a workout, the next workout is chosen after the last completed one. ignoreElements
     * drops progress, so the Completable finishes when the download does; no next workout
     * completes at once.
     */
    private fun kickOffNextDownload(plan: GuidedWorkoutsPlan, workout: GuidedWorkoutsWorkoutContent? = null): Completable {
        val nextWorkout = getNextUnlockedWorkout(plan, workout)
        return nextWorkout?.let {
            startDownload(it.content)
                .ignoreElements()
        } ?: Completable.complete()
    }
    /**
     * Uses only the first emission of plans. A missing plan errors this Single. Inside
     * subscribeToPlanActionStatus that error ends only the handling of that one action and is
     * logged.
     */
    private fun getPlan(planId: String): Single<GuidedWorkoutsPlan> {
        // take(1) lets a getPlans stream that never completes still give one value; if it
        // completes without emitting, singleOrError errors too.
        return gwDomainProvider
            .getPlans()
            .map { plans -> plans.firstOrNull { it.content.uuid == planId } ?: error("Plan: $planId is not found!") }
            .take(1)
            .singleOrError()
            .doOnError { logE("Error when getting plan: $planId", it) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Deletes files for every workout in the plan, whatever its completion status. This runs
     * synchronously in one action, so an exception from deleteFile stops the remaining deletions
     * and errors the Completable.
     */
    private fun deleteAllWorkoutsInPlanCompletable(plan: GuidedWorkoutsPlan): Completable {
        return Completable.fromAction {
            plan.workouts
                .forEach { deleteWorkoutInternalFile(it.content) }
        }
    }

    private fun subscribeToPlanActionStatus() {
        // Actions are handled concurrently through flatMapCompletable. On Reset, the deletion
        // finishes before the next download starts, so the fresh files are not deleted. Errors are
        // logged and completed per action, so one failing plan does not end the subscription for
        // later actions.
        planActionObservable
            .flatMapCompletable { (planId, status) ->
                when (status) {
                    is None -> Completable.fromAction { }
                    is Enrolled -> getPlan(planId).flatMapCompletable { plan -> kickOffNextDownload(plan) }
                    is Reset -> getPlan(planId).flatMapCompletable { plan ->
                        deleteAllWorkoutsInPlanCompletable(plan)
                            .andThen(kickOffNextDownload(plan))
                    }
                    is Exited -> getPlan(planId).flatMapCompletable { plan -> deleteAllWorkoutsInPlanCompletable(plan) }
                }
                    .doOnError { logE("Error in handling PlanActionStatus for plan: $planId", it) }
                    .onErrorComplete()
            }
            .subscribeOn(Schedulers.io())
            .let { disposables.add(it.subscribe({}, { logE("Error in subscribing to PlanActionStatus", it) })) }
    }

    companion object {
        /**
         * Shared by path lookup, bulk deletion and DownloadConfig, so all three resolve to the
         * same directory.
         */
        private const val GUIDED_WORKOUTS_FOLDER = "guided_workouts"
    }
}
/**
 * Holds the workout uuid used as the key in the downloads map.
 */
private typealias DownloadId = String
private typealias Downloads = MutableMap<DownloadId, Flowable<ProgressOrResult>>
