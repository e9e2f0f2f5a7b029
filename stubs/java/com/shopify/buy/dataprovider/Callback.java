// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.dataprovider;

/** Result of a shop call: success with its value, or failure with the error. */
public interface Callback<T> {

    void success(T response);

    void failure(BuyClientError error);
}
