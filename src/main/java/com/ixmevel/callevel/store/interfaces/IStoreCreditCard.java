/*
 * Read-only view of a payment card: number, holder name, CVV, expiry parts, display text and type.
 */
package com.ixmevel.callevel.store.interfaces;

public interface IStoreCreditCard {
    String number();
    String nameOnCard();

    /**
     Card verification value
     */
    String cvv();
    Integer expirationMonth();
    Integer expirationYear();
    Integer expirationYearLong();
    String displayText();
    String cardType();
}
