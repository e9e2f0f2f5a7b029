// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.model;

import java.util.ArrayList;
import java.util.List;

/** One purchasable variant of a product; the price is a decimal string. */
public class ProductVariant {

    private Long id;
    private long productId;
    private String productTitle;
    private String title;
    private String sku;
    private String price;
    private boolean available;
    private List<OptionValue> optionValues = new ArrayList<>();

    public Long getId() { return id; }
    public long getProductId() { return productId; }
    public String getProductTitle() { return productTitle; }
    public String getTitle() { return title; }
    public String getSku() { return sku; }
    public String getPrice() { return price; }
    public boolean isAvailable() { return available; }
    public List<OptionValue> getOptionValues() { return optionValues; }
}
