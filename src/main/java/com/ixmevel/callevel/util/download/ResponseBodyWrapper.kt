/*
 * Adapts an OkHttp ResponseBody to DownloadStream by forwarding both calls unchanged; being
 * private, it can only be used within this file.
 */
package com.ixmevel.callevel.util.download

import java.io.InputStream
import okhttp3.ResponseBody

private class ResponseBodyWrapper(private val underlyingResponseBody: ResponseBody): DownloadStream {
    override fun byteStream(): InputStream = underlyingResponseBody.byteStream()
    override fun contentLength(): Long = underlyingResponseBody.contentLength()
}
