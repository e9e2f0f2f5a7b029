package com.ixmevel.callevel.audiocue.download

/**
 * Callers use this to decide whether a download has to be scheduled.
 */
interface AudioCueAvailabilityChecker {

    /**
     * Synchronously determines whether Audio cue files are currently available on the filesystem
     * `true` if audio cue files are available, `false` if not.
     */
    val available: Boolean
}
