/*
 * Maps Android DownloadManager's integer status codes onto a closed set of singleton states, so
 * callers can match them exhaustively with when.
 */
package com.ixmevel.callevel.util.download

import android.app.DownloadManager

sealed class DownloadManagerStatus {
    companion object {
        /**
         * Any code other than the five known constants becomes Unknown, which the downloader
         * treats as non-terminal.
         */
        fun fromIntResult(statusVal: Int): DownloadManagerStatus {
            return when (statusVal) {
                DownloadManager.STATUS_PENDING -> Pending
                DownloadManager.STATUS_RUNNING -> Running
                DownloadManager.STATUS_PAUSED -> Paused
                DownloadManager.STATUS_SUCCESSFUL -> Success
                DownloadManager.STATUS_FAILED -> Failed
                else -> Unknown
            }
        }
    }

    object Pending : DownloadManagerStatus()
    object Running : DownloadManagerStatus()
    object Paused : DownloadManagerStatus()
    object Success : DownloadManagerStatus()
    object Failed : DownloadManagerStatus()
    object Unknown : DownloadManagerStatus()
}
