/*
 * Encodes an analytics event with short keys: "t" for the timestamp, "e" for the enum name of the
 * event type and an optional "props" array of name/value objects, matching the example in the
 * class comment.
 */
package com.ixmevel.callevel.pro.network.networkSerialization;

import com.ixmevel.callevel.pro.beans.analytics.AnalyticProperty;
import com.ixmevel.callevel.pro.beans.analytics.WearEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.List;

public class WearEventNetworkSerializer implements JsonSerializer<WearEvent> {
/**
 * Example of JSON
 * {
 *   "e": "CALLEVEL_LIVE_SESSION_STARTED",
 *   "t": 1483465616204,
 *   "props": [
 *     {
 *       "pn": "AUDIO",
 *       "pv": "false"
 *     },
 *     {
 *       "pn": "UNITS",
 *       "pv": "miles"
 *     }
 *   ]
 * }
 */

    @Override
    public JsonElement serialize(final WearEvent src, final Type typeOfSrc, final JsonSerializationContext context) {
        JsonObject jsonEvent = new JsonObject();

        jsonEvent.addProperty("t", src.getTimestamp());
        jsonEvent.addProperty("e", src.getType().name());

        JsonArray jsonProps = new JsonArray();

        List<AnalyticProperty> props = src.getProperties();

        // The props key is added only when there are properties, so an event without any carries
        // just t and e, not an empty array.
        if(props != null && !props.isEmpty()) {
            for (AnalyticProperty prop : props) {
                JsonObject jsonProp = new JsonObject();
                // Each property becomes {"pn": name, "pv": value}, in the order getProperties
                // returns them.
                jsonProp.addProperty("pn", prop.getEventProperty().getProp());
                jsonProp.addProperty("pv", prop.getEventValue());
                jsonProps.add(jsonProp);
            }

            jsonEvent.add("props", jsonProps);
        }

        return jsonEvent;
    }
}
