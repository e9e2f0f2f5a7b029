/*
 * Describes a download body as an InputStream of bytes together with its declared content length.
 */
package com.ixmevel.callevel.util.download

import java.io.InputStream

interface DownloadStream {
    fun byteStream(): InputStream
    fun contentLength(): Long
}
