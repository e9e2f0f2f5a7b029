/*
 * Turns one download into a Flowable of progress, pause and result items by enqueueing it with a
 * FileDownloadManager and then polling its status. On subscription the file is enqueued once, then
 * trackDownloadProgress reads the current DownloadManagerData, maps its status to an emission, and
 * schedules itself again after 300 ms until success, failure or cancellation. On success the file
 * is moved through the OutputStreamProvider and its path is emitted. Every error, including a
 * failed move, is sent as an Error item followed by completion rather than through onError.
 */
package com.ixmevel.callevel.util.download

import android.content.Context
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.util.filemanagement.FileManager
import com.ixmevel.callevel.util.filemanagement.InternalStorageFileManager
import com.ixmevel.callevel.util.filemanagement.OutputStreamProvider
import io.reactivex.BackpressureStrategy
import io.reactivex.Emitter
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import java.util.Timer
import java.util.TimerTask
import kotlin.math.min

/**
 * DownloadManagerFileDownloader is the implementation for the FileDownloader using DownloadManager as the api
 * that does the downloading.
 */
class DownloadManagerFileDownloader(
    private val downloadManager: FileDownloadManager,
    private val outputStreamProvider: OutputStreamProvider
) : FileDownloader {

    companion object {
        private const val TAG = "DownloadManagerFileDownloader"

        /**
         * Both collaborators are built from the application context, and createInstance is called
         * on the wrapper before it is handed to the downloader.
         */
        fun newInstance(context: Context): FileDownloader {
            val externalFileManager: FileManager = InternalStorageFileManager.newInstance(context.applicationContext)
            val downloadManagerWrapper = FileDownloadManagerWrapper(context.applicationContext)
            downloadManagerWrapper.createInstance()

            // Only the file manager's output stream provider is kept; it is the destination used
            // when a finished download is moved.
            return DownloadManagerFileDownloader(downloadManagerWrapper, externalFileManager.outputStreamProvider)
        }
    }

    override fun downloadFile(downloadConfig: DownloadConfig): Flowable<ProgressOrResult> {
        LogUtil.d(TAG,"Downloading file from ${downloadConfig.remoteUrl}")

        // This lives outside the create lambda, so it is shared by every subscription to the
        // returned Flowable; -1 means the file has not been enqueued yet.
        var downloadId: Long = -1

        // With LATEST, a slow consumer sees only the most recent item instead of buffering every
        // poll.
        return Flowable.create<ProgressOrResult>(
            { emitter ->
                var error: Exception? = null

                // Later subscriptions reuse the existing id and only resume polling; if
                // getExternalFile or enqueue throws, the id stays -1 and a later subscription
                // tries again.
                if (downloadId == -1L) {
                    try {
                        val downloadFile = downloadManager.getExternalFile(downloadConfig.fileName)
                        downloadId = downloadManager.enqueue(downloadConfig, downloadFile)
                    } catch (ex: Exception) {
                        error = ex
                    }
                }
                // The first poll runs on the subscribing thread; a captured error is emitted at
                // once instead of querying the status.
                trackDownloadProgress(downloadConfig, downloadId, emitter, error)
            }, BackpressureStrategy.LATEST
        )
    }

    /**
     * Performs one poll and schedules the next; any exception from getDownloadData or a handler
     * ends the stream with an Error item.
     */
    private fun trackDownloadProgress(downloadConfig: DownloadConfig, downloadId: Long, emitter: Emitter<ProgressOrResult>, e: Throwable? = null) {
        if (e != null) {
            postError(e, emitter)
        } else {
            try {
                val data = downloadManager.getDownloadData(downloadId)
                when (data.status) {
                    is DownloadManagerStatus.Pending -> {
                        handleDownloadPendingStatus(downloadConfig.remoteUrl, emitter)
                    }

                    is DownloadManagerStatus.Running -> {
                        handleDownloadProgressStatus(data, downloadConfig.remoteUrl, emitter)
                    }

                    is DownloadManagerStatus.Paused -> {
                        handleDownloadPausedStatus(data, downloadConfig.remoteUrl, emitter)
                    }

                    is DownloadManagerStatus.Success -> {
                        handleDownloadSuccessStatus(data, downloadConfig.remoteUrl, downloadConfig.fileName, downloadConfig.folderName, emitter)
                    }

                    is DownloadManagerStatus.Failed -> {
                        handleDownloadFailedStatus(data, downloadConfig.remoteUrl, emitter)
                    }

                    is DownloadManagerStatus.Unknown -> {
                        handleDownloadUnknownStatus(downloadConfig.remoteUrl)
                    }
                }

                // Success and Failed have already completed the emitter, so polling stops there,
                // while Pending, Running, Paused and Unknown poll again; Flowable.create always
                // supplies a FlowableEmitter, so the cancel check applies.
                if (data.status !is DownloadManagerStatus.Success && data.status !is DownloadManagerStatus.Failed &&
                    (emitter as? FlowableEmitter<*>)?.isCancelled != true) {
                    // Each poll creates a one-shot Timer that cancels itself inside its task, so
                    // every later poll and emission runs on a Timer thread.
                    val timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            timer.cancel()
                            // Rechecked because the subscriber may have cancelled during the 300
                            // ms wait.
                            if ((emitter as? FlowableEmitter<*>)?.isCancelled != true) {
                                trackDownloadProgress(downloadConfig, downloadId, emitter)
                            }
                        }
                    }, 300)
                }
            } catch (error: Throwable) {
                postError(error, emitter)
            }
        }
    }

    private fun handleDownloadPendingStatus(url: String, emitter: Emitter<ProgressOrResult>) {
        LogUtil.d(TAG, "Download is pending for file $url}")
        postProgress(0, emitter)
    }

    private fun handleDownloadProgressStatus(data: DownloadManagerData, url: String, emitter: Emitter<ProgressOrResult>) {
        // A total size of 0 or less means the size is not known yet, so this poll emits nothing;
        // for example, 3,500 of 10,000 bytes gives 3500*100/10000 = 35, computed in Long before
        // converting to Int.
        if (data.totalSize > 0L) {
            val progress = (data.downloadedSize * 100 / data.totalSize).toInt()
            LogUtil.d(TAG, "Download progress: $progress for file $url")
            postProgress(progress, emitter)
        }
    }

    private fun handleDownloadPausedStatus(data: DownloadManagerData, url: String, emitter: Emitter<ProgressOrResult>) {
        // Uses the same percentage formula, but the value goes out uncapped as a Pause item.
        if (data.totalSize > 0L) {
            val progress = (data.downloadedSize * 100 / data.totalSize).toInt()
            LogUtil.d(TAG, "Download paused for file $url, Download Manager returned errorCode:${data.reason}")
            postPause(progress, emitter)
        }
    }

    private fun handleDownloadSuccessStatus(data: DownloadManagerData, url: String, filename: String, folderName: String, emitter: Emitter<ProgressOrResult>) {
        // The path is emitted only after the move returns; if the move throws, an Error item is
        // sent instead of Success.
        try {
            val destinationFile = downloadManager.moveFileToInternalStorage(data.downloadId, filename, folderName, outputStreamProvider)
            LogUtil.d(TAG, "Download finished for file $url")
            val destinationFilePath = destinationFile.path
            postComplete(destinationFilePath, emitter)
        } catch (ex: Exception){
            LogUtil.d(TAG, "Download failed for file $url reason: moveFileToInternalStorage failed")
            postError(ex, emitter)
        }
    }

    private fun handleDownloadFailedStatus(data: DownloadManagerData, url: String, emitter: Emitter<ProgressOrResult>) {
        // The DownloadManager reason code is carried only inside the exception message.
        val errorString = "Download failed for file $url, Download Manager returned errorCode:${data.reason}"
        LogUtil.e(TAG, errorString)
        postError(Exception(errorString), emitter)
    }

    private fun handleDownloadUnknownStatus(url: String) {
        // Nothing is emitted, and polling continues on the next tick.
        LogUtil.d(TAG, "Download status unknown for file $url")
    }

    private fun postProgress(progress: Int, emitter: Emitter<ProgressOrResult>) {
        // Progress stays below 100 until the file has been moved to internal storage
        emitter.onNext(ProgressOrResult.Progress(min(99, progress)))
    }

    private fun postPause(progress: Int, emitter: Emitter<ProgressOrResult>) {
        emitter.onNext(ProgressOrResult.Pause(progress))
    }

    private fun postComplete(destinationFilePath: String, emitter: Emitter<ProgressOrResult>) {
        emitter.onNext(ProgressOrResult.Success(destinationFilePath))
        emitter.onComplete()
    }

    private fun postError(error: Throwable, emitter: Emitter<ProgressOrResult>) {
        // Subscribers must check for ProgressOrResult.Error, because the stream itself always ends
        // with onComplete.
        emitter.onNext(ProgressOrResult.Error(error))
        emitter.onComplete()
    }
}
