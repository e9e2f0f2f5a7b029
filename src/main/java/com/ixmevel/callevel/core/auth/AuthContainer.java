/*
 * Immutable pair of access token and email, whose fields Gson maps to the JSON keys access_token
 * and email. equals and hashCode compare both fields, with two null values counting as equal.
 */
package com.ixmevel.callevel.core.auth;

import com.google.gson.annotations.SerializedName;

public class AuthContainer {

    @SerializedName("access_token")
    private final String accessToken;
    @SerializedName("email")
    private final String email;

    public AuthContainer(String accessToken, String email) {
        this.accessToken = accessToken;
        this.email = email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) { return true;}
        // The exact class must match, so an instance never equals an instance of a subclass.
        if (obj == null || AuthContainer.class != obj.getClass()) { return false; }
        final AuthContainer other = (AuthContainer) obj;
        return (this.accessToken != null ? this.accessToken.equals(other.accessToken) : other.accessToken == null)
                && (this.email != null ? this.email.equals(other.email) : other.email == null);

    }

    @Override
    public int hashCode() {
        // Combines both hashes with the usual multiplier of 31; with both fields null the result
        // is 0.
        int result = accessToken != null ? accessToken.hashCode() : 0;
        result = 31 * result + (email != null ? email.hashCode() : 0);
        return result;
    }
}
