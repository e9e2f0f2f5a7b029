package com.ixmevel.callevel.audiocue

import android.net.Uri
import com.ixmevel.callevel.CalleVelApplication
import com.ixmevel.callevel.api.RKEnvironment
import com.ixmevel.callevel.web.RKURLCreator
import com.ixmevel.callevel.trips.audiocue.AudioCueUriManager

class AudioCueUriManagerWrapper : AudioCuePathGenerator {

    override fun generateUriForDownloadedAudioCues(): String {
        return AudioCueUriManager(CalleVelApplication.getCallevelApplication(), true).generateUriForAudioCues().toString()
    }

    override fun generateAbsolutePathForDownloadedAudioCues(): String {
        val stringUri = generateUriForDownloadedAudioCues()
        val uri = Uri.parse(stringUri)
        // Uri.path is null for some URIs; throwing here stops a missing path from being used as a
        // real location.
        return  uri.path ?: throw Exception("Could not query path of uri $stringUri")
    }

    override fun getExpectedAudioCueRemoteUrl(): String {
        val cueName = AudioCueUriManager(CalleVelApplication.getCallevelApplication(), true).audioCueSetName
        // The selected cue set name becomes a path segment of the archive URL, so each set has its
        // own zip. A staging server choice (RKURLCreator's environment) serves the zips from its web host.
        val host = if (RKURLCreator().environment is RKEnvironment.Production) "https://cues.callevel.com/" else RKURLCreator.getWebHost()
        return String.format("%sAndroid/%s/audioCues.zip", host, cueName)
    }

    override fun getExpectedAudioCueDownloadPath(): String {
        // Plain string concatenation: the download location's path must already end with a
        // separator, or the file name is joined onto its last segment.
        return AudioCueUriManager(CalleVelApplication.getCallevelApplication(), true).getAudioCueDownloadLocation().getPath() +  "audioCues.zip"
    }
}
