/*
 * Builds a LikeResponseDTO from Gson's JSON tree. It always reads resultCode and takes data only
 * when that member is present and not JSON null.
 */
package com.ixmevel.callevel.like.data.dto;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class LikeResponseDeserializer implements JsonDeserializer<LikeResponseDTO> {
    @Override
    public LikeResponseDTO deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null) {
            // sneakyThrow lets a checked Exception leave deserialize even though it declares none;
            // the throw keyword is there for the compiler, because sneakyThrow never returns.
            throw sneakyThrow(new Exception("Json element is null"));
        }
        int resultCode = json.getAsJsonObject().get("resultCode").getAsInt();
        // Both checks are needed, because getAsString throws on an explicit JSON null that has()
        // alone would pass. For example, {"resultCode": 1, "data": null} falls through to a DTO
        // with null data and code 1.
        if (json.getAsJsonObject().has("data") && !json.getAsJsonObject().get("data").isJsonNull()) {
            String data = json
                    .getAsJsonObject()
                    .get("data")
                    .getAsString();
            return new LikeResponseDTO(data, resultCode);
        }
        return new LikeResponseDTO(null, resultCode);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the original exception is thrown unchanged.
        throw (T) thrown;
    }
}
