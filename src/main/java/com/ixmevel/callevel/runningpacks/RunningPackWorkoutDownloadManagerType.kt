package com.ixmevel.callevel.runningpacks

/**
 * Starts and tracks audio downloads for running pack workouts. Repeated calls for a workout that
 * is already stored or already downloading do nothing. With retry true, a failed download is
 * attempted once more before the error is reported.
 */
interface RunningPackWorkoutDownloadManagerType {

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
    fun downloadAudioContentForRunningPackWorkout(workout: RunningPackWorkout,
                                                  runningPack: RunningPack,
                                                  progressListener: RunningPackWorkoutDownloadProgressListener?,
                                                  retry: Boolean)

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
    fun downloadAudioContentForRunningPack(runningPack: RunningPack,
                                           progressListener: RunningPackWorkoutDownloadProgressListener?)

    /**
     * Check if the given [workout] has had its audio file downloaded
     */
    fun hasDownloadedAudioForWorkout(workout: RunningPackWorkout): Boolean

    /**
     * Return the workout download state for the given [workout] or null if no state is known for
     * the given [workout]
     */
    fun getWorkoutDownloadState(workout: RunningPackWorkout): WorkoutDownloadState?
}
