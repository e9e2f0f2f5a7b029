/*
 * Keeps the app store's single checkout and moves it through its steps.
 * createNewCheckoutOrUseExisting makes or refreshes the checkout from the cart, the update methods
 * add the shipping address, card and shipping type, and placeOrder sends it. Each step after the
 * first needs a checkout and otherwise fails with a validation marking it missing. Addresses and
 * the card are also kept on the manager, so a checkout made later, for instance when
 * removeVariantFromCheckout rebuilds it, gets them again through keepCheckout. The shared
 * currentCheckoutValidation collects each step's result and gates canUserPurchase, and fromV2
 * turns RxJava 2 web calls into the RxJava 1 observables returned here.
 */
package com.ixmevel.callevel.store.model;

import android.content.Context;

import androidx.core.util.Pair;

import com.ixmevel.callevel.api.RKEnvironment;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.store.enums.StoreOrderCompletionType;
import com.ixmevel.callevel.store.enums.StoreType;
import com.ixmevel.callevel.store.errors.OrderCompletionError;
import com.ixmevel.callevel.store.errors.StoreCheckoutError;
import com.ixmevel.callevel.store.interfaces.IStoreCart;
import com.ixmevel.callevel.store.interfaces.IStoreCheckout;
import com.ixmevel.callevel.store.interfaces.IStoreCreditCard;
import com.ixmevel.callevel.store.interfaces.IStoreFront;
import com.ixmevel.callevel.store.interfaces.IStoreProduct;
import com.ixmevel.callevel.store.interfaces.IStoreProductVariant;
import com.ixmevel.callevel.store.interfaces.IStoreShippingType;
import com.ixmevel.callevel.store.shopify.ShopifyStoreCredentials;
import com.ixmevel.callevel.store.shopify.ShopifyStoreFront;
import com.ixmevel.callevel.store.validation.StoreCheckoutValidation;
import com.ixmevel.callevel.web.RKURLCreator;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.RetrofitTypeAdapter;
import com.ixmevel.callevel.web.retrofit.StoreCollectionResponse;
import com.google.common.base.Optional;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;

/**
 * The store's centre: one store front (the Shopify shop), the checkout being built from its
 * cart, the addresses and card the user entered, and the validation of that checkout. The store
 * screens reach it through {@link #getInstance()}. Collections, discounts, shipping countries and
 * product metafields come from the app's own server; products, checkouts and orders from the shop.
 */
public class StoreManager {

    /**
     * Set on the first getInstance call and never replaced afterwards, so every caller shares one
     * checkout and one set of entered data.
     */
    private static StoreManager instance;

    /**
     * Every shop call goes through this front; the manager keeps state and reshapes the results.
     */
    private final IStoreFront storeFront;
    /**
     * Absent until createNewCheckoutOrUseExisting succeeds, replaced by keepCheckout after remote
     * updates, and dropped by clearCart and removeVariantFromCheckout.
     */
    private Optional<IStoreCheckout> checkout = Optional.absent();
    /**
     * Starts valid and changes part by part: the card part in updateCreditCard, the shipping parts
     * after remote updates, and all of it from placeOrder's result; clearCart starts it over.
     */
    private StoreCheckoutValidation currentCheckoutValidation = StoreCheckoutValidation.createValid();

    /** Whether the shipping address the user enters is also the billing address. */
    public boolean useShippingAsBilling = true;
    /** The last addresses and card entered, kept for a new checkout. */
    public Optional<StoreAddress> shippingAddress = Optional.absent();
    /**
     * Set only by updateBillingAddress, whether or not a checkout exists yet.
     */
    public Optional<StoreAddress> billingAddress = Optional.absent();
    /**
     * Set by updateCreditCard before any validation, so a card that fails validation is still kept
     * and later copied into new checkouts.
     */
    public Optional<IStoreCreditCard> storedCreditCard = Optional.absent();

    /**
     * Package-private: outside the package the manager comes only from getInstance, while code in
     * the package can build one around any store front.
     */
    StoreManager(IStoreFront storeFront) {
        this.storeFront = storeFront;
    }

