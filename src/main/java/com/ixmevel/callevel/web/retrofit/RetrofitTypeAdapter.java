package com.ixmevel.callevel.web.retrofit;

import com.google.gson.JsonDeserializer;

import java.lang.reflect.Type;

/**
 * A Gson deserializer for one response type, registered by RKWebClient.addTypeAdapter on the
 * services it builds afterwards.
 */
public class RetrofitTypeAdapter<T> {
    private final Type type;
    private final JsonDeserializer<T> deserializer;

    public RetrofitTypeAdapter(Type type, JsonDeserializer<T> deserializer) {
        this.type = type;
        this.deserializer = deserializer;
    }

    public Type getType() {
        return type;
    }

    public JsonDeserializer<T> getDeserializer() {
        return deserializer;
    }
}
