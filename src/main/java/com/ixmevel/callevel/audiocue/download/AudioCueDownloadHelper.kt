/*
 * Declares one call that starts an audio cue download when needed.
 */
package com.ixmevel.callevel.audiocue.download

interface AudioCueDownloadHelper {
    fun downloadIfNecessary()
}
