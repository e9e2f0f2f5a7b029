/*
 * Contract for a catalog product, with its variants and the color, size and width options they
 * offer.
 */
package com.ixmevel.callevel.store.interfaces;

import com.ixmevel.callevel.store.model.StoreProductColor;
import com.ixmevel.callevel.store.model.StoreProductSize;
import com.ixmevel.callevel.store.model.StoreProductWidth;
import com.google.common.base.Optional;

import java.net.URI;
import java.util.List;

public interface IStoreProduct {
    String productId();
    /**
     * The collection id is optional; StoreDiscount.appliesTo matches it against a discount's
     * target id.
     */
    Optional<String> productCollectionId();
    String name();
    String htmlDescription();
    Optional<Double> getPrice();
    Optional<URI> highlightedImage();
    boolean isUnreleased();
    List<? extends IStoreProductVariant> variants();

    String getHandle();

    List<StoreProductColor> getColors();
    /**
     * Sizes and widths each take the other two attributes as optional arguments.
     */
    List<StoreProductSize> getSizes(Optional<StoreProductColor> color, Optional<StoreProductWidth> width);
    List<StoreProductWidth> getWidths(Optional<StoreProductColor> color, Optional<StoreProductSize> size);
    Optional<? extends IStoreProduct> getProductForVariant(IStoreProductVariant storeProductVariant);
}
