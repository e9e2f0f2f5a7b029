/*
 * Contract for one purchasable variant of a product: its price, availability, SKU and images, and
 * the optional color, size and width that set it apart.
 */
package com.ixmevel.callevel.store.interfaces;

import com.ixmevel.callevel.store.model.StoreProductColor;
import com.ixmevel.callevel.store.model.StoreProductSize;
import com.ixmevel.callevel.store.model.StoreProductWidth;
import com.google.common.base.Optional;

import java.net.URI;
import java.util.List;

public interface IStoreProductVariant {
    Double price();
    boolean isAvailable();
    String sku();
    String productName();

    Optional<List<URI>> imageUrls();
    Optional<StoreProductColor> productColor();
    Optional<StoreProductSize> productSize();
    Optional<StoreProductWidth> productWidth();

    String getVariantId();
}
