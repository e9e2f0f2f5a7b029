/*
 * Turns a JSON string into an ActivityType constant by exact constant-name match. When no constant
 * matches, it logs the received text and returns RUN.
 */
package com.ixmevel.callevel.pro.serialization;

import android.util.Log;

import com.ixmevel.callevel.pro.beans.ActivityType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ActivityTypeDeserializer implements JsonDeserializer<ActivityType>
{
    private static final String TAG = ActivityTypeDeserializer.class.getName();

    @Override
    public ActivityType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        // Make sure to set the default activity type
        ActivityType deserializedActivityType = ActivityType.RUN;
        try {
            // valueOf throws IllegalArgumentException for any string that is not exactly a
            // constant name, for example "run" in lower case, which leaves the RUN default in
            // place.
            deserializedActivityType = ActivityType.valueOf(json.getAsString());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Received invalid activity type: " + json.getAsString());
        }

        return deserializedActivityType;
    }
}
