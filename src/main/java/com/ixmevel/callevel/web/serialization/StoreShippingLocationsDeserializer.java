/*
 * Builds the store's shipping countries, each with its provinces, from the server's JSON. The
 * three small readers at the bottom turn absent or null fields into empty text, 0 or 0.0, so the
 * model constructors get no null. Countries and provinces keep the order of their arrays.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.store.model.StoreCountry;
import com.ixmevel.callevel.store.model.StoreProvince;
import com.ixmevel.callevel.web.retrofit.StoreShippingLocationResponse;
import com.google.common.base.Optional;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads {"countries": [{"code", "id", "name", "tax", "taxName", "provinces": [{"code", "countryId",
 * "id", "name", "shippingZoneId", "tax", "taxName", "taxType", "taxPercentage"}]}]}. Missing numbers
 * read as 0, missing optional texts as absent.
 */
public class StoreShippingLocationsDeserializer implements JsonDeserializer<StoreShippingLocationResponse> {
    @Override
    public StoreShippingLocationResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        List<StoreCountry> countries = new ArrayList<>();
        JsonObject root = json.getAsJsonObject();
        if (root.has("countries")) {
            for (JsonElement element : root.getAsJsonArray("countries")) {
                JsonObject country = element.getAsJsonObject();
                // Each country gets a fresh province list; a country without a provinces array
                // gets an empty one.
                List<StoreProvince> provinces = new ArrayList<>();
                if (country.has("provinces")) {
                    for (JsonElement p : country.getAsJsonArray("provinces")) {
                        JsonObject province = p.getAsJsonObject();
                        // shippingZoneId is absent when it is missing or JSON null. taxName and
                        // taxType are absent only when the key is missing: a key that is present
                        // but null goes through text and becomes Optional.of an empty string.
                        provinces.add(new StoreProvince(text(province, "code"), integer(province, "countryId"),
                                integer(province, "id"), text(province, "name"),
                                province.has("shippingZoneId") && !province.get("shippingZoneId").isJsonNull() ? Optional.of(province.get("shippingZoneId").getAsInt()) : Optional.<Integer>absent(),
                                number(province, "tax"), Optional.fromNullable(province.has("taxName") ? text(province, "taxName") : null),
                                Optional.fromNullable(province.has("taxType") ? text(province, "taxType") : null),
                                number(province, "taxPercentage")));
                    }
                }
                countries.add(new StoreCountry(text(country, "code"), integer(country, "id"), text(country, "name"),
                        provinces, number(country, "tax"), text(country, "taxName")));
            }
        }
        return new StoreShippingLocationResponse(countries);
    }

    private static String text(JsonObject o, String key) {
        // Example: {"name": null} and {} both give an empty string, and a number such as 12 gives
        // "12".
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Integer integer(JsonObject o, String key) {
        // A present value that is not a number, such as an object or the text "abc", makes
        // getAsInt throw, which fails the whole response.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static Double number(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0.0;
    }
}
