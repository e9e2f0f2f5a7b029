// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.model;

/** A variant in the cart with its quantity. */
public class CartLineItem {

    private final ProductVariant variant;
    private long quantity;

    CartLineItem(ProductVariant variant, long quantity) {
        this.variant = variant;
        this.quantity = quantity;
    }

    public ProductVariant getVariant() { return variant; }
    public Long getVariantId() { return variant.getId(); }
    public long getQuantity() { return quantity; }

    void setQuantity(long quantity) { this.quantity = quantity; }
}
