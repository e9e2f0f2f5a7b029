// Stand-in for Android's android.net.http.AndroidHttpClient, which the SDK no longer carries (it
// stood in the Apache HTTP legacy library): only the member that the app calls, written here; the
// requests go through Apache HttpClient 4.5 (a served package).
package android.net.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Makes an HTTP client that sends the given user agent.
 */
public final class AndroidHttpClient {

    private AndroidHttpClient() {
    }

    public static HttpClient newInstance(String userAgent) {
        return HttpClientBuilder.create().setUserAgent(userAgent).build();
    }
}
