package com.ixmevel.callevel.filestorage

/**
 * Keeps objects as JSON files in one of the app's [FileStorage.Directory]s.
 */
interface StorageProvider {
    fun fileExists(fileName: String, directory: FileStorage.Directory): Boolean

    /**
     * Reads [fileName] as a [type], with [adapter] registered for [adapterType]; null when the
     * file holds nothing.
     */
    fun <T> readFromGSONWithAdapter(
        type: Class<T>,
        fileName: String,
        directory: FileStorage.Directory,
        adapterType: Class<*>,
        adapter: Any
    ): T?

    /**
     * Writes [item] as JSON to [fileName], with [adapter] registered for [adapterType].
     */
    fun storeWithGSONAndAdapter(
        item: Any,
        fileName: String,
        directory: FileStorage.Directory,
        adapterType: Class<*>,
        adapter: Any
    )

    fun delete(fileName: String, directory: FileStorage.Directory)
}
