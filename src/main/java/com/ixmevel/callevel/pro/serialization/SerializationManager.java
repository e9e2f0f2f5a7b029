/*
 * Holds one process-wide Gson, configured with ActivityTypeDeserializer so unknown activity types
 * decode to RUN, and converts objects to and from JSON byte arrays. Both directions use the
 * platform default charset, so bytes made by serialize decode correctly only with the same
 * charset.
 */
package com.ixmevel.callevel.pro.serialization;

import android.util.Log;

import com.ixmevel.callevel.pro.beans.ActivityType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class SerializationManager {
    private static final String TAG = SerializationManager.class.getName();

    private final Gson gson;

    private static SerializationManager instance;

    public static synchronized SerializationManager getInstance() {
        if (instance == null) {
            instance = new SerializationManager();

        }
        return instance;
    }

    private SerializationManager() {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ActivityType.class, new ActivityTypeDeserializer());
        gson = gsonBuilder.create();
    }

    public byte[] serialize(Object object) {
        return gson.toJson(object).getBytes();
    }

    public <T> T deserialize(byte[] data, Class<T> type) {
        T deserializedObject = null;
        final String json = new String(data);

        try {
            // Malformed JSON is logged and yields null, and an empty input string also makes Gson
            // return null, so callers must handle a null result.
            deserializedObject = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "Could not deserialize JSON", e);
        }

        return deserializedObject;
    }
}
