package com.ixmevel.callevel.trips.audiocue

/**
 * Interface for the location where audio cues should be downloaded to
 */
interface AudioCuePathGenerator {
    /**
     * Implementations supply both a filesystem path and a URI string for the same download
     * location.
     */
    fun generateAbsolutePathForDownloadedAudioCues(): String
    fun generateUriForDownloadedAudioCues(): String
    /**
     * These are properties, so a fresh value may be computed on each read.
     */
    val expectedAudioCueDownloadPath: String
    val expectedAudioCueRemoteUrl: String
}
