/*
 * Maps a file name and a Directory to a file under the app's cache folder, then reads, writes,
 * tests or deletes that file. Reads and writes use a Gson built anew on each call, with the one
 * given adapter registered for its type. Every operation gets its path from file(), so the folder
 * exists before any file is touched.
 */
package com.ixmevel.callevel.filestorage

import android.content.Context
import com.google.gson.GsonBuilder
import java.io.File

/**
 * [StorageProvider] on the device's file system: each [Directory] is a folder of the app's cache.
 */
class FileStorage(context: Context) : StorageProvider {

    /**
     * A null folderName puts the file straight in cacheDir: Caches gives cacheDir/name and
     * Creators gives cacheDir/creators/name.
     */
    enum class Directory(val folderName: String?) {
        Caches(null),
        Creators("creators")
    }

    private val cacheDir: File = context.applicationContext.cacheDir

    private fun file(fileName: String, directory: Directory): File {
        val folder = directory.folderName?.let { File(cacheDir, it) } ?: cacheDir
        // Runs on every call, fileExists and delete included, so a write never meets a missing
        // folder; a folder that exists is left as it is.
        folder.mkdirs()
        return File(folder, fileName)
    }

    override fun fileExists(fileName: String, directory: Directory): Boolean {
        return file(fileName, directory).exists()
    }

    override fun <T> readFromGSONWithAdapter(
        type: Class<T>,
        fileName: String,
        directory: Directory,
        adapterType: Class<*>,
        adapter: Any
    ): T? {
        val gson = GsonBuilder().registerTypeAdapter(adapterType, adapter).create()
        return file(fileName, directory).bufferedReader().use { gson.fromJson(it, type) }
    }

    override fun storeWithGSONAndAdapter(
        item: Any,
        fileName: String,
        directory: Directory,
        adapterType: Class<*>,
        adapter: Any
    ) {
        val gson = GsonBuilder().registerTypeAdapter(adapterType, adapter).create()
        file(fileName, directory).bufferedWriter().use { gson.toJson(item, it) }
    }

    override fun delete(fileName: String, directory: Directory) {
        file(fileName, directory).delete()
    }
}
