package com.ixmevel.callevel.util.filemanagement

/**
 * Abstraction over reading and writing files on the device
 */
interface FileManager {
    val outputStreamProvider: OutputStreamProvider
    fun fileExists(path: String): Boolean
    fun deleteFile(path: String): Boolean
    fun rename(fromPath: String, toPath: String): Boolean
    fun getPathForFilename(fileName: String): String
    /**
     * Returns nothing, so callers cannot tell whether anything was left behind.
     */
    fun deleteFilesInDirectory(directory: String)

    /**
     * Creates the specified directory if it does not already exist
     *
     * @param directory the directory to create if it does not exist
     *
     * @return true if the directory already exists or was created successfully, returns false if it was unable to create the directory
     */
    fun makeDirectory(directory: String): Boolean
}
