/*
 * Downloads an image over HTTP and decodes it into a Bitmap. fetch sends GET requests in a loop,
 * following 301, 302, 303 and 307 responses through their Location header, then decodes the body
 * of the last response. URI, protocol and I/O failures are logged, and the method returns null
 * instead of throwing.
 */
package com.ixmevel.callevel.web.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class DefaultCacheClient implements CacheClient {

    private HttpClient webClient;

    /**
     * The post-increment check allows five redirects, so at most six requests are sent.
     */
    private static final int MAX_REDIRECT = 5;

    private static final String TAG = "DefaultCacheClient";

    public DefaultCacheClient() {
        // The string is the User-Agent sent with each request from this shared client.
        webClient = AndroidHttpClient.newInstance("CalleVel Image Cache Client");
    }

    @Override
    public Bitmap fetch (URL bitmapUrl) {
        Bitmap bmp = null;
        try {
            HttpUriRequest request;
            HttpResponse response = null;
            int redirectCount = 0;
            do {
                boolean isRedirect = false;
                // Reads out the previous redirect's body so its connection is released before the
                // client sends the next request.
                if (response != null && response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
                request = new HttpGet(bitmapUrl.toURI());
                response = webClient.execute(request);

                int redirectCode = response.getStatusLine().getStatusCode();
                if (redirectCode == HttpStatus.SC_MOVED_PERMANENTLY ||
                        redirectCode == HttpStatus.SC_MOVED_TEMPORARILY ||
                        redirectCode == HttpStatus.SC_SEE_OTHER ||
                        redirectCode == 307) {
                    isRedirect = true;
                }

                if (isRedirect && (response != null)) {
                    Header locationHeader = response.getFirstHeader("Location");
                    // Without a Location header the URL stays the same, so the next pass requests
                    // the same address again.
                    if (locationHeader != null) {
                        bitmapUrl = new URL(locationHeader.getValue());
                    }
                }

                if (!isRedirect) {
                    break;
                }
            } while (redirectCount++ < MAX_REDIRECT);

            if (response != null) {
                InputStream content = response.getEntity().getContent();
                try {
                    // decodeStream returns null when the body cannot be decoded as an image, and
                    // that null is returned.
                    bmp = BitmapFactory.decodeStream(content);
                } finally {
                    content.close();
                }
            }
        } catch (URISyntaxException e) {
            // bitmapUrl may already hold a redirect target, so the log shows the last URL tried.
            Log.w(TAG, "Unable to retrieve url " + bitmapUrl, e);
        } catch (ClientProtocolException e) {
            Log.w(TAG, "Unable to retrieve url " + bitmapUrl, e);
        } catch (IOException e) {
            Log.w(TAG, "Unable to retrieve url " + bitmapUrl, e);
        }

        return bmp;
    }
}
