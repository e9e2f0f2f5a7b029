/*
 * Supplies the client id, client secret and redirect URI scheme.
 */
package com.jalsalix.sdk;

public interface NikeConfig {
    public String getClientId();

    public String getClientSecret();

    public String getRedirectUriScheme();
}
