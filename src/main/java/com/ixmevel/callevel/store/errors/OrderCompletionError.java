/*
 * Checkout error that also records which completion outcome occurred. Validation storage and
 * equals come from StoreCheckoutError, so the completion type plays no part in equality.
 */
package com.ixmevel.callevel.store.errors;

import com.ixmevel.callevel.store.enums.StoreOrderCompletionType;
import com.ixmevel.callevel.store.validation.StoreCheckoutValidation;

public class OrderCompletionError extends StoreCheckoutError {
    private StoreOrderCompletionType completionType;

    public OrderCompletionError(StoreOrderCompletionType completionType, StoreCheckoutValidation storeCheckoutValidation) {
        super(storeCheckoutValidation);

        this.completionType = completionType;
    }
}
