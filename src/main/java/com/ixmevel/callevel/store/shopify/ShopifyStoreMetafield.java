package com.ixmevel.callevel.store.shopify;

/**
 * One metafield of a shop product: a value under a namespace and key (e.g. "mobile_image"/"count").
 */
public class ShopifyStoreMetafield {
    private final String namespace;
    private final String key;
    private final String value;

    public ShopifyStoreMetafield(String namespace, String key, String value) {
        this.namespace = namespace;
        this.key = key;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
