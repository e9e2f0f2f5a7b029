package vessel.util;

import android.content.Context;

import com.obvimex.errors.VesselError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the A/B testing SDK's message fetcher (the SDK is not served): reads the JSON
 * object at a push message's URL.
 */
public final class MessageFetcher {

    private MessageFetcher() {
    }

    public static JSONObject fetchJson(String url, Context context) throws VesselError {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            throw new VesselError("Failed to fetch " + url, e);
        }
    }
}
