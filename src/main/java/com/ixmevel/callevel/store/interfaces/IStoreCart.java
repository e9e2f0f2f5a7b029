/*
 * Contract for a shopping cart that holds product variants with counts. It also narrows a full
 * country list to those the cart can ship to, and delivers that list as an RxJava Observable.
 */
package com.ixmevel.callevel.store.interfaces;

import com.ixmevel.callevel.store.model.StoreCountries;
import com.google.common.base.Optional;

import java.util.List;

import rx.Observable;

public interface IStoreCart {
    Integer getItemCount();

    List<IStoreProductVariant> getVariants();
    List<IStoreProductVariant> getUniqueVariants();
    Integer getUniqueItemCount();
    Integer getCountForVariant(IStoreProductVariant storeProductVariant);
    void addVariant(IStoreProductVariant storeProductVariant, int count, Optional<? extends IStoreProduct> storeProduct);
    void removeVariant(IStoreProductVariant storeProductVariant);
    Observable<StoreCountries> getAvailableShippingCountries(StoreCountries allStoreCountries);
}
