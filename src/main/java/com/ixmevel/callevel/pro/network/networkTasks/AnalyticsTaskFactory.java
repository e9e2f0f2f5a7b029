/*
 * Wires a PushAnalyticsNetworkTask with its collaborators: a Gson that knows the compact WearEvent
 * format, an ordinary (non-sign-in) WebClient built from it, the event and property database
 * interactors, the shared database, the preference manager and a system clock.
 */
package com.ixmevel.callevel.pro.network.networkTasks;

import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.ixmevel.callevel.pro.beans.analytics.AnalyticPropertyDatabaseInteractor;
import com.ixmevel.callevel.pro.beans.analytics.EventDatabaseInteractor;
import com.ixmevel.callevel.pro.beans.analytics.WearEvent;
import com.ixmevel.callevel.pro.data.database.DatabaseManager;
import com.ixmevel.callevel.pro.network.WebClientFactory;
import com.ixmevel.callevel.pro.network.networkSerialization.WearEventNetworkSerializer;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.utils.SystemTimeProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AnalyticsTaskFactory {

    public static PushAnalyticsNetworkTask create() {
        // Registering the serializer here is what makes events leave in the t/e/props shape; each
        // call builds a fresh Gson and a fresh client.
        Gson gson = new GsonBuilder().registerTypeAdapter(WearEvent.class, new WearEventNetworkSerializer()).create();

        return new PushAnalyticsNetworkTask(WebClientFactory.create(gson), new EventDatabaseInteractor(), new AnalyticPropertyDatabaseInteractor(),
                DatabaseManager.getDatabase(), RKPreferenceManager.getInstance(CalleVelWearApplication.getApplication()), new SystemTimeProvider());
    }
}
