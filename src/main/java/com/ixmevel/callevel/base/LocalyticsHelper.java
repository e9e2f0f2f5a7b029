package com.ixmevel.callevel.base;

import android.content.Context;

import com.ixmevel.callevel.localytics.LocalyticsClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects counters and string attributes for one screen visit and sends them as one event in
 * onPause.
 */
public class LocalyticsHelper {
    /*
    * Counts numeric attributes reported to Localytics. When the event is reported, each count is
    * converted into a Localytics bucket. The map is cleared on resume.
    * */
    private final Map<String, Integer> localyticsAttributeMap = new HashMap<String, Integer>();

    private final Map<String, String> localyticsStringAttributeMap = new HashMap<String, String>();

    /**
     * @param context   {@code Context} used to open the Localytics session
     */
    public void onResume(Context context) {
        // Only the counters are cleared here, so string attributes from earlier visits are sent
        // again unless overwritten.
        LocalyticsClient.getInstance(context).open();

        // Clear localytic tracking
        localyticsAttributeMap.clear();
    }

    /**
     * @param eventName {@code String} name under which the event should be reported (e.g. "Photo Fragment Background")
     * @param context {@code Context} used to close the Localytics session
     */
    public void onPause(String eventName, Context context) {
        // With a null name nothing is reported and the session is left open.
        if (eventName != null) {
            final Map<String, String> attributes = new HashMap<String, String>();
            for (String attribute : localyticsAttributeMap.keySet()){
                // Counts are sent as bucket strings, not raw numbers.
                attributes.put(attribute, LocalyticsClient.getBucketForValue(localyticsAttributeMap.get(attribute)));
            }
            // This is added after the buckets, so a string attribute with the same key replaces
            // that counter.
            attributes.putAll(localyticsStringAttributeMap);
            LocalyticsClient.getInstance(context).tagEvent(eventName, attributes);
            LocalyticsClient.getInstance(context).close();
        }
    }

    /**
     * Increments the stored counter for the given attribute.
     *
     * @param name      {@code String} attribute name
     */
    public void incrementAttributeCounter(String name) {
        // The first increment of a name stores 1.
        Integer count = localyticsAttributeMap.get(name);
        if (count == null) {
            count = 0;
        }
        localyticsAttributeMap.put(name, ++count);
    }

    public void setAttribute(String key, String value){
        localyticsStringAttributeMap.put(key, value);
    }
}