    /**
     * Synchronized, so two threads asking at once cannot build two managers, each with a checkout
     * of its own.
     */
    public static synchronized StoreManager getInstance() {
        if (instance == null) {
            StoreType storeType = StoreType.Production;
            // A staging server choice (RKURLCreator's environment) reaches the shop on its web host.
            String domain = new RKURLCreator().getEnvironment() instanceof RKEnvironment.Production
                    ? URI.create(storeType.getHandle()).getHost() : URI.create(RKURLCreator.getWebHost()).getAuthority();
            // The domain is the only credential taken from the environment; the store type stays
            // Production whichever server the app uses.
            instance = new StoreManager(new ShopifyStoreFront(
                    new ShopifyStoreCredentials(domain, "", "", "Callevel", storeType)));
        }
        return instance;
    }

    public StoreType getStoreType() {
        return storeFront.getStoreType();
    }

    @SuppressWarnings("unchecked")
    public Optional<IStoreCart> getShoppingCart() {
        return (Optional<IStoreCart>) storeFront.getShoppingCart();
    }

    public Optional<IStoreCheckout> getCheckout() {
        return checkout;
    }

    public StoreCheckoutValidation getCurrentCheckoutValidation() {
        return currentCheckoutValidation;
    }

    /** A product (or the collection it belongs to) from the shop, with its metafields. */
    @SuppressWarnings("unchecked")
    public Observable<IStoreProduct> getStoreProduct(Context context, String productId) {
        return (Observable<IStoreProduct>) storeFront.getProduct(context, productId);
    }

    /** As {@link #getStoreProduct(Context, String)}, for the numeric id a checkout line names. */
    public Observable<IStoreProduct> getStoreProduct(Context context, Long productId) {
        // Turns a numeric id such as 42 into "42" and reuses the string lookup.
        return getStoreProduct(context, String.valueOf(productId));
    }

    /** One page of the shop's products; the flag tells whether more pages may follow. */
    public Observable<Pair<List<IStoreProduct>, Boolean>> getProducts(int page) {
        return storeFront.getProducts(page);
    }

    /** One page of a collection's products, as the server lists them. */
    public Observable<StoreCollectionResponse> getCollectionProducts(String collectionId, int page, Context context) {
        // Gson calls this for the whole response body; each entry of products becomes a
        // StoreProductStub, so these products hold only what a stub reads from the list.
        JsonDeserializer<StoreCollectionResponse> deserializer = (json, type, ctx) -> {
            JsonObject root = json.getAsJsonObject();
            List<IStoreProduct> products = new ArrayList<>();
            // A body without products yields an empty list, not a failure; a missing title or url
            // likewise becomes empty text.
            if (root.has("products")) {
                for (JsonElement product : root.getAsJsonArray("products")) {
                    products.add(StoreProductStub.deserialize(product.getAsJsonObject()));
                }
            }
            return new StoreCollectionResponse(root.has("title") ? root.get("title").getAsString() : "",
                    root.has("url") ? root.get("url").getAsString() : "", products);
        };
        // A new web client for each call, with this deserializer registered for
        // StoreCollectionResponse; page goes to the server unchanged.
        return fromV2(new RKWebClient(context)
                .addTypeAdapter(new RetrofitTypeAdapter<>(StoreCollectionResponse.class, deserializer))
                .buildRequest().getStoreCollection(collectionId, page));
    }

    /**
     * The discount with this id, and the given price after it (absent when no price is given).
     */
    public Observable<Pair<Optional<Double>, StoreDiscount>> getDiscount(Context context, String discountId,
                                                                         Optional<Double> price) {
        // The price, when given, is reduced with applyDiscount without asking what the discount
        // applies to, unlike discountedProductPrice.
        return fromV2(new RKWebClient(context).buildRequest().getStoreDiscount(discountId))
                .map(json -> {
                    StoreDiscount discount = parseDiscount(json.getAsJsonObject());
                    Optional<Double> discounted = price.isPresent()
                            ? Optional.of(applyDiscount(price.get(), discount)) : Optional.<Double>absent();
                    return Pair.create(discounted, discount);
                });
    }

