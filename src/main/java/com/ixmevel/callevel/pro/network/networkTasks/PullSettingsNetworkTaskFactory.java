/*
 * Builds a PullSettingsNetworkTask whose ordinary WebClient carries a Gson with
 * SettingsDeserializer registered, alongside the app's preference manager and a system clock.
 */
package com.ixmevel.callevel.pro.network.networkTasks;

import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.ixmevel.callevel.pro.beans.Settings;
import com.ixmevel.callevel.pro.network.WebClientFactory;
import com.ixmevel.callevel.pro.network.networkSerialization.SettingsDeserializer;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.utils.SystemTimeProvider;
import com.google.gson.GsonBuilder;

public class PullSettingsNetworkTaskFactory {

    public static PullSettingsNetworkTask create() {
        GsonBuilder builder = new GsonBuilder();
        // SettingsDeserializer keeps only units ("km" means metric),
        // percentTripsToSendMinimumDistancePoints and shouldSendMinimumDistancePoints from the
        // userSettings object and ignores every other field.
        builder.registerTypeAdapter(Settings.class, new SettingsDeserializer());

        return new PullSettingsNetworkTask(WebClientFactory.create(builder.create()),
                RKPreferenceManager.getInstance(CalleVelWearApplication.getApplication()),
                new SystemTimeProvider());
    }
}
