/*
 * Adapts Android's system DownloadManager to FileDownloadManager. It queues requests that save a
 * remote URL into the app's external Downloads directory, reads status and byte counts back by
 * download id, and copies a finished file into internal storage. createInstance must run before
 * enqueue or getDownloadData, because both use the lateinit manager it sets.
 * moveFileToInternalStorage looks for its source through getExternalFile, so it finds the download
 * only if enqueue was given the file from getExternalFile with the same name.
 */
package com.ixmevel.callevel.util.download

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.ixmevel.callevel.util.filemanagement.OutputStreamProvider
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream

internal class FileDownloadManagerWrapper(private val context: Context) : FileDownloadManager {

    /**
     * Reading this before createInstance has run throws UninitializedPropertyAccessException.
     */
    private lateinit var underlyingDownloadManager: DownloadManager

    fun createInstance() {
        underlyingDownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    /**
     * getExternalFilesDir can return null when external storage is unavailable. In that case this
     * File constructor treats the name as a path on its own.
     */
    override fun getExternalFile(fileName: String): File =
        File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)

    override fun enqueue(downloadConfig: DownloadConfig, externalFile: File): Long {
        val uri = Uri.fromFile(externalFile)
        val downloadManagerRequest = getDownloadManagerRequest(downloadConfig, uri)
        return underlyingDownloadManager.enqueue(downloadManagerRequest)
    }

    /**
     * The notification title is the config's file name. The charging, metered and roaming flags
     * are passed through unchanged.
     */
    private fun getDownloadManagerRequest(config: DownloadConfig, uri: Uri): DownloadManager.Request {
        val downloadUri = Uri.parse(config.remoteUrl)
        val request = DownloadManager.Request(downloadUri)
        request.setNotificationVisibility(getDownloadMangerNotificationVisibility(config.notificationVisibility))
        request.setDestinationUri(uri)
        request.setTitle(config.fileName)
        request.setRequiresCharging(config.requiresCharging)
        request.setAllowedOverMetered(config.allowedOverMetered)
        request.setAllowedOverRoaming(config.allowedOverRoaming)
        return request
    }

    private fun getDownloadMangerNotificationVisibility(visibility: NotificationVisibility): Int {
        // This when is an expression over a sealed class, so it must be exhaustive. A new
        // NotificationVisibility subclass fails to compile until it gets a branch here.
        return when (visibility) {
            is NotificationVisibility.Hidden -> DownloadManager.Request.VISIBILITY_HIDDEN
            is NotificationVisibility.Visible -> DownloadManager.Request.VISIBILITY_VISIBLE
            is NotificationVisibility.VisibleNotifyCompleted -> DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            is NotificationVisibility.VisibleNotifyOnlyCompleted -> DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION
        }
    }

    override fun getDownloadData(downloadId: Long): DownloadManagerData {

        // This is returned when the query finds no row for the id. Its status comes from -1, its
        // reason and total size are -1, and its downloaded size is 0.
        var data = DownloadManagerData(
            downloadId = downloadId,
            status = DownloadManagerStatus.fromIntResult(-1),
            reason = -1,
            totalSize = -1,
            downloadedSize = 0
        )

        val query = DownloadManager.Query().setFilterById(downloadId)
        val cursor = underlyingDownloadManager.query(query)

        // Filtering by a single id gives at most one row, so only the first row is read.
        if (cursor.moveToFirst()) {
            val statusColumnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
            val reasonColumnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON)
            val totalSizeColumnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
            val downloadedSoFarColumnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)

            val status = cursor.getInt(statusColumnIndex)
            val reason = cursor.getInt(reasonColumnIndex)
            val totalSizeBytes = cursor.getLong(totalSizeColumnIndex)
            val downloadedSoFarBytes = cursor.getLong(downloadedSoFarColumnIndex)
            data = DownloadManagerData(
                downloadId = downloadId,
                status = DownloadManagerStatus.fromIntResult(status),
                reason = reason,
                totalSize = totalSizeBytes,
                downloadedSize = downloadedSoFarBytes
            )
        }
        cursor.close()

        return data
    }

    override fun moveFileToInternalStorage(downloadId: Long, fileName: String, folderName: String, outputStreamProvider: OutputStreamProvider): File {
        val externalFile = getExternalFile(fileName)
        // The path returned for an empty name serves as the base directory. The folder, if any, is
        // appended to it as a string.
        var folderDir = outputStreamProvider.getFileStreamPath("")
        if (folderName.isNotEmpty()) {
            folderDir = "$folderDir/$folderName"
            // mkdir creates one level only and returns false if the folder already exists, which
            // is harmless here.
            File(folderDir).mkdir()
        }

        val destination = File("$folderDir/$fileName")
        // If the external file exists, it is copied. If only the destination exists, it is
        // returned as it is. If neither exists, the call throws.
        if (externalFile.exists()) {
            val inputStream = BufferedInputStream(externalFile.inputStream(), 5 * 1024)
            try {
                // Any earlier copy at the destination is replaced rather than appended to.
                if (destination.exists()) {
                    destination.delete()
                }
                destination.createNewFile()
                val output = FileOutputStream(destination)
                try {
                    val bufferSize = 5 * 1024
                    val buffer = ByteArray(bufferSize)
                    var len = inputStream.read(buffer)
                    // read returns -1 at end of stream. A zero-length read writes nothing and the
                    // loop keeps going.
                    while (len >= 0) {
                        output.write(buffer, 0, len)
                        len = inputStream.read(buffer)
                    }
                    output.flush()
                } finally {
                    output.close()
                }
            } finally {
                inputStream.close()
            }
            // The external file is deleted only after the copy and close succeed. If copying
            // throws, the source stays in place, so a later call can copy it again.
            externalFile.delete()

            return destination
        } else if (destination.exists()) {
            // the file was already moved on an earlier call
            return destination
        } else {
            throw IllegalStateException("Failed to fetch file")
        }
    }
}
