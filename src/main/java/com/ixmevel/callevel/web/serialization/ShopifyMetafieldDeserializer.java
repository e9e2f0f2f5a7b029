/*
 * Turns the metafields JSON into a ShopifyMetafieldResponse whose list keeps the array's order; a
 * body without the metafields array gives an empty list, never null.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.store.shopify.ShopifyStoreMetafield;
import com.ixmevel.callevel.web.retrofit.ShopifyMetafieldResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads {"metafields": [{"namespace", "key", "value"}, ...]}; a value that is a number is kept as
 * its text.
 */
public class ShopifyMetafieldDeserializer implements JsonDeserializer<ShopifyMetafieldResponse> {
    @Override
    public ShopifyMetafieldResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        List<ShopifyStoreMetafield> metafields = new ArrayList<>();
        JsonObject root = json.getAsJsonObject();
        if (root.has("metafields")) {
            // Each entry must be an object with namespace, key and value present; when one is
            // missing, get returns null and the read throws, so one incomplete entry fails the
            // whole response.
            for (JsonElement element : root.getAsJsonArray("metafields")) {
                JsonObject field = element.getAsJsonObject();
                metafields.add(new ShopifyStoreMetafield(field.get("namespace").getAsString(),
                        field.get("key").getAsString(), field.get("value").getAsString()));
            }
        }
        return new ShopifyMetafieldResponse(metafields);
    }
}
