package com.ixmevel.callevel.store.shopify;

import android.content.Context;
import androidx.core.util.Pair;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.store.interfaces.IStoreCheckout;
import com.ixmevel.callevel.store.interfaces.IStoreCreditCard;
import com.ixmevel.callevel.store.interfaces.IStoreLineItem;
import com.ixmevel.callevel.store.interfaces.IStoreProduct;
import com.ixmevel.callevel.store.interfaces.IStoreProductVariant;
import com.ixmevel.callevel.store.interfaces.IStoreShippingType;
import com.ixmevel.callevel.store.model.StoreAddress;
import com.ixmevel.callevel.store.model.StoreCountry;
import com.ixmevel.callevel.store.model.StoreManager;
import com.ixmevel.callevel.store.model.StoreProvince;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.shopify.buy.model.Address;
import com.shopify.buy.model.Checkout;
import com.shopify.buy.model.LineItem;
import com.shopify.buy.model.PaymentToken;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * This class represents the ShopifyBuy SDK's {@link Checkout} object wrapped by the
 * framework agnostic IStoreCheckout interface.
 *
 * @see Checkout
 * @see IStoreCheckout
 */
public class ShopifyStoreCheckout implements IStoreCheckout {

    /* The underlying Shopify SDK Checkout object */
    public Checkout bCheckout;

    /* Stores optional reference to the currently selected billing address */
    public StoreAddress billingAddress;
    /* Stores optional reference to the currently selected shipping address */
    public StoreAddress shippingAddress;
    /* Stores optional reference to the currently selected StoreCreditCard */
    public ShopifyCreditCard creditCard;
    /* Stores optional reference to the currently selected ShopifyShippingType */
    public ShopifyShippingType shippingType;
    /* Payment token for this checkout */
    public PaymentToken paymentToken;

    /**
     * Mirrors the billing address, shipping address and shipping rate already on the checkout into
     * the local fields. The credit card and payment token always start null.
     */
    public ShopifyStoreCheckout(Checkout checkout) {
        this.bCheckout = checkout;
        // Every new wrapper overwrites the checkout's email with the stored user email, replacing
        // any email the checkout already had.
        this.bCheckout.setEmail(RKPreferenceManager.getInstance(CalleVelApplication.getCallevelApplication()).getEmail());

        if (checkout.getBillingAddress() != null) {
            billingAddress = StoreAddress.createFromBuyAddress(checkout.getBillingAddress());
        }

        if (checkout.getShippingAddress() != null) {
            shippingAddress = StoreAddress.createFromBuyAddress(checkout.getShippingAddress());
        }

        if (checkout.getShippingRate() != null) {
            shippingType = new ShopifyShippingType(checkout.getShippingRate());
        }
    }

    /**
     * Reference to the checkout's billing address.
     */
    @Override
    public Optional<StoreAddress> billingAddress() {
        return Optional.fromNullable(billingAddress);
    }

    /**
     * Copies only the fields that are present, so absent ones keep the Address defaults. Country
     * and province each set their name and code together.
     */
    public Address convertStoreAddress(StoreAddress storeAddress) {
        Address buyAddress = new Address();

        if (storeAddress.getAddress1().isPresent()) {
            buyAddress.setAddress1(storeAddress.getAddress1().get());
        }

        if (storeAddress.getAddress2().isPresent()) {
            buyAddress.setAddress2(storeAddress.getAddress2().get());
        }

        if (storeAddress.getCity().isPresent()) {
            buyAddress.setCity(storeAddress.getCity().get());
        }

        if (storeAddress.getFirstName().isPresent()) {
            buyAddress.setFirstName(storeAddress.getFirstName().get());
        }

        if (storeAddress.getLastName().isPresent()) {
            buyAddress.setLastName(storeAddress.getLastName().get());
        }

        if (storeAddress.getCountry().isPresent()) {
            buyAddress.setCountry(storeAddress.getCountry().get().getName());
            buyAddress.setCountryCode(storeAddress.getCountry().get().getCode());
        }

        if (storeAddress.getProvince().isPresent()) {
            buyAddress.setProvince(storeAddress.getProvince().get().getName());
            buyAddress.setProvinceCode(storeAddress.getProvince().get().getCode());
        }

        if (storeAddress.getZip().isPresent()) {
            buyAddress.setZip(storeAddress.getZip().get());
        }

        return buyAddress;
    }

