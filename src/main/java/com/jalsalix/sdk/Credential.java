/*
 * Immutable holder of an access token, a refresh token, a user id and an absolute expiry time.
 * Instances come only from the credential factory, which rejects null or empty strings and a
 * non-positive expiry, so no field is ever null. Time to live is computed against the system clock
 * on each call. Equality and hashing cover all four fields.
 */
package com.jalsalix.sdk;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

final public class Credential {
    private final String mAccessToken;
    private final String mRefreshToken;
    private final String mUserId;
    private final Date mExpirationDate;

    @Override
    public String toString() {
        return "Credential{" +
                "mUserId='" + mUserId + '\'' +
                ", mExpiration=" + mExpirationDate +
                ", mTimeToLive=" + getTimeToLive() +
                '}';
    }

    public Date getExpirationDate() {
        return mExpirationDate;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Milliseconds until expiry, negative once expired: expiry at 1,000,000 with the clock at
     * 400,000 gives 600,000.
     */
    public long getTimeToLive() {
        long currentTime = System.currentTimeMillis();
        return mExpirationDate.getTime() - currentTime;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    /**
     * expiresInDateUTC is an absolute epoch time in milliseconds, not a duration, and becomes the
     * expiry Date as given.
     */
    private Credential(String accessToken, String refreshToken, String userId, long expiresInDateUTC) {
        this.mAccessToken = accessToken;
        this.mRefreshToken = refreshToken;
        this.mUserId = userId;

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        long nowGMT = cal.getTimeInMillis();

        this.mExpirationDate = new Date(expiresInDateUTC);
    }

    public static Credential credential(String accessToken, String refreshToken, String userId, long expiresInDateUTC) {

        if (accessToken == null || accessToken.isEmpty()) {
            throw new IllegalArgumentException("Access token cannot be null or empty");
        }

        if (refreshToken == null || refreshToken.isEmpty()) {
            throw new IllegalArgumentException("Refresh token cannot be null or empty");
        }

        if (userId == null || userId.isEmpty()) {
            throw new IllegalArgumentException("User id cannot be null or empty");
        }

        // Zero is rejected here, which agrees with CredentialStore reading a stored 0 as no
        // credential.
        if (expiresInDateUTC <= 0) {
            throw new IllegalArgumentException("Expiration time must be greater than 0");
        }

        return new Credential(accessToken, refreshToken, userId, expiresInDateUTC);

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Credential credential = (Credential) o;

        return mExpirationDate.equals(credential.getExpirationDate()) &&
                mAccessToken.equals(credential.getAccessToken()) &&
                mRefreshToken.equals(credential.getRefreshToken()) &&
                mUserId.equals(credential.getUserId());

    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal credentials get the same
        // hash.
        int result = mAccessToken.hashCode();
        result = 31 * result + mRefreshToken.hashCode();
        result = 31 * result + mExpirationDate.hashCode();
        result = 31 * result + mUserId.hashCode();
        return result;
    }
}
