/*
 * Maps each store environment to a product base URL, and sorts a URL by its host into production,
 * development or not a store.
 */
package com.ixmevel.callevel.store.enums;

import com.google.common.base.Optional;

import java.net.URL;

public enum StoreType {
    NotAStore(0, ""),
    Development(1, "https://store-staging.example/products/"),
    Production(2, "https://store.example/products/");

    private int value;
    private String url;

    StoreType(int Value, String URL) {
        this.value = Value;
        this.url = URL;
    }

    public String getHandle() {
        return url;
    }

    public static StoreType storeTypeForUrl(Optional<URL> url) {
        if (url.isPresent()) {
            // Host matching is exact and case-sensitive, and each environment accepts two hosts;
            // an absent URL or any other host falls through to NotAStore.
            if (url.get().getHost().equals("store.example") || url.get().getHost().equals("shop.example")) {
                return Production;
            } else if (url.get().getHost().equals("shop-staging.example") || url.get().getHost().equals("store-staging.example")) {
                return Development;
            }
        }

        return NotAStore;
    }
}
