package com.ixmevel.callevel.eventbus;

import com.ixmevel.callevel.billing.BillingResponseCode;

/*
    Used to send the response for the purchase of a SKU.
 */
public class BillingPurchaseEvent {
    /**
     * Carries only the result code. The purchased SKU is not included.
     */
    private BillingResponseCode responseCode;

    public BillingPurchaseEvent(BillingResponseCode responseCode) {
        this.responseCode = responseCode;
    }

    public BillingResponseCode getResponseCode() {
        return responseCode;
    }
}
