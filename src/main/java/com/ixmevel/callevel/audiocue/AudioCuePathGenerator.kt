/*
 * Declares where downloaded audio cues live locally and where their archive comes from remotely.
 */
package com.ixmevel.callevel.audiocue

interface AudioCuePathGenerator {
    fun generateUriForDownloadedAudioCues(): String
    fun generateAbsolutePathForDownloadedAudioCues(): String
    fun getExpectedAudioCueRemoteUrl(): String
    fun getExpectedAudioCueDownloadPath() : String
}
