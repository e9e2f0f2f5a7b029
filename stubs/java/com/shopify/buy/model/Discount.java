// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.model;

/** A discount applied to a checkout. */
public class Discount {

    private final String code;

    public Discount(String code) {
        this.code = code;
    }

    public String getCode() { return code; }
}
