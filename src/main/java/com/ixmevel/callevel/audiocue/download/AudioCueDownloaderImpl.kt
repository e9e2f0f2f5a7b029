/*
 * Downloads a zipped set of audio cues, unpacks it, and reports each stage through a state stream.
 * download runs downloadAudioZip first and passes the resulting file path into unpackAudioFiles.
 * Both stages push states into one shared BehaviorSubject, which activeDownloadState exposes as a
 * Flowable keeping only the latest value under backpressure. The remote URL and the local paths
 * come from the path generator.
 */
package com.ixmevel.callevel.audiocue.download

import com.ixmevel.callevel.audiocue.AudioCuePathGenerator
import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.util.download.DownloadConfig
import com.ixmevel.callevel.util.download.FileDownloader
import com.ixmevel.callevel.util.filemanagement.Decompressor
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class AudioCueDownloaderImpl(
    private val fileDownloader: FileDownloader,
    private val decompressor: Decompressor,
    private val pathGenerator: AudioCuePathGenerator
) : AudioCueDownloader {

    /**
     * Starts at Idle so that every subscriber immediately receives the current state.
     */
    private val downloadStateSubject: Subject<AudioCueDownloader.ActiveDownloadState> =
        BehaviorSubject.createDefault(AudioCueDownloader.ActiveDownloadState.Idle)

    override val activeDownloadState: Flowable<AudioCueDownloader.ActiveDownloadState> = downloadStateSubject
        .toFlowable(BackpressureStrategy.LATEST)

    private fun createDownloadConfig() = pathGenerator.run(fun AudioCuePathGenerator.(): DownloadConfig {
        return DownloadConfig(
            getExpectedAudioCueDownloadPath(),
            getExpectedAudioCueRemoteUrl()
        )
    })

    private fun downloadAudioZip(): Single<String> {
        return fileDownloader.downloadFile(createDownloadConfig())
            .subscribeOn(Schedulers.io())
            .onBackpressureLatest()
            .doOnSubscribe {
                // Signals Downloading(0) as soon as the download is subscribed, before any
                // progress event arrives.
                downloadStateSubject.onNext(AudioCueDownloader.ActiveDownloadState.Downloading(IntRange(0, 0).first))
            }
            .doOnNext { downloadResult ->
                if (downloadResult is ProgressOrResult.Progress)
                    downloadStateSubject.onNext(
                        AudioCueDownloader.ActiveDownloadState.Downloading(
                            downloadResult.progress
                        )
                    )
            }
            .filter { it is ProgressOrResult.Success<*> || it is ProgressOrResult.Error }
            .singleOrError()
            .map { downloadResult ->
                if (downloadResult is ProgressOrResult.Success<*>)
                    // The filter lets only Success or Error through, and singleOrError fails
                    // unless exactly one of them arrives. A Success yields its result only if it
                    // is a String. An Error rethrows its cause, or a generic exception when it has
                    // none.
                    downloadResult.result as? String ?: throw Exception("Result type should be of String")
                else
                    throw ((downloadResult as? ProgressOrResult.Error)?.error ?: Exception("Unknown error downloading audio cues"))
            }
    }


    private fun unpackAudioFiles(sourceZipFile: String): Completable {
        return decompressor
            .decompress(
                sourceZipFile,
                pathGenerator.generateAbsolutePathForDownloadedAudioCues(),
                true
            )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // Emitted only once the zip path is known, because flatMapCompletable subscribes
                // to this Completable only after the download succeeds.
                downloadStateSubject.onNext(AudioCueDownloader.ActiveDownloadState.Decompressing)
            }
    }

    override fun download(): Completable {
        return downloadAudioZip()
            .flatMapCompletable(::unpackAudioFiles)
            .doAfterTerminate {
                // Resets to Idle after both success and failure.
                downloadStateSubject.onNext(AudioCueDownloader.ActiveDownloadState.Idle)
            }
    }
}
