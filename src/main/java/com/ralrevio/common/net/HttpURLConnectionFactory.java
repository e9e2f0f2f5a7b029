/*
 * Opens the URL's connection and casts it to HttpURLConnection; a scheme that yields another
 * connection type makes the cast throw ClassCastException.
 */
package com.ralrevio.common.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens HTTP connections for the downloader.
 */
public final class HttpURLConnectionFactory {

    private HttpURLConnectionFactory() {
    }

    public static HttpURLConnection create(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
