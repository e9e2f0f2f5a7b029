/*
 * Declares what callers can do with running packs: request audio downloads and query download
 * state, fetch the first pack, apply and judge a finished trip, register completion listeners, and
 * change or end enrollment. RunningPacksManager implements it, and its getInstance returns the
 * manager through this type.
 */
package com.ixmevel.callevel.runningpacks

import com.ixmevel.callevel.model.Trip
import com.ixmevel.callevel.runningpacks.runningPackMainView.RunningPackWorkoutCompletionListener

import io.reactivex.Single

interface RunningPacksManagerType {

    fun downloadAudioContentForRunningPack(pack: RunningPack, listener: RunningPackWorkoutDownloadProgressListener?)

    fun downloadAudioContentForRunningPackWorkout(
        workout: RunningPackWorkout,
        pack: RunningPack,
        listener: RunningPackWorkoutDownloadProgressListener?,
        checksum: Boolean
    )

    fun getWorkoutDownloadState(workout: RunningPackWorkout): WorkoutDownloadState
    fun hasDownloadedAudioForWorkout(workout: RunningPackWorkout): Boolean

    fun fetchFirstRunningPack(): Single<RunningPack>

    fun onWorkoutCompleted(trip: Trip)
    fun shouldShowPostWorkoutCompletion(trip: Trip): Boolean

    fun addWorkoutCompletedListener(listener: RunningPackWorkoutCompletionListener)
    /**
     * Returns whether the listener was registered.
     */
    fun removeWorkoutCompletedListener(listener: RunningPackWorkoutCompletionListener): Boolean

    fun updateEnrollmentInPack(pack: RunningPack, engage: Boolean)
    fun exitRunningPack(pack: RunningPack)
}
