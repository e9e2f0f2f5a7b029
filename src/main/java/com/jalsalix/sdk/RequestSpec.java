/*
 * Describes one HTTP call as a method, headers, body, timeout and Uri.Builder. OAuthContract fills
 * a Builder, and NikeFacade passes the built spec to ApiRequestTask. The Uri is built on the first
 * request and then cached. The scheme, authority and path getters, toString, equals and hashCode
 * all go through getUri.
 */
package com.jalsalix.sdk;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * This class contain the specifications for making a request to Nike's web services.
 */
public final class RequestSpec {

    private final String mMethod;
    private final Map<String, String> mHeaders;
    private final String mBody;
    /**
     * Builder has no setter for this, so specs made through it carry 0.
     */
    private final int mTimeoutInSeconds;
    /**
     * Same object the Builder held, not a copy. Builder calls made before the first getUri still
     * change the Uri this spec produces.
     */
    private final Uri.Builder mUriBuilder;
    /**
     * Cache for getUri; null until the first call.
     */
    private Uri mUri;

    private RequestSpec(String method, Map<String, String> headers, String body,
                        int timeoutInSeconds, Uri.Builder uriBuilder) {

        this.mMethod = method;
        this.mHeaders = headers;
        this.mBody = body;
        this.mTimeoutInSeconds = timeoutInSeconds;
        this.mUriBuilder = uriBuilder;

    }

    public String getScheme() {

        return getUri().getScheme();
    }

    public String getAuthority() {

        return getUri().getAuthority();
    }

    public String getPath() {

        return getUri().getPath();
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public String getBody() {
        return mBody;
    }

    public int getTimeoutInSeconds() {
        return mTimeoutInSeconds;
    }

    /**
     * Lazily computes Uri for this RequestSpec
     * @return Uri representing this RequestSpec
     */
    public Uri getUri() {
        // The first call builds from mUriBuilder and keeps the result. Later calls return that
        // same Uri even if the builder has changed since.
        if (mUri == null) {
            this.mUri = mUriBuilder.build();
        }
        return mUri;
    }

    /**
     * Printing a spec also builds and caches its Uri, because the part getters call getUri.
     */
    @Override
    public String toString() {

        return "RequestSpec{" +
                "mMethod='" + getMethod() + '\'' +
                ", mScheme='" + getScheme() + '\'' +
                ", mAuthority='" + getAuthority() + '\'' +
                ", mPath='" + getPath() + '\'' +
                ", mHeaders=" + mHeaders +
                ", mBody='" + mBody + '\'' +
                ", mTimeoutInSeconds=" + mTimeoutInSeconds + '\'' +
                ", mUriBuilder=" + mUriBuilder + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // RequestSpec is final, so this class test acts like instanceof apart from null.
        if (o == null || getClass() != o.getClass()) return false;

        RequestSpec that = (RequestSpec) o;

        if (mTimeoutInSeconds != that.mTimeoutInSeconds) {
            return false;
        }
        if (mBody != null ? !mBody.equals(that.mBody) : that.mBody != null) {
            return false;
        }
        if (mHeaders != null ? !mHeaders.equals(that.mHeaders) : that.mHeaders != null) {
            return false;
        }
        if (mMethod != null ? !mMethod.equals(that.mMethod) : that.mMethod != null) {
            return false;
        }
        // Going through getUri makes both specs build and cache their Uri if they have not yet
        // done so.
        if (!getUri().equals(that.getUri())) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {

        // Uses the same fields as equals, so equal specs give equal hashes. Builder sets the
        // method to GET by default.
        int result = mMethod.hashCode();
        result = 31 * result + (mHeaders != null ? mHeaders.hashCode() : 0);
        result = 31 * result + (mBody != null ? mBody.hashCode() : 0);
        result = 31 * result + mTimeoutInSeconds;
        result = 31 * result + getUri().hashCode();
        return result;
    }

    public static final class Builder {

        private String mMethod;
        private Map<String, String> mHeaders;
        private String mBody;
        private int mTimeoutInSeconds;
        private Uri.Builder mUriBuilder;

        /**
         * Package-private, so only com.jalsalix.sdk classes create specs.
         */
        Builder() {

            // Defaults are GET, an empty header map and an https Uri on the API host. setMethod,
            // setScheme and setAuthority replace them.
            this.mMethod = "GET";
            this.mHeaders = new HashMap<String, String>();
            this.mUriBuilder = new Uri.Builder().scheme("https").authority("api.jalsalix.com");
        }

        public Builder setMethod(final String method) {

            this.mMethod = method;
            return this;
        }

        public Builder setScheme(final String scheme) {

            mUriBuilder.scheme(scheme);
            return this;
        }

        public Builder setAuthority(final String authority) {

            mUriBuilder.authority(authority);
            return this;
        }

        /**
         * The path is taken as already encoded and added after earlier segments, so a value like
         * oauth/2.0/token keeps its slashes.
         */
        public Builder appendEncodedPath(final String path) {

            mUriBuilder.appendEncodedPath(path);
            return this;
        }

        /**
         * Uri.Builder encodes the key and value. A repeated key adds a second pair instead of
         * replacing the first.
         */
        public Builder appendQueryParameter(final String key, final String value) {

            mUriBuilder.appendQueryParameter(key, value);
            return this;
        }

        /**
         * A second call with the same key replaces the first value.
         */
        public Builder setHeader(final String key, final String value) {

            this.mHeaders.put(key, value);
            return this;
        }

        public Builder setBody(final String body) {

            this.mBody = body;
            return this;
        }

        /**
         * The spec gets this builder's header map and Uri.Builder themselves. Later setter calls
         * on this builder therefore reach specs already built; for the Uri, only until their first
         * getUri.
         */
        public RequestSpec build() {

            return new RequestSpec(mMethod, mHeaders, mBody, mTimeoutInSeconds, mUriBuilder);
        }

    }

}
