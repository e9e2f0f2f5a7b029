/*
 * Turns a JSON response into a ShouldShowFeatureResponse. It requires a showFeatures member and
 * converts it into a map keyed by feature switch. The conversion uses a Gson made from the web
 * client's shared builder rather than the passed context.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.model.FeatureSwitchEnum;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.ShouldShowFeatureResponse;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Used to deserialize the "showFeatures" object of a feature gate response in to a map of
 * FeatureSwitchEnum to Boolean.
 */
public class FeatureGateResponseDeserializer implements JsonDeserializer<ShouldShowFeatureResponse> {
    @Override
    public ShouldShowFeatureResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final Gson gson = RKWebClient.gsonBuilder().create();
        // Throws IllegalStateException if the body is not a JSON object, for example a top-level
        // array.
        final JsonObject jsonObject = json.getAsJsonObject();

        if (!jsonObject.has("showFeatures")) {
            throw new JsonParseException("Missing required 'showFeatures' object in response.");
        }

        // The anonymous TypeToken subclass keeps the generic map type at runtime, so Gson can
        // convert each key to a FeatureSwitchEnum and each value to a Boolean.
        final Type type = new TypeToken<Map<FeatureSwitchEnum, Boolean>>(){}.getType();
        // A showFeatures member set to JSON null passes the has check and yields a null map here.
        final Map<FeatureSwitchEnum, Boolean> showFeatureMap = gson.fromJson(jsonObject.get("showFeatures"), type);

        return new ShouldShowFeatureResponse(showFeatureMap);
    }
}
