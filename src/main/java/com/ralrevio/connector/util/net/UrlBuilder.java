/*
 * Builds a URL string from either a full base set with setUrl or the scheme, host, path and port
 * fields. It then appends query parameters, each key and value form-encoded as UTF-8. buildUrl
 * reads the current state on every call, so it can run again after more addQuery calls.
 */
package com.ralrevio.connector.util.net;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unused", "WeakerAccess"})
public class UrlBuilder {

    @NonNull
    public static String urlEncodeUTF8(@NonNull String s) {
        try {
            // URLEncoder applies form encoding, so a space becomes '+'.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    private String mUrl;

    private String mScheme = "http";

    private String mHost;

    private int mPort = 80;

    private String mPath;

    // A HashMap keeps no fixed order, so parameters may appear in a different order than they were
    // added. Adding the same parameter again replaces its value.
    private final Map<String, String> mQuery = new HashMap<>();

    @NonNull
    public UrlBuilder addQuery(@NonNull String parameter, @NonNull String value) {
        mQuery.put(parameter, value);
        return this;
    }

    @NonNull
    public String buildUrl() {
        StringBuilder sb = new StringBuilder();
        if (mUrl != null) {
            sb.append(mUrl);
        } else {
            sb.append(mScheme).append("://").append(mHost).append("/").append(mPath);
            if (mPort != 80) {
                sb.append(":").append(mPort);
            }
        }

        if (!mQuery.isEmpty()) {
            sb.append("?");
            for (Map.Entry<String, String> entry : mQuery.entrySet()) {
                sb.append(urlEncodeUTF8(entry.getKey()));
                sb.append("=");
                sb.append(urlEncodeUTF8(entry.getValue()));
                sb.append("&");
            }
        }

        // Strips the '&' left after the last pair; for example "base?a=1&" becomes "base?a=1". The
        // regex also strips a trailing '&' from a base URL when no parameters were added.
        return sb.toString().replaceAll("&$", "");
    }

    @NonNull
    public UrlBuilder setUrl(@NonNull String url) {
        mUrl = url;
        return this;
    }

}
