package com.ixmevel.callevel.util.download

import com.ixmevel.callevel.core.util.ProgressOrResult
import io.reactivex.Flowable

interface FileDownloader {
    /**
     * Progress and the outcome come back as ProgressOrResult items rather than as separate
     * callbacks.
     */
    fun downloadFile(downloadConfig: DownloadConfig): Flowable<ProgressOrResult>

    /**
     * Downloads the files one after another as one job: progress runs from 0 to 100 over the
     * whole list, and only the last file's result is passed on. An error ends the job.
     */
    fun downloadFileList(downloadConfigs: List<DownloadConfig>): Flowable<ProgressOrResult> =
        Flowable.concat(downloadConfigs.mapIndexed { index, config ->
            downloadFile(config).map { item ->
                val count = downloadConfigs.size
                when {
                    item is ProgressOrResult.Progress -> ProgressOrResult.Progress((index * 100 + item.progress) / count)
                    item is ProgressOrResult.Pause -> ProgressOrResult.Pause((index * 100 + item.progress) / count)
                    item is ProgressOrResult.Result<*> && index < count - 1 -> ProgressOrResult.Progress((index + 1) * 100 / count)
                    else -> item
                }
            }
        })
}
