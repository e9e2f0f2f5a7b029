/*
 * Turns trip objects into JSON bytes for the wearable link and back again through one shared Gson
 * instance. getInstance lazily creates that instance under the class lock. Its constructor
 * registers custom adapters so that ActiveTrip and TripSummary are written, and Trip and TripPoint
 * are read, by the wear-specific classes instead of by reflection.
 */
package com.ixmevel.callevel.wear.serialization;

import android.util.Log;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.wear.TripSummary;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class WearSerializationManager {
    private final static String TAG = WearSerializationManager.class.getCanonicalName();
    private final Gson gson;

    private static WearSerializationManager instance = null;

    public static synchronized WearSerializationManager getInstance() {
        if(instance == null) {
            instance = new WearSerializationManager();
        }
        return instance;
    }

    private WearSerializationManager() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ActiveTrip.class, new WearTripSerializer());
        gsonBuilder.registerTypeAdapter(TripSummary.class, new WearTripSummarySerializer());
        gsonBuilder.registerTypeAdapter(Trip.class, new WearStartTripDeserializer());
        gsonBuilder.registerTypeAdapter(TripPoint.class, new WearTripPointDeserializer());
        gson = gsonBuilder.create();
    }

    /**
     * Returns null when the JSON is malformed, and also when a registered deserializer gives null.
     * Both this method and serialize convert between bytes and text with the platform default
     * charset.
     */
    public <T> T deserialize(byte[] data, Class<T> type) {
        T object = null;
        String json = new String(data);
        try {
            object = gson.fromJson(json, type);
        } catch(JsonSyntaxException jse) {
            Log.e(TAG, "Could not deserialize JSON", jse);
        }
        return object;
    }

    public byte[] serialize(Object object) {
        String json = gson.toJson(object);
        return json.getBytes();
    }

}
