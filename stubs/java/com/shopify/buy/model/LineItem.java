// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.model;

/** A line of a checkout: a variant, its titles, unit price (decimal string) and quantity. */
public class LineItem {

    private final Long productId;
    private final Long variantId;
    private final String title;
    private final String variantTitle;
    private final String sku;
    private final String price;
    private final long quantity;

    public LineItem(CartLineItem cartLineItem) {
        ProductVariant variant = cartLineItem.getVariant();
        this.productId = variant.getProductId();
        this.variantId = variant.getId();
        this.title = variant.getProductTitle();
        this.variantTitle = variant.getTitle();
        this.sku = variant.getSku();
        this.price = variant.getPrice();
        this.quantity = cartLineItem.getQuantity();
    }

    public Long getProductId() { return productId; }
    public Long getVariantId() { return variantId; }
    public String getTitle() { return title; }
    public String getVariantTitle() { return variantTitle; }
    public String getSku() { return sku; }
    public String getPrice() { return price; }
    public long getQuantity() { return quantity; }
}
