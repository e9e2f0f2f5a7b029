package com.ixmevel.callevel.util.download

import com.ixmevel.callevel.util.filemanagement.OutputStreamProvider
import java.io.File
import java.io.IOException

/**
 * FileDownloadManager is the abstraction for the download manager api down to the operations
 * being performed on it.
 */
interface FileDownloadManager {
    /**
     * The returned id is the one later passed to getDownloadData.
     */
    fun enqueue(downloadConfig: DownloadConfig, externalFile: File): Long
    fun getDownloadData(downloadId: Long): DownloadManagerData
    fun getExternalFile(filename: String): File
    /**
     * Moves the finished download into folderName; the returned file's path becomes the Success
     * result.
     */
    @Throws(IOException::class)
    fun moveFileToInternalStorage(downloadId: Long, fileName: String, folderName: String, outputStreamProvider: OutputStreamProvider): File
}
