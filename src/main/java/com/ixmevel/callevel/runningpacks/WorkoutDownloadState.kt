/*
 * Download status of one workout's audio: whether it started, its progress, whether it finished,
 * and any error.
 */
package com.ixmevel.callevel.runningpacks

data class WorkoutDownloadState(
    val started: Boolean,
    val progress: Int,
    val completed: Boolean,
    val error: Throwable?
)
