/*
 * Builds WebClient instances from stored credentials: every overload ends in create(Gson,
 * boolean), which reads the installation id, email and access token from the preference manager.
 * The no-argument and Gson overloads make ordinary clients, and createSignInClient passes true for
 * the sign-in flag.
 */
package com.ixmevel.callevel.pro.network;

import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.google.gson.Gson;

import java.util.UUID;

public class WebClientFactory {

    public static WebClient create() {
        return create(new Gson());
    }

    public static WebClient create(Gson gson) {
        return create(gson, false);
    }

    public static WebClient createSignInClient() {
        return create(new Gson(), true);
    }

    public static WebClient create(Gson gson, boolean signInClient) {
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(CalleVelWearApplication.getApplication());
        String installationId = preferenceManager.getInstallationId();

        // A random UUID is generated and written back with setInstallationId only when the
        // preference manager has none stored yet.
        if(installationId == null) {
            installationId = UUID.randomUUID().toString();
            preferenceManager.setInstallationId(installationId);
        }

        return new WebClient(installationId, preferenceManager.getEmail(), preferenceManager.getAccessToken(), gson, signInClient);
    }
}
