package com.ixmevel.callevel.store.interfaces;

import android.content.Context;

import com.ixmevel.callevel.store.model.StoreAddress;
import com.google.common.base.Optional;

import java.util.List;

import rx.Observable;

/**
 * Every store* setter takes an Optional, so callers may pass absent.
 */
public interface IStoreCheckout {
    /**
     * Needs a Context and delivers its result asynchronously.
     */
    Observable<List<IStoreLineItem>> lineItems(Context context);

    String email();

    /**
     A mailing address associated with the payment method when credit card was supplied
     */
    Optional<StoreAddress> billingAddress();
    void storeBillingAddress(Optional<StoreAddress> storeAddress);

    /**
     An mailing address to be used for shipping
     */
    Optional<StoreAddress> shippingAddress();
    void storeShippingAddress(Optional<StoreAddress> storeAddress);

    /**
     Unique Shopify order identifier.

     * This method may return `Optional::absent`
     */
    Optional<String> orderId();

    /**
     Shopify order number.

     * This method may return `Optional::absent`
     */
    Optional<String> orderNumber();
    /**
     The checkout token
     */
    String token();

    /**
     * Money amounts are Optional Doubles, and callers must handle the absent case.
     */
    Optional<Double> subtotal();

    Optional<IStoreShippingType> shippingType();
    void storeShippingType(Optional<IStoreShippingType> storeShippingType);

    Optional<Double> shippingPrice();

    Optional<IStoreCreditCard> creditCard();
    /**
     * Accepts any IStoreCreditCard subtype.
     */
    void storeCreditCard(Optional<? extends IStoreCreditCard> creditCard);

    Optional<Double> tax();

    Optional<Double> total();
}
