/*
 * Value holder that IStoreFront emits when an order is placed or fetched. It pairs the completion
 * outcome with the checkout validation and with the checkout it refers to.
 */
package com.ixmevel.callevel.store.model;

import com.ixmevel.callevel.store.enums.StoreOrderCompletionType;
import com.ixmevel.callevel.store.interfaces.IStoreCheckout;
import com.ixmevel.callevel.store.validation.StoreCheckoutValidation;

public class StoreCheckoutOrderResult {
    private StoreOrderCompletionType completionType;
    private StoreCheckoutValidation storeCheckoutValidation;
    private IStoreCheckout storeCheckout;

    /**
     * Fields are set once here and only read afterwards; none of them is checked for null, so
     * callers receive whatever was passed in.
     */
    public StoreCheckoutOrderResult(StoreOrderCompletionType completionType, StoreCheckoutValidation storeCheckoutValidation, IStoreCheckout storeCheckout) {
        this.completionType = completionType;
        this.storeCheckoutValidation = storeCheckoutValidation;
        this.storeCheckout = storeCheckout;
    }

    public StoreOrderCompletionType getCompletionType() {
        return completionType;
    }

    public StoreCheckoutValidation getStoreCheckoutValidation() {
        return storeCheckoutValidation;
    }

    public IStoreCheckout getStoreCheckout() {
        return storeCheckout;
    }
}
