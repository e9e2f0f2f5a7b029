package com.ixmevel.callevel.util.download

import java.net.HttpURLConnection
import java.net.URL

/**
 * Simple interface which opens an [HttpURLConnection] for a given URL
 */
interface HttpUrlConnectionOpener {

    /**
     * Hiding how connections are created lets callers substitute the opener.
     */
    fun openUrlConnection(url: URL): HttpURLConnection
}