    /**
     * Reference to the checkout StoreCreditCard.
     */
    @Override
    public Optional<IStoreCreditCard> creditCard() {
        return Optional.fromNullable((IStoreCreditCard) creditCard);
    }

    /**
     * Returns the email associated with the checkout.
     */
    @Override
    public String email() {
        return bCheckout.getEmail();
    }

    public PaymentToken getPaymentToken() {
        return paymentToken;
    }

    /**
     * Checkout line item objects.
     */
    @Override
    public Observable<List<IStoreLineItem>> lineItems(final Context context) {
        // Builds one ShopifyLineItem per checkout line item. Items whose product has no variant
        // with a matching SKU, or no product for that variant, are dropped, so the list can be
        // shorter than getLineItems(). Because flatMap merges results as lookups complete, the
        // order can differ from the checkout when lookups finish at different times.
        return Observable.just(bCheckout.getLineItems())
                .flatMap(new Func1<List<LineItem>, Observable<LineItem>>() {
                    @Override
                    public Observable<LineItem> call(List<LineItem> lineItemList) {
                        return Observable.from(lineItemList);
                    }
                })
                .flatMap(new Func1<LineItem, Observable<Pair<IStoreProduct,LineItem>>>() {
                    @Override
                    public Observable<Pair<IStoreProduct,LineItem>> call(final LineItem lineItem) {
                        // Pairs each line item with its looked-up product. Every emission of
                        // getStoreProduct yields its own pair.
                        return StoreManager.getInstance()
                                .getStoreProduct(context, lineItem.getProductId()).flatMap(new Func1<IStoreProduct, Observable<Pair<IStoreProduct, LineItem>>>() {
                            @Override
                            public Observable<Pair<IStoreProduct, LineItem>> call(IStoreProduct storeProduct) {
                                return Observable.just(new Pair<>(storeProduct, lineItem));
                            }
                        });
                    }
                })
                .flatMap(new Func1<Pair<IStoreProduct, LineItem>, Observable<? extends IStoreLineItem>>() {
                    @Override
                    public Observable<? extends IStoreLineItem> call(Pair<IStoreProduct, LineItem> pair) {
                        // The first variant whose SKU equals the line item's SKU wins, and later
                        // duplicates are ignored.
                        for (final IStoreProductVariant storeProductVariant : pair.first.variants()) {
                            if(storeProductVariant.sku().equals(pair.second.getSku())){
                                // Both casts require the Shopify implementations of variant and
                                // product.
                                ShopifyStoreProductVariant shopifyVariant = (ShopifyStoreProductVariant) storeProductVariant;
                                Optional<? extends IStoreProduct> productForVariant = pair.first.getProductForVariant(storeProductVariant);
                                return productForVariant.isPresent() ? Observable.just(new ShopifyLineItem(pair.second, ((ShopifyStoreProduct) productForVariant.get()).buyProduct, shopifyVariant.getBuyVariant())) : Observable.empty();
                            }
                        }
                        return Observable.empty();
                    }
                }).toList();
    }

    /**
     * Returns the order id associated for a processed checkout (paid).
     */
    @Override
    public Optional<String> orderId() {
        return bCheckout.getOrder() != null ? Optional.fromNullable(bCheckout.getOrder().getId().toString()) : Optional.<String>absent();
    }

    /**
     * The human readable order number associated with the order id for a checkout.
     */
    @Override
    public Optional<String> orderNumber() {
        return bCheckout.getOrder() != null ? Optional.fromNullable(bCheckout.getOrder().getName()) : Optional.<String>absent();
    }

    public void setPaymentToken(PaymentToken mPaymentToken) {
        paymentToken = mPaymentToken;
    }

    /**
     * Reference to the checkout's shipping address.
     */
    @Override
    public Optional<StoreAddress> shippingAddress() {
        return Optional.fromNullable(shippingAddress);
    }


