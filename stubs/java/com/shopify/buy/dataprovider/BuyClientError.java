// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.dataprovider;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Why a shop call failed: the errors the shop answered with, objects by path (e.g. "checkout",
 * "shipping_address", "zip") down to a field's errors, each an error code with its message; the
 * line items' errors are a list under "checkout", "line_items", one entry per line. When the call
 * never reached the shop there are none and the cause says why.
 */
public class BuyClientError extends Exception {

    private final JsonObject errors;
    private final String body;

    public BuyClientError(Throwable cause) {
        super(cause);
        errors = null;
        body = null;
    }

    BuyClientError(JsonObject errors, String body) {
        super(body);
        this.errors = errors;
        this.body = body;
    }

    private JsonElement at(String... path) {
        JsonElement element = errors;
        for (String key : path) {
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            element = element.getAsJsonObject().get(key);
        }
        return element;
    }

    /** The errors the shop reported at that path, or null when it reported none. */
    public Map<String, Object> getErrors(String... path) {
        JsonElement element = at(path);
        return element == null || !element.isJsonObject() ? null
                : new Gson().fromJson(element, new TypeToken<Map<String, Object>>() { }.getType());
    }

    /** The errors the shop reported on each line item for that field (null for a line without), or null. */
    public List<Map<String, String>> getLineItemErrors(String field) {
        JsonElement lines = at("checkout", "line_items");
        if (lines == null || !lines.isJsonArray()) {
            return null;
        }
        List<Map<String, String>> fieldErrors = new ArrayList<>();
        for (JsonElement line : lines.getAsJsonArray()) {
            JsonElement element = line.isJsonObject() ? line.getAsJsonObject().get(field) : null;
            fieldErrors.add(element == null ? null : new Gson().fromJson(element, new TypeToken<Map<String, String>>() { }.getType()));
        }
        return fieldErrors;
    }

    /** The body of the shop's error response, or null when there was none. */
    public String getRetrofitErrorBody() {
        return body;
    }
}
