/*
 * Names the eleven checkout pages: the summary; the address, shipping, payment and card steps; the
 * total; and completion.
 */
package com.ixmevel.callevel.store.enums;

public enum CheckoutPageType {
    Summary,
    ChooseShippingAddress,
    NewShippingAddress,
    ShippingMethod,
    PaymentOption,
    ChooseCreditCard,
    NewCreditCard,
    ChooseBillingAddress,
    NewBillingAddress,
    Total,
    Completion
}
