/*
 * Fetches the user's settings through the authenticated client and stores each received Settings
 * through SettingsReceiver with a timestamp, passing the settings on to subscribers;
 * getBackgroundTaskBuilder describes how the background scheduler should run it.
 */
package com.ixmevel.callevel.pro.network.networkTasks;

import com.ixmevel.callevel.pro.beans.Settings;
import com.ixmevel.callevel.pro.network.WebClient;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.scheduling.BackgroundScheduler;
import com.ixmevel.callevel.pro.utils.TimeProvider;

import io.reactivex.Observable;

public class PullSettingsNetworkTask extends BaseNetworkTask<Settings> {

    public static final int TASK_ID = 1;
    private final RKPreferenceManager preferenceManager;
    private final TimeProvider timeProvider;

    /**
     * Pulls the user's settings from the server through the WebClient and saves them locally
     * @param webClient
     * @param preferenceManager
     * @param timeProvider
     */
    public PullSettingsNetworkTask(final WebClient webClient, final RKPreferenceManager preferenceManager, final TimeProvider timeProvider) {
        super(webClient);
        this.preferenceManager = preferenceManager;
        this.timeProvider = timeProvider;
    }

    @Override
    Observable<Settings> executeTask() {
        // The time is read once, when executeTask builds the stream, so the saved timestamp marks
        // when the request was set up, not when the response arrives.
        final long time = timeProvider.getCurrentTime();
        return webClient.buildRequest().getUserSettings()
                .doOnNext(settings -> SettingsReceiver.saveSettings(settings, preferenceManager, time));
    }

    @Override
    public BackgroundScheduler.Builder getBackgroundTaskBuilder() {
        // Built under TASK_ID with duplicates disallowed and exponential backoff requested; the
        // network type value is passed through unchanged.
        return new BackgroundScheduler.Builder(TASK_ID)
                .setNetworkType(1)
                .setAllowDuplicates(false)
                .setUseExponentialBackoff()
                .setHumanReadableName("Pull Settings Network Task");
    }
}
