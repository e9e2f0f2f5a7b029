package com.ixmevel.callevel.runningpacks

/**
 * Receives callbacks about one workout's download. On a retry, onDownloadStarted fires again for
 * the same workout. onDownloadError is sent only after the last attempt fails.
 */
interface RunningPackWorkoutDownloadProgressListener {

    /**
     * This method is triggered when the given [workout] has started
     * downloading
     */
    fun onDownloadStarted(workout: RunningPackWorkout)

    /**
     * This method is triggered when the given [workout] has completed download
     * and has been saved to the local files directory
     */
    fun onDownloadCompleted(workout: RunningPackWorkout)

    /**
     * This method is triggered as the download for the given [workout] is in
     * progress.  The progress will be a number from 0 to 100
     */
    fun onDownloadProgressUpdate(workout: RunningPackWorkout, progress: Int)

    /**
     * This method is triggered when the given [workout] encounters a download
     * error.  The [cause] represents the reason for the error
     */
    fun onDownloadError(workout: RunningPackWorkout, cause: Throwable)
}