    /** The price after the discount when the discount applies to the product or collection. */
    public Optional<Double> discountedProductPrice(IStoreProduct product, Optional<String> collectionId, double price,
                                                   Optional<StoreDiscount> discount) {
        // Without a discount, or when appliesTo rejects this product and collection, the result is
        // absent and the plain price stands.
        if (discount.isPresent() && discount.get().appliesTo(Optional.of(product), collectionId)) {
            return Optional.of(applyDiscount(price, discount.get()));
        }
        return Optional.absent();
    }

    /**
     * Percentage discounts take that share off and other types subtract the value: 20 percent off
     * 50.0 gives 50.0 × 80 / 100 = 40.0, and a fixed 15 off 50.0 gives 35.0.
     */
    static double applyDiscount(double price, StoreDiscount discount) {
        double discounted = discount.getDiscountType() == StoreDiscount.DiscountType.Percentage
                ? price * (100.0 - discount.getValue()) / 100.0
                : price - discount.getValue();
        // Keeps the result at or above zero: a fixed 15 off 10.0 gives -5.0, returned as 0.0.
        return Math.max(0.0, discounted);
    }

    /**
     * Missing keys do not fail the parse: id and code fall back to empty text, value to 0.0, and
     * appliesId and both dates stay absent.
     */
    private static StoreDiscount parseDiscount(JsonObject json) {
        return new StoreDiscount(text(json, "discountId").or(""), text(json, "code").or(""),
                json.has("value") ? json.get("value").getAsDouble() : 0.0,
                StoreDiscount.DiscountType.discountTypeFromString(text(json, "type").or("")),
                text(json, "appliesId"), date(text(json, "startDate")), date(text(json, "endDate")));
    }

