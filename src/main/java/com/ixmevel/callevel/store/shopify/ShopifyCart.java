/*
 * Adapts a Shopify Buy Cart to the app's cart interface and keeps two side records: the list of
 * added variant wrappers and the set of their parent products. Quantities live only in the Buy
 * cart, so counts are read from its line items. The unique-variant lists and the shipping-country
 * filter come from the side records. addVariant and removeVariant update both, so changing buyCart
 * directly leaves the records out of step.
 */
package com.ixmevel.callevel.store.shopify;

import com.ixmevel.callevel.store.interfaces.IStoreCart;
import com.ixmevel.callevel.store.interfaces.IStoreProduct;
import com.ixmevel.callevel.store.interfaces.IStoreProductVariant;
import com.ixmevel.callevel.store.model.StoreCountries;
import com.ixmevel.callevel.store.model.StoreCountry;
import com.google.common.base.Optional;
import com.shopify.buy.model.Cart;
import com.shopify.buy.model.CartLineItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;

public class ShopifyCart implements IStoreCart{
    /**
     * Public and mutable; item counts and per-variant quantities are read from its line items.
     */
    public Cart buyCart;
    /**
     * Holds each added variant once, in adding order, with repeats judged by equals; it holds no
     * quantities.
     */
    public List<ShopifyStoreProductVariant> variants;
    /**
     * As a HashSet, it judges duplicate parents by ShopifyStoreProduct's equals and hashCode.
     */
    private Set<ShopifyStoreProduct> parentProducts;

    public ShopifyCart(Cart buyCart) {
        this.buyCart = buyCart;
        this.variants = new ArrayList<>();
        this.parentProducts = new HashSet<>();
    }

    @Override
    public void addVariant(final IStoreProductVariant storeProductVariant, final int count, final Optional<? extends IStoreProduct> storeProduct) {
        // Acts only when the product is present and both it and the variant are Shopify types; any
        // other mix is ignored without error. A parent is recorded only together with a new
        // variant, so re-adding a variant with a different product keeps the first parent.
        if (storeProduct.isPresent() && (storeProductVariant instanceof ShopifyStoreProductVariant) && (storeProduct.get() instanceof ShopifyStoreProduct)) {
            ShopifyStoreProductVariant variantToAdd = (ShopifyStoreProductVariant) storeProductVariant;
            ShopifyStoreProduct parentProduct = (ShopifyStoreProduct) storeProduct.get();

            if (!this.variants.contains(variantToAdd)) {
                this.variants.add(variantToAdd);
                this.parentProducts.add(parentProduct);
            }

            // One buyCart call per unit: count = 3 adds the variant three times, and count <= 0 adds
            // nothing.
            for (int j = 0; j < count; j++) {
                this.buyCart.addVariant(variantToAdd.getBuyVariant());
            }
        }
    }

    @Override
    public Observable<StoreCountries> getAvailableShippingCountries(final StoreCountries storeCountries) {
        // Narrows the passed StoreCountries in place and returns that same object. For each
        // parent, a present available list removes every country outside it, then a present
        // unavailable list removes the countries in it. With several parents only countries all of
        // them allow remain, and an empty cart returns the input unchanged.
        for (ShopifyStoreProduct parent : parentProducts) {
            Optional<List<StoreCountry>> availableCountries = parent.availableCountries();
            if (availableCountries.isPresent()) {
                storeCountries.removeAllCountriesExcept(availableCountries.get());
            }
            Optional<List<StoreCountry>> unavailableCountries = parent.unavailableCountries();
            if (unavailableCountries.isPresent()) {
                storeCountries.removeAllCountries(unavailableCountries.get());
            }
        }
        return Observable.just(storeCountries);
    }

