package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.store.shopify.ShopifyStoreMetafield;

import java.util.List;

/**
 * The metafields of one shop product (image count, collection id, release date), as the server
 * relays them.
 */
public class ShopifyMetafieldResponse {
    private final List<ShopifyStoreMetafield> metafieldList;

    public ShopifyMetafieldResponse(List<ShopifyStoreMetafield> metafieldList) {
        this.metafieldList = metafieldList;
    }

    public List<ShopifyStoreMetafield> getMetafieldList() {
        return metafieldList;
    }
}
