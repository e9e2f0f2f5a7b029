/*
 * Wraps a checkout validation in a Throwable so it can travel through error paths, and compares
 * errors by that validation.
 */
package com.ixmevel.callevel.store.errors;

import com.ixmevel.callevel.store.validation.StoreCheckoutValidation;

public class StoreCheckoutError extends Throwable {
    protected StoreCheckoutValidation storeCheckoutValidation;

    public StoreCheckoutError(StoreCheckoutValidation storeCheckoutValidation) {
        this.storeCheckoutValidation = storeCheckoutValidation;
    }

    public StoreCheckoutValidation getStoreCheckoutValidation() {
        return storeCheckoutValidation;
    }

    @Override
    public boolean equals(Object obj) {
        // Instances of subclasses also match when their validations are equal; the other error's
        // validation must be non-null, or the call throws NullPointerException.
        return obj != null
                && StoreCheckoutError.class.isAssignableFrom(obj.getClass())
                && ((StoreCheckoutError)obj).getStoreCheckoutValidation().equals(getStoreCheckoutValidation());
    }
}
