// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.dataprovider;

import com.shopify.buy.model.Checkout;
import com.shopify.buy.model.Collection;
import com.shopify.buy.model.CreditCard;
import com.shopify.buy.model.PaymentToken;
import com.shopify.buy.model.Product;
import com.shopify.buy.model.ShippingRate;

import java.net.UnknownHostException;
import java.util.List;

/**
 * Client of a Shopify shop. No shop is reachable here: every call fails at once with an error
 * whose cause is an {@link UnknownHostException} for the shop's domain.
 */
public class BuyClient {

    private final String shopDomain;

    BuyClient(String shopDomain) {
        this.shopDomain = shopDomain;
    }

    private <T> void unreachable(Callback<T> callback) {
        callback.failure(new BuyClientError(new UnknownHostException(shopDomain)));
    }

    public void getCollections(int page, Callback<List<Collection>> callback) { unreachable(callback); }

    public void getProduct(Long productId, Callback<Product> callback) { unreachable(callback); }

    public void getProducts(int page, Callback<List<Product>> callback) { unreachable(callback); }

    public void getProducts(int page, Long collectionId, List<String> tags, Collection.SortOrder sortOrder,
                            Callback<List<Product>> callback) { unreachable(callback); }

    public void createCheckout(Checkout checkout, Callback<Checkout> callback) { unreachable(callback); }

    public void updateCheckout(Checkout checkout, Callback<Checkout> callback) { unreachable(callback); }

    public void getCheckout(String checkoutToken, Callback<Checkout> callback) { unreachable(callback); }

    public void getShippingRates(String checkoutToken, Callback<List<ShippingRate>> callback) { unreachable(callback); }

    public void storeCreditCard(CreditCard card, Checkout checkout, Callback<PaymentToken> callback) { unreachable(callback); }

    public void completeCheckout(PaymentToken paymentToken, String checkoutToken, Callback<Checkout> callback) { unreachable(callback); }

    public void removeProductReservationsFromCheckout(String checkoutToken, Callback<Checkout> callback) { unreachable(callback); }
}
