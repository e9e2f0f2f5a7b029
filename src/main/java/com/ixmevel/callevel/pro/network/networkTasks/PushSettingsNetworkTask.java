/*
 * Pushes the user's settings, built from stored preferences, to the server as a JSON object. If
 * the request fails, the task schedules itself as a persisted background job to retry.
 */
package com.ixmevel.callevel.pro.network.networkTasks;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.pro.beans.SettingsFactory;
import com.ixmevel.callevel.pro.network.WebClient;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.scheduling.BackgroundScheduler;

import io.reactivex.Observable;

public class PushSettingsNetworkTask extends BaseNetworkTask<WebServiceResponse> {
    public static final int TASK_ID = 3;
    private final RKPreferenceManager preferenceManager;

    public PushSettingsNetworkTask(WebClient webClient, RKPreferenceManager preferenceManager) {
        super(webClient);
        this.preferenceManager = preferenceManager;
    }

    @Override
    Observable<WebServiceResponse> executeTask() {
        // The settings go through the client's own Gson, so any type adapters registered on it
        // apply. doOnError only adds a side effect, and the error still reaches the subscriber.
        return webClient.buildRequest()
                .setUserSettings(
                        webClient.getGson().toJsonTree(SettingsFactory.create(preferenceManager)).getAsJsonObject()
                )
                .doOnError(
                        throwable -> BackgroundScheduler.scheduleTask(
                                getBackgroundTaskBuilder()
                        )
                );
    }

    @Override
    public BackgroundScheduler.Builder getBackgroundTaskBuilder() {
        // Disallowing duplicates and using exponential backoff ask the scheduler for a single
        // retry job that waits longer after each failure. TASK_ID is the ID passed to the builder.
        return new BackgroundScheduler.Builder(TASK_ID)
                .setNetworkType(1)
                .setAllowDuplicates(false)
                .setUseExponentialBackoff()
                .setPersisted(true)
                .setHumanReadableName("Push Settings Network Task");
    }
}
