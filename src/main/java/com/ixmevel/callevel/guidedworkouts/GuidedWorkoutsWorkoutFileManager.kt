/*
 * Declares the storage contract for guided-workout media. It covers checking a downloaded file,
 * starting downloads that stream progress or a result, reading the file path or playable content,
 * and deleting every guided-workout file.
 */
package com.ixmevel.callevel.guidedWorkouts

import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutContent
import com.ixmevel.callevel.trips.GuidedWorkoutPlayableContent
import com.ixmevel.callevel.trips.audiocue.player.media.MediaFileValidator
import io.reactivex.Completable
import io.reactivex.Flowable

interface GuidedWorkoutsWorkoutFileManager {
    fun fileExistsAndValid(workoutContent: GuidedWorkoutsWorkoutContent): MediaFileValidator.ValidationResult
    fun startDownload(workoutContent: GuidedWorkoutsWorkoutContent): Flowable<ProgressOrResult>
    /**
     * Each active download's progress stream is keyed by a string, and the whole map is re-emitted
     * as a Flowable.
     */
    fun getActiveDownloads(): Flowable<Map<String, Flowable<ProgressOrResult>>>
    fun getPlayableContent(workoutContent: GuidedWorkoutsWorkoutContent): GuidedWorkoutPlayableContent
    fun guidedWorkoutsWorkoutPath(workoutContent: GuidedWorkoutsWorkoutContent): String
    fun deleteAllGuidedWorkoutsFiles(): Completable
}