    /**
     * A key that is present but holds JSON null counts as missing, so callers see a single absent
     * case.
     */
    private static Optional<String> text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull()
                ? Optional.of(json.get(key).getAsString()) : Optional.<String>absent();
    }

    private static Optional<Date> date(Optional<String> text) {
        if (!text.isPresent()) {
            return Optional.absent();
        }
        try {
            // A new SimpleDateFormat on each call, so no formatter is shared between threads; the
            // zone after the seconds must fit Z, e.g. +0000, and text that does not fit gives
            // absent instead of an error.
            return Optional.of(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(text.get()));
        } catch (ParseException e) {
            return Optional.absent();
        }
    }

    /** Every country the store knows (for a billing address). */
    public Observable<StoreCountries> getCountries(Context context) {
        // Guava's Optional.of needs a non-null list here, so a response without a list fails.
        return storeFront.getCountries(context)
                .map(response -> new StoreCountries(Optional.of(response.getCountries())));
    }

    /** The countries that every item in the cart can be shipped to. */
    public Observable<StoreCountries> getAvailableShippingCountries(Context context) {
        // Starts from every country and lets the cart narrow them; the cart must be present,
        // because get on an absent Optional throws.
        return getCountries(context).flatMap(countries -> getShoppingCart().get().getAvailableShippingCountries(countries));
    }

    /** The checkout in hand, or a new one made from the cart. */
    public Observable<IStoreCheckout> createNewCheckoutOrUseExisting() {
        // With a checkout in hand it goes back to the shop; only without one is a new checkout
        // made from the cart.
        if (checkout.isPresent()) {
            // keepCheckout runs for each checkout emitted, replacing the stored one with the
            // shop's answer.
            return storeFront.updateCheckout(checkout.get()).doOnNext(this::keepCheckout);
        }
        return storeFront.createCheckout().doOnNext(this::keepCheckout);
    }

    /**
     * Copies a remembered item only where the incoming checkout lacks it, so whatever the checkout
     * already holds is never overwritten, while items entered before the checkout existed are
     * carried over.
     */
    private void keepCheckout(IStoreCheckout storeCheckout) {
        checkout = Optional.of(storeCheckout);
        if (!storeCheckout.shippingAddress().isPresent() && shippingAddress.isPresent()) {
            storeCheckout.storeShippingAddress(shippingAddress);
        }
        if (!storeCheckout.billingAddress().isPresent() && billingAddress.isPresent()) {
            storeCheckout.storeBillingAddress(billingAddress);
        }
        if (!storeCheckout.creditCard().isPresent() && storedCreditCard.isPresent()) {
            storeCheckout.storeCreditCard(storedCreditCard);
        }
    }

    public Observable<IStoreCheckout> updateShippingAddress(Optional<StoreAddress> address, boolean validate,
                                                            boolean updateRemote) {
        // Remembered first, even when the call then fails, so a checkout made later still gets
        // this address.
        shippingAddress = address;
        if (!checkout.isPresent()) {
            // The error carries a fresh valid validation with checkoutMissing set, so this case
            // can be told apart from a rejected address.
            return Observable.error(new StoreCheckoutError(missingCheckout()));
        }
        checkout.get().storeShippingAddress(address);
        // A local-only update skips the shop and leaves the validation as it was.
        if (!updateRemote) {
            return Observable.just(checkout.get());
        }
        // Only when the shop succeeds is the shipping-address part reset to valid and the updated
        // checkout kept; a failure changes neither.
        return storeFront.updateRemoteShippingAddress(checkout.get())
                .doOnNext(updated -> currentCheckoutValidation.setShippingAddressValidation(
                        StoreCheckoutValidation.createValid().getShippingAddressValidation()))
                .doOnNext(this::keepCheckout);
    }

    /**
     * Never calls the shop: the address is stored on the checkout when one exists, and
     * keepCheckout copies it into a later one otherwise.
     */
    public Observable<Void> updateBillingAddress(Optional<StoreAddress> address) {
        billingAddress = address;
        if (checkout.isPresent()) {
            checkout.get().storeBillingAddress(address);
        }
        // Emits a single null, RxJava 1's way to deliver a Void result.
        return Observable.just(null);
    }

    public Observable<Void> updateCreditCard(Optional<String> nameOnCard, Optional<String> number, Optional<String> cvv,
                                             Optional<Integer> month, Optional<Integer> year, boolean updateRemote) {
        return updateCreditCard(nameOnCard, number, cvv, month, year, updateRemote, false);
    }

    /**
     * Stores the card on the checkout (and with the shop when asked). With validation requested, a
     * card with missing fields fails with a {@link StoreCheckoutError} naming them.
     */
    public Observable<Void> updateCreditCard(Optional<String> nameOnCard, Optional<String> number, Optional<String> cvv,
                                             Optional<Integer> month, Optional<Integer> year, boolean updateRemote,
                                             boolean validationRequested) {
        IStoreCreditCard card = storeFront.createCreditCard(nameOnCard, number, cvv, month, year);
        storedCreditCard = Optional.of(card);
        // When no validation is asked for, nothing is checked here and the card part of
        // currentCheckoutValidation stays as it was.
        if (validationRequested) {
            StoreCheckoutValidation validation = StoreCheckoutValidation.createValid();
            // Each field is judged alone: text fields need something besides spaces, so a cvv of
            // three spaces fails; month and year need only be above zero, so month 0 fails and
            // month 13 passes.
            validation.getCreditCardValidation().setName(nameOnCard.isPresent() && !nameOnCard.get().trim().isEmpty());
            validation.getCreditCardValidation().setCardNumber(number.isPresent() && !number.get().trim().isEmpty());
            validation.getCreditCardValidation().setCvv(cvv.isPresent() && !cvv.get().trim().isEmpty());
            validation.getCreditCardValidation().setMonth(month.isPresent() && month.get() > 0);
            validation.getCreditCardValidation().setYear(year.isPresent() && year.get() > 0);
            // The shared card validation is replaced before the outcome, so canUserPurchase sees a
            // failed card even though this call errors.
            currentCheckoutValidation.setCreditCardValidation(validation.getCreditCardValidation());
            if (!validation.getCreditCardValidation().isValid()) {
                return Observable.error(new StoreCheckoutError(validation));
            }
        }
        // With no checkout yet, the card is only remembered; keepCheckout puts it on the next
        // checkout.
        if (!checkout.isPresent()) {
            return Observable.just(null);
        }
        // updateRemote is passed on; the store front decides what it does with it.
        return storeFront.storeCreditCard(checkout.get(), card, updateRemote);
    }

    public Observable<List<IStoreShippingType>> getShippingRates() {
        // Like the other steps it needs a checkout; without one it fails with the missing-checkout
        // validation.
        if (!checkout.isPresent()) {
            return Observable.error(new StoreCheckoutError(missingCheckout()));
        }
        return storeFront.getShippingRates(checkout.get());
    }

    public Observable<Void> updateShippingType(IStoreShippingType shippingType) {
        if (!checkout.isPresent()) {
            return Observable.error(new StoreCheckoutError(missingCheckout()));
        }
        // The choice is set locally before the remote call and is not undone if that call fails;
        // only success marks the shipping type valid.
        checkout.get().storeShippingType(Optional.of(shippingType));
        return storeFront.updateRemoteShippingType(checkout.get())
                .doOnNext(updated -> currentCheckoutValidation.setShippingType(true))
                .map(updated -> (Void) null);
    }

    public Observable<Void> applyDiscountCode(String code) {
        if (!checkout.isPresent()) {
            return Observable.error(new StoreCheckoutError(missingCheckout()));
        }
        // The code goes to the shop as given; nothing here checks or stores it.
        return storeFront.applyDiscountCode(checkout.get(), code);
    }

    /** Takes the variant out of the cart and sends the changed cart to the shop's checkout. */
    public Observable<Void> removeVariantFromCheckout(IStoreProductVariant variant) {
        // The cart is changed first and must be present; when there is no checkout, nothing more
        // happens.
        getShoppingCart().get().removeVariant(variant);
        if (!checkout.isPresent()) {
            return Observable.just(null);
        }
        IStoreCheckout current = checkout.get();
        // The field is emptied before the call below, so createNewCheckoutOrUseExisting takes its
        // create path and builds a checkout from the changed cart.
        checkout = Optional.absent();
        // deleteCart is false, so the cart the new checkout is built from is kept.
        storeFront.clearCheckout(Optional.of(current), false);
        // keepCheckout then copies the remembered addresses and card into the new checkout.
        return createNewCheckoutOrUseExisting().map(updated -> (Void) null);
    }

    /** Forgets the checkout (and with it the cart, when asked). */
    public void clearCart(boolean deleteCart) {
        // The front gets the current checkout before the field is dropped; with no checkout it
        // gets absent.
        storeFront.clearCheckout(checkout, deleteCart);
        checkout = Optional.absent();
        currentCheckoutValidation = StoreCheckoutValidation.createValid();
    }

    /** A purchase can be placed once the checkout has an address, a shipping type and a card. */
    public boolean canUserPurchase() {
        // A billing address is not required; a failed check recorded in the validation blocks
        // purchase even when all three parts are present.
        return checkout.isPresent()
                && checkout.get().shippingAddress().isPresent()
                && checkout.get().shippingType().isPresent()
                && checkout.get().creditCard().isPresent()
                && currentCheckoutValidation.isValid();
    }

    /** Places the order; a refused order fails with the shop's {@link OrderCompletionError}. */
    public Observable<Pair<StoreOrderCompletionType, IStoreCheckout>> placeOrder(Context context) {
        if (!checkout.isPresent()) {
            // This path fails with OrderCompletionError and PreconditionFailed, not with
            // StoreCheckoutError as the other steps do.
            return Observable.error(new OrderCompletionError(StoreOrderCompletionType.PreconditionFailed, missingCheckout()));
        }
        // Each result's validation replaces the whole shared validation, not only one part of it.
        return storeFront.placeOrder(checkout.get())
                .doOnNext(result -> currentCheckoutValidation = result.getStoreCheckoutValidation())
                .map(result -> Pair.create(result.getCompletionType(), result.getStoreCheckout()));
    }

    /** Logs the fields a form was refused for. */
    public void logFormValidation(Context context, Throwable error, String page, List<String> invalidFields) {
        Map<String, String> attributes = new HashMap<>();
        // Fields are joined with commas, so [zip, city] becomes "zip,city"; a null message is
        // logged as the text "null".
        attributes.put("Invalid Fields", String.join(",", invalidFields));
        attributes.put("Error", String.valueOf(error.getMessage()));
        Map<EventProperty, String> properties = new HashMap<>();
        properties.put(EventProperty.PAGE, page);
        // The event name is the page plus a suffix: page "shipping" logs
        // "shipping.form-validation", under the commerce type.
        EventLogger.getInstance(context).logClickEvent(page + ".form-validation", page,
                Optional.of(LoggableType.COMMERCE), Optional.of(attributes), Optional.of(properties));
    }

    /**
     * Builds a fresh validation on each call, so marking a checkout missing in an error never
     * touches currentCheckoutValidation.
     */
    private static StoreCheckoutValidation missingCheckout() {
        StoreCheckoutValidation validation = StoreCheckoutValidation.createValid();
        validation.setCheckoutMissing(true);
        return validation;
    }

    /** The images of the first variant that matches the selection. */
    public List<URI> getImagesForColor(IStoreProduct product, Optional<StoreProductColor> color,
                                       Optional<StoreProductSize> size, Optional<StoreProductWidth> width) {
        // Variants are tried in the product's order, and the first match that has images wins.
        for (IStoreProductVariant variant : filterVariants(product, color, size, width)) {
            if (variant.imageUrls().isPresent()) {
                return variant.imageUrls().get();
            }
        }
        // Returns null, not an empty list, when no matching variant has images, so callers must
        // check for null.
        return null;
    }

    /** The variants of the product that match each part of the selection that is given. */
    public static List<IStoreProductVariant> filterVariants(IStoreProduct product, Optional<StoreProductColor> color,
                                                           Optional<StoreProductSize> size,
                                                           Optional<StoreProductWidth> width) {
        List<IStoreProductVariant> variants = new ArrayList<>();
        // An absent part of the selection sets no limit, so with all three absent every variant is
        // returned; the parts that are given must all match.
        for (IStoreProductVariant variant : product.variants()) {
            if (color.isPresent() && !color.get().equals(variant.productColor().orNull())) {
                continue;
            }
            // A variant without a size is compared against null, which StoreProductSize.equals
            // rejects, so it is dropped whenever a size is given; widths behave the same way.
            if (size.isPresent() && !size.get().equals(variant.productSize().orNull())) {
                continue;
            }
            if (width.isPresent() && !width.get().equals(variant.productWidth().orNull())) {
                continue;
            }
            variants.add(variant);
        }
        return variants;
    }

    /** Whether some variant that matches the given parts of the selection can be bought. */
    public static boolean isVariantAvailable(IStoreProduct product, Optional<StoreProductColor> color,
                                             Optional<StoreProductSize> size, Optional<StoreProductWidth> width) {
        // True when at least one matching variant is available; no match at all gives false.
        return filterVariants(product, color, size, width).stream().anyMatch(IStoreProductVariant::isAvailable);
    }

    /** The index (in the product's colours) of the colour whose variant shows this image. */
    public static Optional<Integer> getColorForImage(Optional<String> image, IStoreProduct product) {
        if (!image.isPresent()) {
            return Optional.absent();
        }
        List<StoreProductColor> colors = product.getColors();
        for (IStoreProductVariant variant : product.variants()) {
            // URI.create throws on text that is not a valid URI; a variant counts only if it also
            // has a colour.
            if (variant.imageUrls().isPresent() && variant.imageUrls().get().contains(URI.create(image.get()))
                    && variant.productColor().isPresent()) {
                // A colour missing from getColors gives -1, and the search goes on to later
                // variants.
                int index = colors.indexOf(variant.productColor().get());
                if (index >= 0) {
                    return Optional.of(index);
                }
            }
        }
        return Optional.absent();
    }

    /** An RxJava 1 view of a web call (the web client answers in RxJava 2). */
    public static <T> Observable<T> fromV2(io.reactivex.Observable<T> source) {
        // Nothing runs until an RxJava 1 subscriber arrives, and each subscriber subscribes to the
        // source anew.
        return Observable.create(subscriber -> {
            io.reactivex.disposables.Disposable disposable = source.subscribe(subscriber::onNext, subscriber::onError,
                    subscriber::onCompleted);
            // Unsubscribing on the RxJava 1 side disposes the RxJava 2 subscription.
            subscriber.add(rx.subscriptions.Subscriptions.create(disposable::dispose));
        });
    }
}
