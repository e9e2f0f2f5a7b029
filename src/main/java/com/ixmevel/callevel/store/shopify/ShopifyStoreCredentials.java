/*
 * Holds store connection values fixed at construction; only the domain, API key and store type can
 * be read back, through getters.
 */
package com.ixmevel.callevel.store.shopify;

import com.ixmevel.callevel.store.enums.StoreType;

public class ShopifyStoreCredentials {

    private String domain;
    private String apiKey;
    private String channelId;
    private String appName;
    private StoreType storeType;

    /**
     * Each argument is stored exactly as given, with no null or format checks.
     */
    public ShopifyStoreCredentials(String domain, String apiKey, String channelId, String appName, StoreType storeType) {
        this.domain = domain;
        this.apiKey = apiKey;
        this.channelId = channelId;
        this.appName = appName;
        this.storeType = storeType;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getDomain() {
        return domain;
    }

    public StoreType getStoreType() {
        return storeType;
    }
}
