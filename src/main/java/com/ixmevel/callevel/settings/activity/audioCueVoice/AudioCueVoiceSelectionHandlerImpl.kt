/*
 * Decides, per preview request, whether to play a sample cue, report nothing to do, or start a
 * voice download and relay its progress. Playback goes through the mapper to a scheduler request.
 * Downloads are started through the helper, while progress is read from the downloader's state
 * stream. Side effects happen when the method is called, not when the returned Flowable is
 * subscribed.
 */
package com.ixmevel.callevel.settings.activity.audioCueVoice

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.audiocue.AudioCueList
import com.ixmevel.callevel.audiocue.download.AudioCueAvailabilityChecker
import com.ixmevel.callevel.audiocue.download.AudioCueDownloadHelper
import com.ixmevel.callevel.audiocue.download.AudioCueDownloader
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class AudioCueVoiceSelectionHandlerImpl(
    private val audioCueScheduler: AudioCueScheduler,
    private val audioCueVoiceDownloader: AudioCueDownloadHelper,
    private val audioCueDownloader: AudioCueDownloader,
    private val audioCueVoiceAvailabilityChecker: AudioCueAvailabilityChecker,
    private val cueSchedulerRequestMapper: Mapper<AbstractAudioCue, AudioCueScheduler.Request, Unit>,
    private val sampleAudioCue: AudioCueList
) : AudioCueVoiceSelectionHandler {
    /**
     * Schedules the sample immediately and returns a one-item Flowable. The mapped request itself
     * is not part of the result.
     */
    private fun previewSelectedVoice(): Flowable<AudioCueVoiceSelectionHandler.VoicePreviewState> =
        cueSchedulerRequestMapper.mapItem(sampleAudioCue, Unit).also {
            audioCueScheduler.schedule(it)
        }.let { Flowable.just(AudioCueVoiceSelectionHandler.VoicePreviewState.Previewing) }

    override fun getVoicePreviewCompletedObservable(): Observable<Unit> {
        return audioCueScheduler.getPlaybackCompletedObservable()
    }

    override fun previewSelectedVoiceOrDownloadIfUnavailable(): Flowable<AudioCueVoiceSelectionHandler.VoicePreviewState> {
        // The factory leaves this list empty for the TTS system voice, so that choice ends here as
        // Idle.
        return if (sampleAudioCue.audioCues.isEmpty()) {
            Flowable.just(AudioCueVoiceSelectionHandler.VoicePreviewState.Idle)
        } else if (audioCueVoiceAvailabilityChecker.available) {
            previewSelectedVoice()
        } else {
            // Releases the scheduler before the download is started.
            audioCueScheduler.releaseImmediately()
            audioCueVoiceDownloader.downloadIfNecessary()
            // onBackpressureLatest keeps only the newest state if the consumer falls behind, and
            // subscribeOn moves the subscription to the io scheduler. Downloading and
            // Decompressing both map to Downloading.
            audioCueDownloader.activeDownloadState
                .onBackpressureLatest()
                .map { state ->
                    when (state) {
                        is AudioCueDownloader.ActiveDownloadState.Idle -> AudioCueVoiceSelectionHandler.VoicePreviewState.Idle
                        is AudioCueDownloader.ActiveDownloadState.Downloading,
                        is AudioCueDownloader.ActiveDownloadState.Decompressing -> AudioCueVoiceSelectionHandler.VoicePreviewState.Downloading
                        is AudioCueDownloader.ActiveDownloadState.Completed -> AudioCueVoiceSelectionHandler.VoicePreviewState.FinishedDownloading
                    }
                }
                .subscribeOn(Schedulers.io())
        }
    }
}