    @Override
    public Integer getCountForVariant(final IStoreProductVariant storeProductVariant) {
        // Returns the quantity of the first line item whose variant id, as a string, equals the
        // wrapper's id, narrowed from long to int. Non-Shopify variants and ids not in the cart
        // give 0.
        if (storeProductVariant instanceof ShopifyStoreProductVariant) {
            ShopifyStoreProductVariant variantToSearchFor = (ShopifyStoreProductVariant) storeProductVariant;

            for (final CartLineItem buyLineItem : buyCart.getLineItems()) {
                if (buyLineItem.getVariantId().toString().equals(variantToSearchFor.getVariantId())) {
                    return new Long(buyLineItem.getQuantity()).intValue();
                }
            }
            return 0;
        }
        return 0;
    }

    @Override
    public Integer getItemCount() {
        int total = 0;
        // Sums quantities across line items, so two of one variant and one of another give 3,
        // while getUniqueItemCount gives 2.
        for (final CartLineItem buyLineItem : buyCart.getLineItems()) {
            total += buyLineItem.getQuantity();
        }
        return total;
    }

    @Override
    public Integer getUniqueItemCount() {
        // Counts distinct ids in the side list, not in buyCart's line items.
        List<String> uniqueIds = new ArrayList<>();

        for (ShopifyStoreProductVariant variant : this.variants) {
            if(!uniqueIds.contains(variant.getVariantId())) {
                uniqueIds.add(variant.getVariantId());
            }
        }

        return uniqueIds.size();
    }

    @Override
    public List<IStoreProductVariant> getUniqueVariants() {
        // Keeps the first variant seen for each id, in adding order; uniqueIDs is a list, so each
        // check scans it linearly.
        List<IStoreProductVariant> uniqueVariants = new ArrayList<>();
        List<String> uniqueIDs = new ArrayList<>();

        for (ShopifyStoreProductVariant variant : this.variants) {
            if (!uniqueIDs.contains(variant.getVariantId())) {
                uniqueVariants.add(variant);
                uniqueIDs.add(variant.getVariantId());
            }
        }

        return uniqueVariants;
    }

    @Override
    public List<IStoreProductVariant> getVariants() {
        // Returns a new list, so callers can change it without touching this.variants, though the
        // variant objects are shared.
        List<IStoreProductVariant> storeVariants = new ArrayList<>();
        for (ShopifyStoreProductVariant buyVariant : this.variants) {
            storeVariants.add(buyVariant);
        }
        return storeVariants;
    }

    @Override
    public void removeVariant(final IStoreProductVariant storeProductVariant) {
        if(!(storeProductVariant instanceof ShopifyStoreProductVariant)) {
            return;
        }

        ShopifyStoreProductVariant variantToRemove = (ShopifyStoreProductVariant) storeProductVariant;

        ShopifyStoreProductVariant inventoryVariant;
        // Matching here uses sku, not equals or the variant id. Only the first match is removed,
        // and the break leaves the loop right after the removal.
        for (ShopifyStoreProductVariant shopifyVariant : variants) {
            if (shopifyVariant.sku().equals(variantToRemove.sku())) {
                inventoryVariant = shopifyVariant;
                variants.remove(inventoryVariant);
                break;
            }
        }

        // The Buy cart quantity is set to zero even when no side-list entry matched.
        buyCart.setVariantQuantity(variantToRemove.getBuyVariant(), 0);

        // check to see if any more variants exist with parent product
        boolean removeParentProduct = true;
        // The parent stays recorded while any remaining variant shares its buyParentProductId.
        for (ShopifyStoreProductVariant shopifyVariant : variants) {
            if (shopifyVariant.buyParentProductId().equals(variantToRemove.buyParentProductId())) {
                removeParentProduct = false;
                break;
            }
        }

        if (removeParentProduct) {
            // clean up parent product list
            for (ShopifyStoreProduct shopifyStoreProduct : parentProducts) {
                if (shopifyStoreProduct.productId().equals(variantToRemove.buyParentProductId())) {
                    // Returning right after the removal ends the loop before the set is iterated
                    // again.
                    parentProducts.remove(shopifyStoreProduct);
                    return;
                }
            }
        }
    }
}
