/*
 * Distinguishes the two address pages, shipping and billing.
 */
package com.ixmevel.callevel.store.enums;

public enum AddressPageType {
    Shipping,
    Billing
}
