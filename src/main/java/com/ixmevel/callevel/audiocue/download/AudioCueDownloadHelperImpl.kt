/*
 * Checks availability first and asks the scheduler for a download only when the checker reports
 * cue files as missing.
 */
package com.ixmevel.callevel.audiocue.download

class AudioCueDownloadHelperImpl(
    private val availabilityChecker: AudioCueAvailabilityChecker,
    private val downloadScheduler: AudioCueDownloadScheduler
) : AudioCueDownloadHelper {
    override fun downloadIfNecessary() {
        if (!availabilityChecker.available) {
            downloadScheduler.scheduleDownload()
        }
    }
}
