// Stand-in for the Amplitude analytics SDK (not served by Maven Central): only the members the app
// calls.
package com.amplitude.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Identify {
    private final Map<String, String> values = new LinkedHashMap<>();

    public Identify set(String property, String value) {
        values.put(property, value);
        return this;
    }

    void applyTo(JSONObject userProperties) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            try {
                userProperties.put(entry.getKey(), entry.getValue());
            } catch (JSONException ignored) {
                // a String key and value are always accepted
            }
        }
    }
}
