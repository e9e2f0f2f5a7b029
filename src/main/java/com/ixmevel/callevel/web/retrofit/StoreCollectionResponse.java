package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.store.interfaces.IStoreProduct;

import java.util.List;

/**
 * A store collection as the server describes it: its title, its share address and the summaries
 * of its products (one page), as StoreProductCollectionActivity shows them.
 */
public class StoreCollectionResponse {
    private final String title;
    private final String url;
    private final List<IStoreProduct> products;

    public StoreCollectionResponse(String title, String url, List<IStoreProduct> products) {
        this.title = title;
        this.url = url;
        this.products = products;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<IStoreProduct> getProducts() {
        return products;
    }
}
