/*
 * Binds each deployment environment to a URL scheme, a host and two social sign-in client
 * identifiers. The values are fixed per constant and read back through getters.
 */
package com.telvedex.id;

public enum Environment {

    PRODUCTION(
            "https",
            "id.vendor.example",
            "PRODUCTION_FACEBOOK_APP_ID",
            "PRODUCTION_GOOGLE_CLIENT_ID"
    ),
    STAGING(
            "https",
            "id-sandbox.vendor.example",
            "STAGING_FACEBOOK_APP_ID",
            "STAGING_GOOGLE_CLIENT_ID"
    ),
    DEV(
            "https",
            "cdn-id.dev.vendor.example",
            "DEV_FACEBOOK_APP_ID",
            "DEV_GOOGLE_CLIENT_ID"
    );

    private final String scheme;
    private final String host;
    private final String asicsIdFbAppId;
    private final String asicsIdServerGoogleClientId;

    /**
     * Every constant passes all four values, and the fields are final, so they stay unchanged
     * after enum initialization.
     */
    Environment(String scheme, String host, String asicsIdFbAppId, String asicsIdServerGoogleClientId) {
        this.scheme = scheme;
        this.host = host;
        this.asicsIdFbAppId = asicsIdFbAppId;
        this.asicsIdServerGoogleClientId = asicsIdServerGoogleClientId;
    }

    public final String getHost() {
        return this.host;
    }

    /**
     * Returns the scheme, which all three constants set to https.
     */
    public final String getScheme$id_release() {
        return this.scheme;
    }

    public final String getAsicsIdFbAppId() {
        return this.asicsIdFbAppId;
    }

    public final String getAsicsIdServerGoogleClientId() {
        return this.asicsIdServerGoogleClientId;
    }
}
