// Stand-in for Google Fit (com.google.android.gms:play-services-fitness, not served here; an outside sign-in
// service). Only the members the app calls. The client never connects: every call answers "not connected"
// (status API_NOT_CONNECTED) and reads return no data. Data objects only hold what the app puts in them.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;

/** One field's value in a data point: a float, an activity name, or a map of named floats. */
public final class Value {
    private Float floatValue;
    private String activity;
    private final Map<String, Float> keyValues = new HashMap<>();

    public float asFloat() {
        return floatValue == null ? 0f : floatValue;
    }

    public void setFloat(float value) {
        floatValue = value;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String asActivity() {
        return activity;
    }

    public Float getKeyValue(String key) {
        return keyValues.get(key);
    }

    public void setKeyValue(String key, float value) {
        keyValues.put(key, value);
    }

    @Override
    public String toString() {
        return activity != null ? activity : floatValue != null ? String.valueOf(floatValue) : keyValues.toString();
    }
}
