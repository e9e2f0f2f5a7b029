/*
 * Declares how a background audio cue download is queued for later.
 */
package com.ixmevel.callevel.audiocue.download

interface AudioCueDownloadScheduler {
    fun scheduleDownload()
}
