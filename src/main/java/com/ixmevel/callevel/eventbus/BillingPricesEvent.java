/*
 * Pairs a billing response code with a map of prices keyed by SKU string. There are no setters, so
 * both values stay exactly as passed to the constructor, which does no null checks.
 */
package com.ixmevel.callevel.eventbus;

import com.ixmevel.callevel.billing.BillingResponseCode;
import com.ixmevel.callevel.billing.paywall.ProductPriceContainer;

import java.util.Map;

/*
    Used to send the response for querying for prices for all SKUs.
 */
public class BillingPricesEvent {
    private BillingResponseCode responseCode;
    private Map<String, ProductPriceContainer> skuPrices;

    public BillingPricesEvent(BillingResponseCode responseCode, Map<String, ProductPriceContainer> skuPrices) {
        this.responseCode = responseCode;
        this.skuPrices = skuPrices;
    }

    public BillingResponseCode getResponseCode() {
        return responseCode;
    }

    public Map<String, ProductPriceContainer> getSkuPrices() {
        return skuPrices;
    }
}
