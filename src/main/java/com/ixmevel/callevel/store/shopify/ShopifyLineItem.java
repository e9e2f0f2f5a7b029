/*
 * Presents a Shopify Buy line item to the app. The title, price, quantity and variant id come from
 * the line item, and the image comes from its product. The constructor also wraps the product
 * variant, together with the product's images, as a ShopifyStoreProductVariant.
 */
package com.ixmevel.callevel.store.shopify;

import com.ixmevel.callevel.store.interfaces.IStoreLineItem;
import com.google.common.base.Optional;
import com.shopify.buy.model.LineItem;
import com.shopify.buy.model.Product;
import com.shopify.buy.model.ProductVariant;

import java.net.URI;

public class ShopifyLineItem implements IStoreLineItem {

    public LineItem buyLineItem;
    public Product buyProduct;
    public ShopifyStoreProductVariant shopifyVariant;

    public ShopifyLineItem(final LineItem lineItem, final Product product, final ProductVariant productVariant) {
        this.buyLineItem = lineItem;
        this.shopifyVariant = new ShopifyStoreProductVariant(productVariant, product.getImages());
        this.buyProduct = product;
    }

    @Override
    public Optional<URI> productImageUrl() {
        // Uses only the first product image. URI.create throws IllegalArgumentException on an
        // invalid src instead of returning absent.
        return this.buyProduct.getImages().size() > 0 ? Optional.of(URI.create(buyProduct.getImages().get(0).getSrc())) : Optional.absent();
    }

    @Override
    public String productName() {
        return this.buyLineItem.getTitle();
    }

    @Override
    public Double productPrice() {
        return Double.valueOf(this.buyLineItem.getPrice());
    }

    @Override
    public String productSubtitle() {
        return this.buyLineItem.getVariantTitle();
    }

    @Override
    public Integer quantity() {
        // The quantity is boxed as a Long and narrowed to int.
        return new Long(this.buyLineItem.getQuantity()).intValue();
    }

    @Override
    public String variantId() {
        // Formats the numeric variant id in decimal, so an id of 42 gives "42".
        return String.format("%d", buyLineItem.getVariantId());
    }
}
