/*
 * Read-only view of one checkout line: product name, subtitle, price, quantity, variant id and an
 * optional image.
 */
package com.ixmevel.callevel.store.interfaces;

import com.google.common.base.Optional;

import java.net.URI;

public interface IStoreLineItem {
    String productName();
    String productSubtitle();
    Double productPrice();
    Integer quantity();
    String variantId();
    Optional<URI> productImageUrl();
}
