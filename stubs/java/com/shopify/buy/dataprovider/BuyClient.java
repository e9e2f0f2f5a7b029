// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.dataprovider;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.shopify.buy.model.Checkout;
import com.shopify.buy.model.Collection;
import com.shopify.buy.model.CreditCard;
import com.shopify.buy.model.PaymentToken;
import com.shopify.buy.model.Product;
import com.shopify.buy.model.ShippingRate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of a shop's JSON API at https://shopDomain/shop/ (plain HTTP for a shop on this machine,
 * 127.0.0.1, as the stand-in server in stubs/server keeps one). Each call runs on a thread of its
 * own and answers its callback there: success with what the shop answered, or failure with the
 * shop's errors (see {@link BuyClientError}), or with the cause when the shop was not reached.
 * Pages are numbered from 1; a collection's products come in the collection's order.
 */
public class BuyClient {

    private static final ExecutorService CALLS = Executors.newCachedThreadPool();

    private final Gson gson = new Gson();
    private final String shopUrl;

    BuyClient(String shopDomain) {
        shopUrl = (shopDomain.startsWith("127.0.0.1:") ? "http://" : "https://") + shopDomain + "/shop/";
    }

    /** Sends the request; the answer's member under key, read as type, goes to the callback. */
    private <T> void call(String method, String path, String bodyKey, Object body, String key, Type type, Callback<T> callback) {
        CALLS.execute(() -> {
            T answer;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(shopUrl + path).openConnection();
                connection.setRequestMethod(method);
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(gson.toJson(Collections.singletonMap(bodyKey, gson.toJsonTree(body))).getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = connection.getResponseCode();
                String text;
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                JsonElement json = JsonParser.parseString(text);
                if (status >= 400) {
                    callback.failure(new BuyClientError(json.getAsJsonObject().getAsJsonObject("errors"), text));
                    return;
                }
                answer = gson.fromJson(json.getAsJsonObject().get(key), type);
            } catch (IOException | RuntimeException e) {
                callback.failure(new BuyClientError(e));
                return;
            }
            callback.success(answer);
        });
    }

    public void getCollections(int page, Callback<List<Collection>> callback) {
        call("GET", "collections?page=" + page, null, null, "collections", new TypeToken<List<Collection>>() { }.getType(), callback);
    }

    public void getProduct(Long productId, Callback<Product> callback) {
        call("GET", "products/" + productId, null, null, "product", Product.class, callback);
    }

    public void getProducts(int page, Callback<List<Product>> callback) {
        call("GET", "products?page=" + page, null, null, "products", new TypeToken<List<Product>>() { }.getType(), callback);
    }

    /** The collection's products that carry all the tags (any with none), in the collection's order. */
    public void getProducts(int page, Long collectionId, List<String> tags, Collection.SortOrder sortOrder,
                            Callback<List<Product>> callback) {
        String tagged = tags == null ? "" : "&tags=" + String.join(",", tags);
        call("GET", "products?page=" + page + "&collection_id=" + collectionId + tagged, null, null, "products",
                new TypeToken<List<Product>>() { }.getType(), callback);
    }

    public void createCheckout(Checkout checkout, Callback<Checkout> callback) {
        call("POST", "checkouts", "checkout", checkout, "checkout", Checkout.class, callback);
    }

    public void updateCheckout(Checkout checkout, Callback<Checkout> callback) {
        call("PUT", "checkouts/" + checkout.getToken(), "checkout", checkout, "checkout", Checkout.class, callback);
    }

    public void getCheckout(String checkoutToken, Callback<Checkout> callback) {
        call("GET", "checkouts/" + checkoutToken, null, null, "checkout", Checkout.class, callback);
    }

    public void getShippingRates(String checkoutToken, Callback<List<ShippingRate>> callback) {
        call("GET", "checkouts/" + checkoutToken + "/shipping_rates", null, null, "shippingRates",
                new TypeToken<List<ShippingRate>>() { }.getType(), callback);
    }

    public void storeCreditCard(CreditCard card, Checkout checkout, Callback<PaymentToken> callback) {
        call("POST", "checkouts/" + checkout.getToken() + "/payments", "creditCard", card, "paymentToken", PaymentToken.class, callback);
    }

    public void completeCheckout(PaymentToken paymentToken, String checkoutToken, Callback<Checkout> callback) {
        call("POST", "checkouts/" + checkoutToken + "/complete", "paymentToken", paymentToken, "checkout", Checkout.class, callback);
    }

    public void removeProductReservationsFromCheckout(String checkoutToken, Callback<Checkout> callback) {
        call("DELETE", "checkouts/" + checkoutToken + "/reservations", null, null, "checkout", Checkout.class, callback);
    }
}
