/*
 * Implements file operations directly on java.io.File, with bare file names resolved against a
 * fixed files directory. Most operations catch SecurityException, log it and report failure as
 * false instead of throwing. newInstance builds an instance from a Context, taking both the
 * directory path and the stream path lookup from the application context.
 */
package com.ixmevel.callevel.util.filemanagement

import android.content.Context
import com.ixmevel.callevel.logging.log.LogUtil
import java.io.File

class InternalStorageFileManager(
    override val outputStreamProvider: OutputStreamProvider,
    private val filesDirectory: String
) :
    FileManager {
    override fun fileExists(path: String): Boolean {
        return try {
            File(path).exists()
        } catch (e: SecurityException) {
            LogUtil.e(TAG, "Security exception thrown when checking if a file exists. " +
                    "Please ensure that the app" +
                    "has the rights to this file", e)
            false
        }
    }

    override fun deleteFile(path: String): Boolean {
        // A missing path counts as already deleted, so this returns true without touching the file
        // system.
        var isDeleted = !File(path).exists()
        if (!isDeleted) {
            try {
                LogUtil.d(TAG, "Deleting $path")
                // deleteRecursively also removes a directory's contents and returns false if any
                // part could not be deleted.
                isDeleted = File(path).deleteRecursively()
            } catch (e: SecurityException) {
                LogUtil.e(TAG, "Security exception thrown when deleting a file. " +
                        "Please ensure that the app" +
                        "has the rights to this file", e)
            }
        } else {
            LogUtil.d(TAG, "File at path $path does not exist")
        }
        return isDeleted
    }

    override fun rename(fromPath: String, toPath: String): Boolean {
        return try {
            LogUtil.d(TAG, "Renaming $fromPath to $toPath")
            File(fromPath).renameTo(File(toPath))
        } catch (e: SecurityException) {
            LogUtil.e(TAG, "Security exception thrown when renaming a file. " +
                    "Please ensure that the app" +
                    "has the rights to this file", e)
            return false
        }
    }

    override fun getPathForFilename(fileName: String): String {
        // For example, fileName "a.zip" with filesDirectory "/files" gives "/files/a.zip".
        return File(filesDirectory, fileName).path
    }

    override fun deleteFilesInDirectory(directory: String) {
        val adventuresDirectory = File(directory)

        // Each visited entry is deleted along with its contents, and a SecurityException on one
        // entry is logged while the walk continues.
        adventuresDirectory.walkTopDown().forEach { file ->
            try {
                file.deleteRecursively()
                LogUtil.d(TAG, "File: $file is deleted successfully.")
            } catch (e: SecurityException) {
                LogUtil.e(
                    TAG,
                    "Security exception thrown when deleting files in directory: " +
                            "$directory. Please ensure that the app " +
                            "has the rights to this file", e
                )
            }
        }
    }

    override fun makeDirectory(directory: String): Boolean {
        val newDirectory = File(directory)
        // An existing directory returns true early, but a regular file at the path falls through
        // to mkdirs, which then returns false.
        if (newDirectory.exists() && newDirectory.isDirectory) {
            LogUtil.d(TAG, "$directory exists")
            return true
        }
        val directoryCreated = newDirectory.mkdirs()
        if (directoryCreated) {
            LogUtil.d(TAG, "$directory created")
        } else {
            LogUtil.e(TAG, "$directory could not be created")
        }
        return directoryCreated
    }

    companion object {
        private const val TAG = "InternalStorageFileManager"

        /**
         * The stream path provider resolves names through getFileStreamPath, while
         * getPathForFilename joins them with filesDir.
         */
        fun newInstance(context: Context): FileManager {
            val outputStreamProvider = object : OutputStreamProvider {
                override fun getFileStreamPath(fileName: String): String {
                    return context.applicationContext.getFileStreamPath(fileName).path
                }
            }
            return InternalStorageFileManager(
                outputStreamProvider, context.applicationContext.filesDir.absolutePath)
        }
    }
}
