/*
 * Adapts a Shopify Buy ShippingRate to the store's shipping-type interface, exposing its id,
 * title, price and delivery dates as Guava Optionals. Every accessor reads the wrapped rate again
 * on each call. Equality and hashing are computed from those four accessors, so two wrappers
 * around different rate objects with the same values are equal.
 */
package com.ixmevel.callevel.store.shopify;

import com.ixmevel.callevel.store.interfaces.IStoreShippingType;
import com.shopify.buy.model.ShippingRate;

import java.util.Date;
import java.util.List;

public class ShopifyShippingType implements IStoreShippingType {

    /**
     * All accessors, equals and hashCode read this field, so replacing it changes their results.
     */
    public ShippingRate buyShippingRate;

    public ShopifyShippingType(ShippingRate buyShippingRate) {
        this.buyShippingRate = buyShippingRate;
    }

    public com.google.common.base.Optional<String> shippingRateIdentifier() {
        // A null id from the rate becomes an absent Optional instead of a null.
        return com.google.common.base.Optional.fromNullable(buyShippingRate.getId());
    }

    @Override
    public com.google.common.base.Optional<String> title() {
        return com.google.common.base.Optional.fromNullable(buyShippingRate.getTitle());
    }

    @Override
    public com.google.common.base.Optional<Double> price() {
        // Double.valueOf never returns null, so price is always present when this returns; it only
        // fails by throwing.
        return com.google.common.base.Optional.fromNullable(Double.valueOf(buyShippingRate.getPrice()));
    }

    public com.google.common.base.Optional<List<Date>> deliveryRange() {
        return com.google.common.base.Optional.fromNullable(buyShippingRate.getDeliveryRangeDates());
    }

    @Override
    public boolean equals(Object object)
    {
        boolean result = false;
        // A null or any other type is unequal.
        if (object instanceof ShopifyShippingType) {
            ShopifyShippingType sObject = (ShopifyShippingType) object;

            boolean isEqual = true;

            // Each field is compared the same way: if both are present they must be equal, if both
            // are absent they match, and if only one is present the method returns false at once.
            if (sObject.deliveryRange().isPresent() && deliveryRange().isPresent()) {
                isEqual = isEqual && sObject.deliveryRange().get().equals(deliveryRange().get());
            }
            else if (sObject.deliveryRange().isPresent() || deliveryRange().isPresent()) {
                return result;
            }

            if (sObject.title().isPresent() && title().isPresent()) {
                isEqual = isEqual && sObject.title().get().equals(title().get());
            }
            else if (sObject.title().isPresent() || title().isPresent()) {
                return result;
            }

            if (sObject.price().isPresent() && price().isPresent()) {
                isEqual = isEqual && sObject.price().get().equals(price().get());
            }
            else if (sObject.price().isPresent() || price().isPresent()) {
                return result;
            }

            if (sObject.shippingRateIdentifier().isPresent() && shippingRateIdentifier().isPresent()) {
                isEqual = isEqual && sObject.shippingRateIdentifier().get().equals(shippingRateIdentifier().get());
            }
            else if (sObject.shippingRateIdentifier().isPresent() || shippingRateIdentifier().isPresent()) {
                return result;
            }

            // The result is true only if every field that is present on both sides was equal.
            result = isEqual;
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // An absent field counts as 1, so it leaves the product unchanged.
        int shippingRateIdentifierPrime   = 1;
        int titlePrime           = 1;
        int listDeliveryDatesPrime           = 1;
        int pricePrime        = 1;

        if (shippingRateIdentifier().isPresent())
            shippingRateIdentifierPrime = shippingRateIdentifier().get().hashCode();

        if (title().isPresent())
            titlePrime = title().get().hashCode();

        if (deliveryRange().isPresent())
            listDeliveryDatesPrime = this.deliveryRange().get().hashCode();

        if (price().isPresent())
            pricePrime = price().get().hashCode();

        // The field hashes are multiplied, so their order does not matter: hashes 3, 5, 1 and 2
        // give 30. Equal objects compare the same four fields, so they get the same product.
        return shippingRateIdentifierPrime * titlePrime * listDeliveryDatesPrime * pricePrime;
    }
}
