/*
 * Maps a scheduler task id to a newly built network task. Ids 1, 2 and 4 are handed to their own
 * factories, while id 3 is built here from a Gson-based web client and the shared preference
 * manager.
 */
package com.ixmevel.callevel.pro.scheduling;

import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.ixmevel.callevel.pro.Task;
import com.ixmevel.callevel.pro.beans.Settings;
import com.ixmevel.callevel.pro.network.WebClientFactory;
import com.ixmevel.callevel.pro.network.networkSerialization.SettingsSerializer;
import com.ixmevel.callevel.pro.network.networkTasks.AnalyticsTaskFactory;
import com.ixmevel.callevel.pro.network.networkTasks.BaseNetworkTask;
import com.ixmevel.callevel.pro.network.networkTasks.PullSettingsNetworkTaskFactory;
import com.ixmevel.callevel.pro.network.networkTasks.PushActivitiesNetworkTaskFactory;
import com.ixmevel.callevel.pro.network.networkTasks.PushSettingsNetworkTask;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.google.gson.GsonBuilder;

/**
 * Creates the network task registered under a scheduler task id.
 */
public class TaskFactory {

    public static Task create(int taskId) {
        final BaseNetworkTask networkTask;
        switch (taskId) {
            case 1:
                networkTask = PullSettingsNetworkTaskFactory.create();
                break;
            case 2:
                networkTask = PushActivitiesNetworkTaskFactory.create();
                break;
            case 3:
                // Settings objects are written by SettingsSerializer in this client's Gson, not by
                // Gson's default reflection.
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(Settings.class, new SettingsSerializer());
                // Passes the application as the context; the task gets the shared preference
                // singleton along with the web client.
                RKPreferenceManager prefManager = RKPreferenceManager.getInstance(CalleVelWearApplication.getApplication());
                networkTask = new PushSettingsNetworkTask(WebClientFactory.create(gsonBuilder.create()), prefManager);
                break;
            case 4:
                networkTask = AnalyticsTaskFactory.create();
                break;
            // Ids other than 1 to 4 throw here instead of returning null, so a caller never
            // receives a null Task.
            default:
                throw new RuntimeException("Failed to find task with id " + taskId);
        }

        return networkTask;
    }
}
