/*
 * Writes Settings back as a JSON object that holds only the units choice.
 */
package com.ixmevel.callevel.pro.network.networkSerialization;

import com.ixmevel.callevel.pro.beans.Settings;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class SettingsSerializer implements JsonSerializer<Settings> {

    @Override
    // TODO: Verify that changing percentTripsToSendMinimumDistancePoints and shouldSendMinimumDistancePoints is not necessary here
    public JsonElement serialize(final Settings src, final Type typeOfSrc, final JsonSerializationContext context) {
        JsonObject settings = new JsonObject();
        // Metric maps to "km" and anything else to "mi", the same pair SettingsDeserializer reads,
        // where only "km" counts as metric, so a round trip keeps the flag.
        settings.addProperty("units", src.isMetricUnits() ? "km" : "mi");
        return settings;
    }
}
