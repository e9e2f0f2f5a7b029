/*
 * Immutable snapshot of one download's status, failure reason and byte counts.
 */
package com.ixmevel.callevel.util.download

data class DownloadManagerData(
    val downloadId: Long,
    val status: DownloadManagerStatus,
    val reason: Int,
    val totalSize: Long,
    val downloadedSize: Long,
)
