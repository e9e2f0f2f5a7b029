package com.ixmevel.callevel.onboarding;

import java.util.Map;

import io.reactivex.Completable;

/**
 * The user's settings on the server, as onboarding reads and writes them.
 */
public interface OnboardingModuleSyncSettings {

    /**
     * Sends the given settings (name to value) to the server.
     */
    Completable pushUserSettings(Map<String, String> settings);

    /**
     * Reads the user's settings from the server into the app's settings.
     */
    Completable pullUserSettings();
}
