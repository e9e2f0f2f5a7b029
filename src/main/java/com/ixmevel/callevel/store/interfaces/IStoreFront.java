/*
 * Contract for a storefront backend, covering catalog browsing, the shopping cart and the checkout
 * steps from creation through shipping, discount and card to order placement. Most operations
 * return RxJava Observables, so results and errors reach subscribers asynchronously. The cart, the
 * discount code, the store type and card construction are read synchronously.
 */
package com.ixmevel.callevel.store.interfaces;

import android.content.Context;
import androidx.core.util.Pair;

import com.ixmevel.callevel.store.enums.StoreType;
import com.ixmevel.callevel.store.model.StoreCheckoutOrderResult;
import com.ixmevel.callevel.store.model.StoreCollection;
import com.ixmevel.callevel.web.retrofit.StoreShippingLocationResponse;
import com.google.common.base.Optional;

import java.util.List;

import rx.Observable;

public interface IStoreFront {
    StoreType getStoreType();

    Observable<List<StoreCollection>> getCollections();
    /**
     * Paged: takes the number of the page to fetch and emits the products paired with a Boolean
     * flag.
     */
    Observable<Pair<List<IStoreProduct>, Boolean>> getProducts(Integer nextPageNumber);
    Observable<? extends IStoreProduct> getProduct(Context context, String productHandle);

    Optional<? extends IStoreCart> getShoppingCart();
    Observable<IStoreCheckout> createCheckout();
    /**
     * The checkout to clear is optional, and the caller chooses whether clearing runs
     * synchronously.
     */
    void clearCheckout(Optional<IStoreCheckout> storeCheckout, boolean synchronous);
    Observable<IStoreCheckout> updateCheckout(IStoreCheckout storeCheckout);
    Observable<IStoreCheckout> updateRemoteShippingType(IStoreCheckout storeCheckout);
    Observable<IStoreCheckout> updateRemoteShippingAddress(IStoreCheckout storeCheckout);
    /**
     * Observable<Void> emits no useful value; subscribers act on completion or on error.
     */
    Observable<Void> applyDiscountCode(IStoreCheckout storeCheckout, String code);
    Optional<String> currentDiscountCode(IStoreCheckout storeCheckout);
    Observable<List<IStoreShippingType>> getShippingRates(IStoreCheckout storeCheckout);
    Observable<Void> storeCreditCard(IStoreCheckout storeCheckout, IStoreCreditCard storeCreditCard, boolean save);
    IStoreCreditCard createCreditCard(Optional<String> number, Optional<String> cvv, Optional<String> nameOnCard, Optional<Integer> expirationMonth, Optional<Integer> expirationYear);
    Observable<StoreShippingLocationResponse> getCountries(Context context);
    Observable<StoreCheckoutOrderResult> placeOrder(IStoreCheckout storeCheckout);
    Observable<StoreCheckoutOrderResult> getOrder(String orderId);
}
