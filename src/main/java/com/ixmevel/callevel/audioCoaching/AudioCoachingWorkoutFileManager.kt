/*
 * Defines how audio coaching workout files are managed. A caller can check whether a workout's
 * file is present and valid, download it with progress, get its path, delete every file, and watch
 * the active downloads keyed by string.
 */
package com.ixmevel.callevel.audioCoaching

import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkoutContent
import com.ixmevel.callevel.core.util.ProgressOrResult
import io.reactivex.Completable
import io.reactivex.Flowable

interface AudioCoachingWorkoutFileManager {
    fun fileExistsAndValid(content: AudioCoachingWorkoutContent): Boolean

    fun startDownload(content: AudioCoachingWorkoutContent): Flowable<ProgressOrResult>

    fun audioCoachingWorkoutPath(content: AudioCoachingWorkoutContent): String

    fun deleteAllAudioCoachingFiles(): Completable

    fun getActiveDownloads(): Flowable<Map<String, Flowable<ProgressOrResult>>>
}
