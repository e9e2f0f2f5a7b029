/*
 * Opens URL connections through OkHttp, building a fresh OkUrlFactory around the same injected
 * client on each call.
 */
package com.ixmevel.callevel.util.download

import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.OkUrlFactory

import java.net.HttpURLConnection
import java.net.URL

internal class HttpUrlConnectionOpenerWrapper (private val client: OkHttpClient) : HttpUrlConnectionOpener {

    override fun openUrlConnection(url: URL) : HttpURLConnection =  OkUrlFactory(client).open(url)
}
