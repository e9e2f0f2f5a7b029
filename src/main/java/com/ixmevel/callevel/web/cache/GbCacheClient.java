/*
 * Declares a CacheClient whose fetch always throws UnsupportedOperationException. Its separate get
 * method opens an HttpURLConnection to the URL and wraps the response stream in a buffer. It logs
 * I/O errors instead of throwing them, and disconnects in a finally block.
 */
package com.ixmevel.callevel.web.cache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class GbCacheClient implements CacheClient {

    private static final String TAG = "GbCacheClient";

    public GbCacheClient() {
    }

    @Override
    public Bitmap fetch(URL bitmapUrl) {
        throw new UnsupportedOperationException("Method not implemented");
    }

    /**
     * The buffered stream is never read, and the method returns nothing to the caller.
     */
    public void get(URL bitmapUrl) {
        HttpURLConnection urlConnection = null;

        try {
            urlConnection = (HttpURLConnection) bitmapUrl.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
        } catch (IOException e) {
            Log.w(TAG, "Caught exception", e);
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }

}
