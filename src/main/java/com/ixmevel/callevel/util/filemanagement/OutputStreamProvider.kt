/*
 * Maps a bare file name to the full path used for writing streams.
 */
package com.ixmevel.callevel.util.filemanagement

interface OutputStreamProvider {
    fun getFileStreamPath(fileName: String): String
}
