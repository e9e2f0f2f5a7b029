/*
 * Downloads the audio cue archive, moves it to the expected path and unpacks it into the cue
 * folder, reporting each stage through a shared state stream. download() chains downloadAudioZip,
 * which reports progress and maps the final result to a file path, with unpackAudioFiles. The
 * state moves from Idle to Downloading(progress) to Decompressing to Completed, then back to Idle.
 */
package com.ixmevel.callevel.trips.audiocue.download

import com.ixmevel.callevel.audiocue.download.AudioCueDownloader
import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.util.download.DownloadConfig
import com.ixmevel.callevel.util.download.FileDownloader
import com.ixmevel.callevel.util.filemanagement.Decompressor
import com.ixmevel.callevel.util.filemanagement.FileManager
import com.ixmevel.callevel.trips.audiocue.AudioCuePathGenerator

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class AudioCueDownloaderImpl(
    private val fileDownloader: FileDownloader,
    private val fileManager: FileManager,
    private val decompressor: Decompressor,
    private val pathGenerator: AudioCuePathGenerator
) : AudioCueDownloader {

    /**
     * A BehaviorSubject seeded with Idle, so any new subscriber receives the current state at
     * once.
     */
    private val downloadStateSubject: Subject<AudioCueDownloader.ActiveDownloadState> = BehaviorSubject.createDefault<AudioCueDownloader.ActiveDownloadState>(AudioCueDownloader.ActiveDownloadState.Idle)
    /**
     * LATEST keeps only the newest state when a subscriber falls behind.
     */
    override val activeDownloadState: Flowable<AudioCueDownloader.ActiveDownloadState> = downloadStateSubject.toFlowable(BackpressureStrategy.LATEST)

    private fun createDownloadConfig(): DownloadConfig =
        DownloadConfig(
            pathGenerator.expectedAudioCueDownloadPath.substringAfterLast("/"),
            pathGenerator.expectedAudioCueRemoteUrl,
        )

    private fun downloadAudioZip(): Single<String> {
        return fileDownloader.downloadFile(createDownloadConfig())
            .subscribeOn(Schedulers.io())
            .onBackpressureLatest()
            .doOnSubscribe {
                // Reports zero progress on subscription, before the downloader sends any progress
                // item.
                downloadStateSubject.onNext(AudioCueDownloader.ActiveDownloadState.Downloading(0))
            }
            .doOnNext { result ->
                if (result is ProgressOrResult.Progress) {
                    downloadStateSubject.onNext(AudioCueDownloader.ActiveDownloadState.Downloading(result.progress))
                }
            }
            .filter { it is ProgressOrResult.Success<*> || it is ProgressOrResult.Error }
            .singleOrError()
            .map { result -> mapResultToPath(result) }
    }

    /**
     * Exceptions thrown here surface as the Single's error, so any download failure ends
     * download() with an error.
     */
    private fun mapResultToPath(result: ProgressOrResult): String {
        return when (result) {
            is ProgressOrResult.Success<*> -> {
                val expectedAudioCueDownloadPath = pathGenerator.expectedAudioCueDownloadPath
                (result.result as? String)?.let { downloadedPath ->
                    moveToExpectedPath(downloadedPath, expectedAudioCueDownloadPath)
                } ?: error("Result type should be of String")
            }

            is ProgressOrResult.Error -> {
                throw result.error ?: Exception("Unknown error downloading audio cues")
            }

            else -> {
                // Covers any result type other than Success or Error that reaches this point.
                throw Exception("Unknown error downloading audio cues")
            }
        }
    }

    private fun moveToExpectedPath(downloadedPath: String, expectedPath: String): String {
        return if (fileManager.rename(downloadedPath, expectedPath)) {
            expectedPath
        } else {
            // On a failed rename, the downloaded file is deleted before the error is thrown, so no
            // stray archive remains.
            fileManager.deleteFile(downloadedPath)
            error("Error renaming $downloadedPath to $expectedPath")
        }
    }

    private fun unpackAudioFiles(filePath: String): Completable =
        decompressor.decompress(
            filePath,
            pathGenerator.generateAbsolutePathForDownloadedAudioCues(),
            true,
        ).subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // Decompressing is reported only once the archive path is known and unpacking
                // starts.
                downloadStateSubject.onNext(AudioCueDownloader.ActiveDownloadState.Decompressing)
            }
            .doOnComplete {
                downloadStateSubject.onNext(AudioCueDownloader.ActiveDownloadState.Completed)
            }

    override fun download(): Completable = downloadAudioZip()
        .flatMapCompletable(::unpackAudioFiles)
        .doAfterTerminate {
            // Runs after success or error, so Completed is followed at once by Idle.
            downloadStateSubject.onNext(AudioCueDownloader.ActiveDownloadState.Idle)
        }
}
