// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.model;

/** The token the shop gives for a stored card, used to complete a checkout. */
public class PaymentToken {

    private final String token;

    public PaymentToken(String token) {
        this.token = token;
    }

    public String getToken() { return token; }
}
