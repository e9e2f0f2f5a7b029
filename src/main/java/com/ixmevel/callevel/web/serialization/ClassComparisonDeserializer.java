/*
 * Turns a class comparison JSON object into a ClassComparisonResponse. Each call builds its own
 * Gson from the shared client builder, with identity field naming and Guava Optional support. It
 * rejects objects that lack any of the three split keys, then lets Gson map the whole object onto
 * the response fields.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.training.api.serialization.GsonOptionalDeserializer;

import com.ixmevel.callevel.web.retrofit.ClassComparisonResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.common.base.Optional;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ClassComparisonDeserializer implements JsonDeserializer<ClassComparisonResponse> {
    private static final String TAG = ClassComparisonDeserializer.class.getCanonicalName();

    public ClassComparisonDeserializer() {
    }

    @Override
    public ClassComparisonResponse deserialize(final JsonElement jsonElement, final Type type,
            final JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        final GsonBuilder gsonBuilder = RKWebClient.gsonBuilder();
        // keep the JSON field names as they are
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        // Registering this adapter means any Optional-typed field reached during parsing is read
        // through GsonOptionalDeserializer.
        gsonBuilder.registerTypeAdapter(Optional.class, new GsonOptionalDeserializer<>());
        final Gson gson = gsonBuilder.create();

        final JsonObject classObject = jsonElement.getAsJsonObject();
        // All three keys must be present; for example an object with Totals and MileSplits but no
        // KmSplits fails here before any parsing is done.
        if (!classObject.has("Totals") || !classObject.has("MileSplits") || !classObject.has("KmSplits")) {
            throw new JsonParseException("Missing required keys 'Totals', 'MileSplits' or 'KmSplits' in response.");
        }
        final ClassComparisonResponse response = gson.fromJson(classObject, ClassComparisonResponse.class);

        return response;
    }

}
