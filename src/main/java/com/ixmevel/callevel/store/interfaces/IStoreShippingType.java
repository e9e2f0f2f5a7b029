/*
 * A shipping option whose title and price may each be absent.
 */
package com.ixmevel.callevel.store.interfaces;

import com.google.common.base.Optional;

public interface IStoreShippingType {
    Optional<String> title();
    Optional<Double> price();
}
