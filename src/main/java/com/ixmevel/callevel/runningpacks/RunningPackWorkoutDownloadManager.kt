package com.ixmevel.callevel.runningpacks

import android.content.Context
import com.ixmevel.callevel.media.MediaFileValidator
import com.ixmevel.callevel.media.MediaFileValidatorType
import com.ixmevel.callevel.audiocue.player.media.MusicPlayer
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.util.download.FileDownloader
import com.ixmevel.callevel.util.download.FileDownloaderType
import com.ixmevel.callevel.util.filemanagement.InternalStorageFileManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * This class manages the downloading of media content for all the workouts in a given
 * [RunningPack]
 */
class RunningPackWorkoutDownloadManager(private val fileDownloader: FileDownloaderType,
                                        private val mediaFileValidator: MediaFileValidatorType):
    RunningPackWorkoutDownloadManagerType {

    /**
     * Maintain a map of workout IDs to the state of their download
     */
    private val workoutDownloadMap: MutableMap<String, WorkoutDownloadState> = mutableMapOf()

    /**
     * Call this to begin downloading content for the given workout in the given pack.
     * The [workout] the workout that we need to download the content for
     * The [runningPack] the pack the workout belongs to
     * The [progressListener] the object that will be notified of updates to the download or null
     * if no one is to be notified
     *
     * If the workout being downloaded is already up to date we will not do anything
     * This method will download the mp3 content asynchronously but can be called from
     * the main thread.
     */
    override fun downloadAudioContentForRunningPackWorkout(
        workout: RunningPackWorkout,
        runningPack: RunningPack,
        progressListener: RunningPackWorkoutDownloadProgressListener?,
        retry: Boolean) {

        // Returns early when the file on disk already validates or a download for this workout ID
        // is in flight, so the method can be called repeatedly without starting duplicate
        // downloads.
        if(!workoutNeedsDownload(workout)){
            return
        }

        val downloadInitiator = fileDownloader.downloadFile(workout.remoteFileAudioPath, workout.audioFileName)
        downloadInitiator.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { handleWorkoutDownloadStarted(progressListener, workout) }.subscribe({
                // providing that there isn't an error thrown during the execution of this method we will handle the
                // update that has been provided
                if(it is ProgressOrResult.Progress){
                    handleWorkoutDownloadProgressUpdate(progressListener, it.progress, workout)
                } else if (it is ProgressOrResult.Result<*>){
                    if(it.result is String) {
                        // An exception thrown while handling the result, such as a failed
                        // validation, ends the stream and reaches the error callback below, so a
                        // bad file is retried like a network failure.
                        handleWorkoutDownloadComplete(it.result as String, workout, progressListener)
                    }
                }
            }, { handleWorkoutDownloadError(workout, it, retry, runningPack, progressListener) })
    }

    /**
     * Call this to begin downloading content for the each workout in the given [runningPack].
     * The [runningPack] the pack the workout belongs to
     * The [progressListener] the object that will be notified of updates to the download or null
     * if no one is to be notified.
     *
     * If the workout being downloaded is already up to date we will not do anything
     * This method will download the mp3 content asynchronously but can be called from
     * the main thread.
     */
    override fun downloadAudioContentForRunningPack(
        runningPack: RunningPack,
        progressListener: RunningPackWorkoutDownloadProgressListener?) {

        // The progress value is the index of the last finished workout, so only the next two are
        // fetched. For example, progress 2 with six workouts fetches indices 3 and 4, and progress
        // -1 fetches 0 and 1.
        val workoutsToDownload = determineWorkoutsToDownload(runningPack.workouts, runningPack.progress)
        for(workout in workoutsToDownload){
            // Passing true gives each workout one retry. The nested call passes false, which stops
            // any further retries.
            downloadAudioContentForRunningPackWorkout(workout, runningPack, progressListener, true)
        }
    }

    /**
     * This method determines all of the workouts that require download given their current progress
     */
    private fun determineWorkoutsToDownload(workouts: Array<RunningPackWorkout>, progress: Int): List<RunningPackWorkout> {
        val workoutList = mutableListOf<RunningPackWorkout>()

        //get the next two workouts
        var current = progress + 1
        // The lower bound makes a progress below -1 yield an empty list instead of indexing out of
        // range. A progress at or past the last index also yields an empty list.
        while(workoutList.size < 2 && current >= 0 && current < workouts.size){
            workoutList.add(workouts[current])
            current++
        }

        return workoutList
    }

    private fun handleWorkoutDownloadStarted(listener: RunningPackWorkoutDownloadProgressListener?, workout: RunningPackWorkout){
        // Writing the map entry here makes isDownloadingWorkout true from the start of the
        // subscription, which blocks duplicate downloads.
        updateWorkoutDownloadState(workout, true, 0, false, null)
        listener?.onDownloadStarted(workout)
    }

    private fun handleWorkoutDownloadProgressUpdate(listener: RunningPackWorkoutDownloadProgressListener?, progress: Int, workout: RunningPackWorkout){
        updateWorkoutDownloadState(workout, true, progress, false, null)
        listener?.onDownloadProgressUpdate(workout, progress)
    }

    /**
     * This method is called when an error has occured during a workout download.
     * If we should [retry] we will, otherwise we will notify the listener that we have an error
     */
    private fun handleWorkoutDownloadError(workout: RunningPackWorkout, error: Throwable, retry: Boolean, runningPack: RunningPack, listener: RunningPackWorkoutDownloadProgressListener?) {
        LogUtil.e("RunningPackWorkoutDownloader", "Error thrown while downloading ${workout.remoteFileAudioPath}", error)
        if(retry){
            //remove from the download map so we can retry downloading
            workoutDownloadMap.remove(workout.workoutID)
            // The entry must be removed first. Otherwise workoutNeedsDownload would see it and
            // return without retrying.
            downloadAudioContentForRunningPackWorkout(workout, runningPack, listener, retry=false)
        } else {
            //remove this workout from the download map but also notify that it failed
            updateWorkoutDownloadState(workout, true, 0, false, error)
            listener?.onDownloadError(workout, error)

            workoutDownloadMap.remove(workout.workoutID)
        }
    }

    /**
     * This method is called once the [FileDownloader] has finished downloading the mp3 file to the phones storage
     * A completion event has been triggered so trigger any listeners and indicate that we're done downloading
     */
    private fun handleWorkoutDownloadComplete(contentFilePath: String, workout: RunningPackWorkout, progressListener: RunningPackWorkoutDownloadProgressListener?) {
        //validate this downloaded workout
        val validationResult = mediaFileValidator.validateAudioAtPath(contentFilePath, workout.length)

        when (validationResult.result) {
            // This throw is caught by the stream and routed to handleWorkoutDownloadError.
            false -> throw IllegalStateException(validationResult.error)
            true -> {
                // This is set before the listener is notified, so hasDownloadedAudioForWorkout
                // already returns true inside onDownloadCompleted.
                workout.localAudioFilePath = contentFilePath

                updateWorkoutDownloadState(workout, true, 100, true, null)
                progressListener?.onDownloadCompleted(workout)

                // Finished workouts are kept out of the map. After this, completion is known only
                // through localAudioFilePath.
                workoutDownloadMap.remove(workout.workoutID)
            }
        }
    }

    override fun getWorkoutDownloadState(workout: RunningPackWorkout): WorkoutDownloadState? {
        // Returns null both before a download starts and after it completes or finally fails.
        return this.workoutDownloadMap[workout.workoutID]
    }

    /**
     * Determine if the given [workout] needs to be downloaded
     */
    fun workoutNeedsDownload(workout: RunningPackWorkout): Boolean {
        return !hasDownloadedAudioForWorkout(workout) && !isDownloadingWorkout(workout)
    }

    /**
     * Indicate if we're already downloading the given [workout]
     */
    fun isDownloadingWorkout(workout: RunningPackWorkout): Boolean {
        return this.workoutDownloadMap.containsKey(workout.workoutID)
    }

    /**
     * Check if the given [workout] has had its audio file downloaded
     */
    override fun hasDownloadedAudioForWorkout(workout: RunningPackWorkout): Boolean {
        return if(workout.localAudioFilePath != null)
            // The file is validated against workout.length on every call. A missing or invalid
            // file counts as not downloaded even when a path is set.
            mediaFileValidator.validateAudioAtPath(workout.localAudioFilePath!!, workout.length).result
        else
            false
    }

    /**
     * This replaces any earlier state. Entries are keyed by workoutID, so workout objects sharing
     * an ID share one entry.
     */
    private fun updateWorkoutDownloadState(workout: RunningPackWorkout, download: Boolean, progress: Int, finished: Boolean, error: Throwable?) {
        val downloadState = WorkoutDownloadState(download, progress, finished, error)
        this.workoutDownloadMap[workout.workoutID] = downloadState
    }

    companion object{
        fun create(context: Context): RunningPackWorkoutDownloadManager {
            // Create a file manager for the app's internal storage
            val fileManager = InternalStorageFileManager.newInstance(context.applicationContext)

            // Create a file downloader
            val fileDownloader = FileDownloader.newInstance(fileManager, fileManager.getOutputStreamProvider())

            val mediaFileValidator = MediaFileValidator(fileManager, MusicPlayer.newInstance(context))

            return RunningPackWorkoutDownloadManager(fileDownloader, mediaFileValidator)
        }
    }
}
