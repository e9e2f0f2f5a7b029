/*
 * Answers audio cue path and URL queries by building a new AudioCueUriManager from the stored
 * context on every call, so no manager state is kept between calls.
 */
package com.ixmevel.callevel.trips.audiocue

import android.content.Context
import android.net.Uri

// Implements [AudioCuePathGenerator] on top of [AudioCueUriManager]
class AudioCueUriManagerWrapper(private val context: Context) : AudioCuePathGenerator {
    /**
     * Parses the generated URI string and returns only its path component; a URI without a path
     * throws a plain Exception naming that URI.
     */
    override fun generateAbsolutePathForDownloadedAudioCues() = AudioCueUriManager(context).let { uriManager ->
        val uriString = uriManager.generateUriForAudioCues().toString()

        // Convert the URI string into a file path
        Uri.parse(uriString).path ?: throw Exception("Could not query path of uri $uriString")
    }

    override fun generateUriForDownloadedAudioCues() = AudioCueUriManager(context).generateUriForAudioCues().toString()

    /**
     * Plain string concatenation inserts no separator between the location path and the filename.
     */
    override val expectedAudioCueDownloadPath: String
        get() = AudioCueUriManager(context).audioCueDownloadLocation.path + AUDIO_FILENAME

    /**
     * The cue set name fills the format's single %s slot, so the remote URL differs only by set
     * name.
     */
    override val expectedAudioCueRemoteUrl: String
        get() = String.format(DOWNLOAD_URL_FORMAT, AudioCueUriManager(context).getAudioCueSetName())

    companion object {
        private const val AUDIO_FILENAME = "audioCues.zip"
        private const val DOWNLOAD_URL_FORMAT = "https://audio.cuesapp.example/Android/%s/audioCues.zip"
    }
}
