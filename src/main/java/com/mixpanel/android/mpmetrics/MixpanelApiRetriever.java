/*
 * Asks MixpanelAPI to visit its instances through an InstanceProcessor, then returns the value
 * held in an AtomicReference that starts out as null.
 */
package com.mixpanel.android.mpmetrics;

import java.util.concurrent.atomic.AtomicReference;

public class MixpanelApiRetriever {

    public static MixpanelAPI getApiInstance() {
        final AtomicReference<MixpanelAPI> mixpanelApi = new AtomicReference<MixpanelAPI>();
        mixpanelApi.set(null);

        MixpanelAPI.allInstances(new MixpanelAPI.InstanceProcessor() {
            @Override
            public void process(MixpanelAPI api) {

            }
        });
        return mixpanelApi.get();
    }

}
