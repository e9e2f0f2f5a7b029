// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.dataprovider;

import java.util.List;
import java.util.Map;

/**
 * Why a shop call failed. The shop's field errors (by path, e.g. "checkout", "shipping_address",
 * "zip") are null when the call never reached the shop; the cause then says why.
 */
public class BuyClientError extends Exception {

    public BuyClientError(Throwable cause) {
        super(cause);
    }

    /** The errors the shop reported at that path, or null when it reported none. */
    public Map<String, Object> getErrors(String... path) {
        return null;
    }

    /** The errors the shop reported on line items for that field, or null. */
    public List<Map<String, String>> getLineItemErrors(String field) {
        return null;
    }

    /** The body of the shop's error response, or null when there was none. */
    public String getRetrofitErrorBody() {
        return null;
    }
}
