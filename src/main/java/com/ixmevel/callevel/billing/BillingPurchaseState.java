/*
 * Enumerates the four states a billing purchase can be reported in.
 */
package com.ixmevel.callevel.billing;

public enum BillingPurchaseState {
    PURCHASED,
    CANCELED,
    REFUNDED,
    EXPIRED,
}
