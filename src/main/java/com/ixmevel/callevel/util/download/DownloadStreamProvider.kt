/*
 * Fetches a URL and returns its status code, message and an optional body stream; the fetch may
 * throw IOException.
 */
package com.ixmevel.callevel.util.download

import java.io.IOException
import java.net.URL

interface DownloadStreamProvider {
    @Throws(IOException::class)
    fun getDownloadStream(url: URL): DownloadStreamResult

    /**
     * The body is nullable, so a result can carry a code and message without any stream to read.
     */
    data class DownloadStreamResult(
            val code: Int,
            val message: String,
            val body: DownloadStream?
    )
}
