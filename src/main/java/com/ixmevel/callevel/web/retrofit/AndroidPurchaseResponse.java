/*
 * Response holding a purchase's product id, state and user settings as raw strings, converted to
 * typed values only when read.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.billing.BillingPurchaseState;
import com.ixmevel.callevel.billing.ProductType;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;

public class AndroidPurchaseResponse extends WebServiceResponse {
    private String productId;
    private String purchaseState;
    private String userSettings;

    public ProductType getProductType() {
        return ProductType.Companion.fromId(productId);
    }

    /**
     * Enum.valueOf needs an exact constant name, so an unknown state string throws
     * IllegalArgumentException here.
     */
    public BillingPurchaseState getPurchaseState() {
        return BillingPurchaseState.valueOf(purchaseState);
    }

    public String getUserSettings() {
        return userSettings;
    }
}
