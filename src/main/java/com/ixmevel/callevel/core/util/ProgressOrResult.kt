package com.ixmevel.callevel.core.util

/**
 * The state of a long job such as a download: not started, running or paused at a percentage,
 * or ended with a result (Success carries the file) or an error.
 */
sealed class ProgressOrResult {
    object None : ProgressOrResult()

    data class Progress(val progress: Int) : ProgressOrResult()

    data class Pause(val progress: Int) : ProgressOrResult()

    open class Result<T>(val result: T) : ProgressOrResult()

    class Success<T>(result: T) : Result<T>(result)

    data class Error(val error: Throwable) : ProgressOrResult()
}
