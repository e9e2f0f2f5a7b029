package com.ixmevel.callevel.util.download

import com.ixmevel.callevel.core.util.ProgressOrResult
import io.reactivex.Flowable

interface FileDownloader {
    /**
     * Progress and the outcome come back as ProgressOrResult items rather than as separate
     * callbacks.
     */
    fun downloadFile(downloadConfig: DownloadConfig): Flowable<ProgressOrResult>
}