    /**
     * The price of the chosen shipping rate, if any.
     */
    @Override
    public Optional<Double> shippingPrice() {
        // The result is absent only when no shipping rate is chosen. Double.valueOf never returns
        // null, so a chosen rate always gives a value.
        return bCheckout.getShippingRate() != null ? Optional.fromNullable(Double.valueOf(bCheckout.getShippingRate().getPrice())) : Optional.<Double>absent();
    }

    /**
     * Reference to the checkout chosen StoreShippingType.
     */
    @Override
    public Optional<IStoreShippingType> shippingType() {
        return Optional.fromNullable((IStoreShippingType) shippingType);
    }

    /**
     * Saves the billing address to the checkout.
     */
    @Override
    public void storeBillingAddress(Optional<StoreAddress> billingAddress) {
        // An absent address leaves the current billing address in place and does not clear it.
        if (billingAddress.isPresent()) {
            this.billingAddress = billingAddress.get();
            Address address = convertStoreAddress(this.billingAddress);
            bCheckout.setBillingAddress(address);
        }
    }

    /**
     * Saves the credit card information to the checkout.
     */
    @Override
    public void storeCreditCard(Optional<? extends IStoreCreditCard> creditCard) {
        if (creditCard.isPresent()) {
            // Only ShopifyCreditCard is accepted, and any other implementation throws
            // ClassCastException. The card is kept in this wrapper only and is not written to the
            // checkout.
            this.creditCard = (ShopifyCreditCard) creditCard.get();
        }
    }

    /**
     * Sets the shipping address to be used for shipping.
     */
    @Override
    public void storeShippingAddress(Optional<StoreAddress> shippingAddress) {
        // An absent address leaves the current shipping address in place.
        if (shippingAddress.isPresent()) {
            Address address = convertStoreAddress(shippingAddress.get());
            // The local field is set only after the checkout accepts the address, so if the
            // checkout throws, the exception is logged and shippingAddress() keeps reporting the
            // same address as the checkout.
            try {
                bCheckout.setShippingAddress(address);
                this.shippingAddress = shippingAddress.get();
            } catch (Exception ex) {
                LogUtil.d("asdc", ex.getMessage());
            }
        }
    }

    /**
     * Saves the shipping type to the checkout.
     */
    @Override
    public void storeShippingType(Optional<IStoreShippingType> shippingType) {
        // Unlike the address setters, an absent value clears the chosen rate on both the checkout
        // and this wrapper.
        IStoreShippingType storeShippingType = null;

        if (shippingType.isPresent()) {
            storeShippingType = shippingType.get();
            // Requires ShopifyShippingType, because its buyShippingRate is handed to the checkout.
            this.shippingType = (ShopifyShippingType)storeShippingType;
            bCheckout.setShippingRate(this.shippingType.buyShippingRate);
        } else {
            bCheckout.setShippingRate(null);
            this.shippingType = null;
        }
    }

    /**
     * The subtotal of the checkout price.
     */
    @Override
    public Optional<Double> subtotal() {
        // Double.valueOf never yields null, so this Optional is always present.
        return Optional.fromNullable(Double.valueOf(bCheckout.getSubtotalPrice()));
    }

    /**
     * The total tax price associated with the checkout.
     */
    @Override
    public Optional<Double> tax() {
        return Optional.fromNullable(Double.valueOf(bCheckout.getTotalTax()));
    }

    /**
     * Returns the associated checkout token.
     */
    @Override
    public String token() {
        return bCheckout.getToken();
    }

    /**
     * The total checkout price.
     */
    @Override
    public Optional<Double> total() {
        return Optional.fromNullable(Double.valueOf(bCheckout.getTotalPrice()));
    }

    /*
    Replaces the underlying Checkout object.
     */
    public void updateCheckout(Checkout checkout) {
        // Only the checkout is replaced. The cached addresses and shipping type are not re-read
        // from it, and the stored email is not re-applied as it is in the constructor.
        this.bCheckout = checkout;
    }
}
