/*
 * Gson adapter for Guava Optional that hands the wrapped value to the Gson context in both
 * directions.
 */
package com.ixmevel.callevel.training.api.serialization;

import com.google.common.base.Optional;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonOptionalDeserializer<T> implements JsonSerializer<Optional<T>>, JsonDeserializer<Optional<T>> {
    @Override
    public Optional<T> deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) throws JsonParseException {
        // Requires a parameterized type such as Optional<Double>, whose first type argument
        // (Double) is what the JSON is decoded as; a raw Optional type fails this cast.
        final Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[ 0 ];
        return Optional.fromNullable(context.<T>deserialize(json, typeArgument));
    }

    @Override
    public JsonElement serialize(Optional<T> src, Type type, JsonSerializationContext context) {
        // An absent Optional serializes as null, so the output is always a one-element array,
        // [value] or [null].
        JsonElement member = context.serialize(src.orNull());
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(member);
        return jsonArray;
    }
}
