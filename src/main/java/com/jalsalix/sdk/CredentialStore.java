/*
 * Stores and reads through SharedPreferences. On read, the string "EMPTY" and an expiry of 0 mark
 * absent values, which is why putState refuses "EMPTY". Writes go through apply, which updates the
 * in-memory copy at once and writes to disk in the background. getCredential returns null unless
 * all four credential keys are present.
 */
package com.jalsalix.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Persists one credential and one state string in the private "com.jalsalix.sdk" preferences file.
 */
final class CredentialStore {
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("com.jalsalix.sdk", Context.MODE_PRIVATE);
    }

    static String getState(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Returns "EMPTY" when no state has been stored.
        return sharedPreferences.getString("state", "EMPTY");
    }

    static void putState(String state, Context context) {
        // A stored "EMPTY" could not be told apart from no state on read.
        if ("EMPTY".equals(state)) {
            throw new IllegalArgumentException(String.format("Cannot use %s as a state parameter", "EMPTY"));
        }
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("state", state);
        editor.apply();
    }

    static Credential getCredential(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        String accessToken = sharedPreferences.getString("accessToken", "EMPTY");
        String userId = sharedPreferences.getString("userId", "EMPTY");
        String refreshToken = sharedPreferences.getString("refreshToken", "EMPTY");
        long expiresIn = sharedPreferences.getLong("expiresIn", 0);

        Credential credential = null;

        // Any single missing key yields null rather than a partial credential. With all keys
        // present, the factory still validates the values and can throw.
        if (accessToken.equals("EMPTY") || userId.equals("EMPTY") || refreshToken.equals("EMPTY") || expiresIn == 0) {
            Log.d("CredentialStore", "No credential available");
        } else {
            credential = Credential.credential(accessToken, refreshToken, userId, expiresIn);
        }

        return credential;
    }

    static void putCredential(Credential credential, Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("accessToken", credential.getAccessToken());
        editor.putString("refreshToken", credential.getRefreshToken());
        editor.putString("userId", credential.getUserId());
        // Stored as absolute epoch milliseconds, the same value that getCredential passes back as
        // the expiry.
        editor.putLong("expiresIn", credential.getExpirationDate().getTime());

        Log.d("CredentialStore", "Saving credential in credential store");

        editor.apply();
    }

    static void deleteCredential(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Removes only the four credential keys and keeps the state key.
        editor.remove("accessToken").remove("refreshToken").remove("userId").remove("expiresIn");

        Log.d("CredentialStore", "Deleting credential in credential store");

        editor.apply();
    }
}
