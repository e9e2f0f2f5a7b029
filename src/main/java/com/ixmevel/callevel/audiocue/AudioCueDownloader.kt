package com.ixmevel.callevel.audiocue

/**
 * Downloads the audio cues when it is necessary.
 */
interface AudioCueDownloader {
    /**
     * Downloads the audio cues if anything needs to be downloaded.
     */
    fun downloadIfNecessary()
}
