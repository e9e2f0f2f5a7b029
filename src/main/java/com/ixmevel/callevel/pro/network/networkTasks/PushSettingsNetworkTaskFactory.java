/*
 * Builds a PushSettingsNetworkTask whose web client uses a Gson with SettingsSerializer registered
 * for Settings, together with the application-wide preference manager.
 */
package com.ixmevel.callevel.pro.network.networkTasks;

import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.ixmevel.callevel.pro.beans.Settings;
import com.ixmevel.callevel.pro.network.WebClientFactory;
import com.ixmevel.callevel.pro.network.networkSerialization.SettingsSerializer;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.google.gson.GsonBuilder;

public class PushSettingsNetworkTaskFactory {

    public static PushSettingsNetworkTask create() {
        GsonBuilder builder = new GsonBuilder();
        // The adapter has to be registered before builder.create(), so that the task's toJsonTree
        // call on a Settings object goes through SettingsSerializer.
        builder.registerTypeAdapter(Settings.class, new SettingsSerializer());
        return new PushSettingsNetworkTask(
                WebClientFactory.create(
                        builder.create()
                ),
                RKPreferenceManager.getInstance(
                        CalleVelWearApplication.getApplication()
                )
        );
    }
}
