package com.ixmevel.callevel.guidedWorkouts

import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutContent
import io.reactivex.Completable
import io.reactivex.Flowable

interface GuidedWorkoutsWorkoutFileManager {
    fun fileExistsAndValid(workoutContent: GuidedWorkoutsWorkoutContent): Boolean
    fun startDownload(workoutContent: GuidedWorkoutsWorkoutContent): Flowable<ProgressOrResult>
    /**
     * Each entry pairs a String key with the progress stream of a download in progress.
     */
    val activeDownloads: Flowable<Map<String, Flowable<ProgressOrResult>>>
    fun guidedWorkoutsWorkoutPath(workoutContent: GuidedWorkoutsWorkoutContent): String
    fun deleteAllGuidedWorkoutsFiles(): Completable
}
