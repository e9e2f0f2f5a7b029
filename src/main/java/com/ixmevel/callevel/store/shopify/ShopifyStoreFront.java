/*
 * Connects the app's store interfaces to the Shopify Buy SDK. Each method casts the generic store
 * objects to their Shopify wrappers and calls the shared BuyClient. It turns that client's
 * callbacks into RxJava Observables built with Observable.create, so nothing runs until a
 * subscription and each subscription makes a fresh remote call. Product metafields and shipping
 * countries come from the app's own web client instead. A checkout moves from createCheckout
 * through address, shipping, discount and card updates to placeOrder, which needs a card already
 * stored on the checkout.
 */
package com.ixmevel.callevel.store.shopify;

import android.content.Context;
import androidx.core.util.Pair;

import com.ixmevel.callevel.store.enums.StoreOrderCompletionType;
import com.ixmevel.callevel.store.enums.StoreType;
import com.ixmevel.callevel.store.errors.OrderCompletionError;
import com.ixmevel.callevel.store.errors.StoreCheckoutError;
import com.ixmevel.callevel.store.interfaces.IStoreCart;
import com.ixmevel.callevel.store.interfaces.IStoreCheckout;
import com.ixmevel.callevel.store.interfaces.IStoreCreditCard;
import com.ixmevel.callevel.store.interfaces.IStoreFront;
import com.ixmevel.callevel.store.interfaces.IStoreProduct;
import com.ixmevel.callevel.store.interfaces.IStoreShippingType;
import com.ixmevel.callevel.store.model.StoreCheckoutOrderResult;
import com.ixmevel.callevel.store.model.StoreCollection;
import com.ixmevel.callevel.store.model.StoreCountry;
import com.ixmevel.callevel.store.model.StoreManager;
import com.ixmevel.callevel.store.validation.StoreCheckoutValidation;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.RetrofitTypeAdapter;
import com.ixmevel.callevel.web.retrofit.ShopifyMetafieldResponse;
import com.ixmevel.callevel.web.retrofit.StoreShippingLocationResponse;
import com.ixmevel.callevel.web.serialization.ShopifyMetafieldDeserializer;
import com.ixmevel.callevel.web.serialization.StoreShippingLocationsDeserializer;
import com.google.common.base.Optional;
import com.shopify.buy.dataprovider.BuyClient;
import com.shopify.buy.dataprovider.BuyClientBuilder;
import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Cart;
import com.shopify.buy.model.Checkout;
import com.shopify.buy.model.Collection;
import com.shopify.buy.model.CreditCard;
import com.shopify.buy.model.PaymentToken;
import com.shopify.buy.model.Product;
import com.shopify.buy.model.ShippingRate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

public class ShopifyStoreFront implements IStoreFront {

    /**
     * Copied from the credentials in the constructor and only read afterward.
     */
    private StoreType storeType;
    /**
     * The cart that createCheckout turns into a remote checkout. clearCheckout swaps in a fresh
     * empty cart from an SDK callback thread, so readers may see the old or the new instance.
     */
    public ShopifyCart shopifyCart;
    /**
     * Built once in the constructor and shared by every remote call below.
     */
    private BuyClient buyClient;

    private final String CALLEVEL_SHOPIFY_APP_ID = "8";

    public ShopifyStoreFront(ShopifyStoreCredentials shopifyStoreCreds) {
        String applicationName = "Callevel";

        // The shop domain and API key come from the credentials; the app id and application name
        // are fixed for every store front.
        buyClient = new BuyClientBuilder()
            .shopDomain(shopifyStoreCreds.getDomain())
            .apiKey(shopifyStoreCreds.getApiKey())
            .appId(CALLEVEL_SHOPIFY_APP_ID)
            .applicationName(applicationName)
            .build();

        shopifyCart = new ShopifyCart(new Cart());
        storeType = shopifyStoreCreds.getStoreType();
    }

    @Override
    public StoreType getStoreType() {
        return storeType;
    }

    @Override
    public Optional<? extends IStoreCart> getShoppingCart() {
        return Optional.fromNullable(shopifyCart);
    }

    @Override
    public void clearCheckout(Optional<IStoreCheckout> checkoutToDelete, boolean deleteCart) {

        if (!checkoutToDelete.isPresent()) {
            return;
        }

        IStoreCheckout storeCheckout = checkoutToDelete.get();

        // Checkouts from other store implementations are ignored silently, because only Shopify
        // checkouts carry the SDK token this call needs.
        if (!(storeCheckout instanceof ShopifyStoreCheckout)) {
            return;
        }

        final ShopifyStoreCheckout checkout = (ShopifyStoreCheckout) storeCheckout;

        buyClient.removeProductReservationsFromCheckout(checkout.bCheckout.getToken(), new Callback<Checkout>() {

            @Override
            public void failure(BuyClientError error) {
                LogUtil.e("ShopifyStoreFront", error.getRetrofitErrorBody());
                // A checkout that has already been completed cannot have its reservations removed,
                // but its cart is finished too. This error is treated like success for clearing
                // the cart.
                if (error.getErrors("checkout", "base") != null) {
                    // getErrors is called twice on purpose, once for the null check and once for
                    // the lookup, so it must return the same map both times.
                    if (error.getErrors("checkout", "base").containsKey("already_completed")) {
                        if (deleteCart) {
                            shopifyCart = new ShopifyCart(new Cart());
                        }
                    }
                }
            }

            @Override
            public void success(Checkout checkout) {
                if (deleteCart) {
                    shopifyCart = new ShopifyCart(new Cart());
                }
            }
        });
    }

    /**
     * Returns the countries from the first matching tag the set's iterator yields; later matching
     * tags are ignored. For example, with prefix "ship:" and tag "ship:US-CA-GB", the result is
     * three countries with codes US, CA and GB. Absent means no tag matched.
     */
    public static Optional<List<StoreCountry>> parseTagsForCountry(Set<String> tags, String tagPrefix) {

        List<StoreCountry> countries;
        for (String tag : tags) {
            if (!tag.contains(tagPrefix)) {
                continue;
            }

            // Remove prefix
            tag = tag.substring(tagPrefix.length());

            // Split codes.  Codes are separated by dashes.
            String[] countryCodes = tag.split("-");
            countries = new ArrayList<>(countryCodes.length);

            for (String countryCode : countryCodes) {
                // Only the code is known from a tag, so it is also used as the display name. The
                // other fields get zero, empty or blank placeholder values.
                countries.add(new StoreCountry(countryCode, 0, countryCode, new ArrayList<>(), 0.0, ""));
            }
            return Optional.of(countries);
        }
        return Optional.absent();
    }

    @Override
    public Observable<Void> applyDiscountCode(IStoreCheckout checkout, String code) {
        // Throws ClassCastException for any checkout that is not a ShopifyStoreCheckout, like the
        // other methods here that cast without checking.
        final ShopifyStoreCheckout sCheckout = (ShopifyStoreCheckout) checkout;

        // The remote update is skipped when the same code is already applied. Re-applying "SAVE10"
        // over "SAVE10" emits null at once, while "SAVE20" triggers updateCheckout.
        if (sCheckout.bCheckout.getDiscount() == null || !sCheckout.bCheckout.getDiscount().getCode().equals(code)) {
            // The local checkout is changed before the remote call. If the update fails, the new
            // code stays on the local object anyway.
            sCheckout.bCheckout.setDiscountCode(code);
            // The updated checkout is discarded and only one null is emitted as a completion
            // signal. updateCheckout has already merged the response into sCheckout.
            return updateCheckout(sCheckout).flatMap(new Func1<IStoreCheckout, Observable<Void>>() {
                @Override
                public Observable<Void> call(IStoreCheckout iStoreCheckout) {
                    return Observable.just(null);
                }
            });
        } else {
            return Observable.just(null);
        }
    }

    @Override
    public Optional<String> currentDiscountCode(IStoreCheckout checkout) {
        final ShopifyStoreCheckout sCheckout = (ShopifyStoreCheckout) checkout;

        if (sCheckout.bCheckout.getDiscount() != null) {
            return Optional.fromNullable(sCheckout.bCheckout.getDiscount().getCode());
        } else {
            return Optional.absent();
        }
    }

    @Override
    public Observable<List<StoreCollection>> getCollections() {
        return Observable.create(new Observable.OnSubscribe<List<StoreCollection>>() {
            @Override
            public void call(final Subscriber<? super List<StoreCollection>> subscriber) {
                // Only page 1 is requested, so collections beyond the first page are never listed.
                buyClient.getCollections(1, new Callback<List<Collection>>() {
                    @Override
                    public void failure(BuyClientError error) {
                        LogUtil.e("ShopifyStoreFront", error);
                        subscriber.onError(error);
                    }

                    @Override
                    public void success(List<Collection> collections) {
                        List<StoreCollection> storeCollections = new ArrayList<StoreCollection>();
                        for (Collection collection : collections) {
                            // Collection ids are numeric in the SDK and are turned into strings
                            // for the store model.
                            String id = collection.getCollectionId().toString();
                            storeCollections.add(
                                new StoreCollection(
                                    id,
                                    Optional.fromNullable(collection.getImageUrl()),
                                    collection.getTitle()));
                        }
                        subscriber.onNext(storeCollections);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public Observable<StoreShippingLocationResponse> getCountries(Context context) {
        // The request may be served from cache. On error, retry(2) resubscribes up to two more
        // times, so there are at most three attempts before the error reaches the subscriber.
        return  StoreManager.fromV2(new RKWebClient(context)
            .setUseCache(true)
            .addTypeAdapter(new RetrofitTypeAdapter(StoreShippingLocationResponse.class,
                new StoreShippingLocationsDeserializer()))
            .buildRequest().getStoreShippingLocations())
            .retry(2);
    }

    @Override
    public Observable<StoreCheckoutOrderResult> getOrder(String checkoutToken) {
        return getBuyCheckout(checkoutToken);
    }

    /**
     * The product id is passed as given, so callers use the same string id as the Shopify product
     * lookup.
     */
    private Observable<ShopifyMetafieldResponse> getProductMetafields(Context context,
                                                                      final String shopifyProductId) {
        return StoreManager.fromV2(new RKWebClient(context)
            .addTypeAdapter(new RetrofitTypeAdapter(ShopifyMetafieldResponse.class, new ShopifyMetafieldDeserializer()))
            .setUseCache(true)
            .buildRequest().getShopifyProductMetafields(shopifyProductId));
    }

    @Override
    public Observable<? extends IStoreProduct> getProduct(final Context context, final String productId) {
        // zip runs the product lookup and the metafield request at the same time and pairs their
        // first results. If either fails, the whole result fails.
        return Observable.zip(
            Observable.create(new Observable.OnSubscribe<ShopifyStoreProduct>() {
                @Override
                public void call(final Subscriber<? super ShopifyStoreProduct> subscriber) {
                    // Long.valueOf throws NumberFormatException for a non-numeric id. That happens
                    // when the Observable is subscribed, not when getProduct is called.
                    buyClient.getProduct(Long.valueOf(productId), new Callback<Product>() {
                        @Override
                        public void failure(BuyClientError error) {
                            LogUtil.e("ShopifyStoreFront", error);
                            subscriber.onError(error);
                        }

                        @Override
                        public void success(Product buyProduct) {
                            // The SDK can report success with no product, and that case is turned
                            // into an error so zip never gets a null product.
                            if (buyProduct == null) {
                                subscriber.onError(new Error("Unable to load product"));
                            } else {

                                subscriber.onNext(new ShopifyStoreProduct(buyProduct, false));
                                subscriber.onCompleted();
                            }
                        }
                    });
                }
            }),
            getProductMetafields(context, productId),
            new Func2<ShopifyStoreProduct, ShopifyMetafieldResponse,
                ShopifyStoreProduct>() {
                @Override
                public ShopifyStoreProduct call(ShopifyStoreProduct product,
                                                ShopifyMetafieldResponse shopifyMetafieldResponse) {
                    // Metafields must be set before the flatMap below, because getCollectionId is
                    // read from the product after this step.
                    product.setShopifyStoreMetafields(shopifyMetafieldResponse.getMetafieldList(), false);
                    return product;
                }
            }).flatMap(new Func1<ShopifyStoreProduct, Observable<? extends IStoreProduct>>() {
            @Override
            public Observable<? extends IStoreProduct> call(ShopifyStoreProduct product) {
                // A product linked to a collection is replaced by the whole cluster of that
                // collection's products. The single product built above is then dropped, and its
                // siblings are fetched again.
                if (product.getCollectionId().isPresent()) {
                    return retrieveProductCluster(context, product.getCollectionId().get());
                } else {
                    return Observable.just(product);
                }
            }
        });
    }

    /**
     * Loads page 1 of a collection's products and fetches metafields for each product. It sorts
     * them and wraps them in one ShopifyStoreProductCollection.
     */
    private Observable<ShopifyStoreProductCollection> retrieveProductCluster(final Context context,
                                                                             final String collectionId) {
        return Observable.create(new Observable.OnSubscribe<Product>() {
            @Override
            public void call(final Subscriber<? super Product> subscriber) {
                // Passing null for the third argument leaves that filter unset; products come in
                // the collection's default order, but the list is re-sorted below.
                buyClient.getProducts(1, Long.valueOf(collectionId), null, Collection.SortOrder.COLLECTION_DEFAULT,
                        new Callback<List<Product>>() {
                            @Override
                            public void failure(BuyClientError error) {
                                LogUtil.e("ShopifyStoreFront", error);
                                subscriber.onError(error);
                            }

                            @Override
                            public void success(List<Product> products) {
                                for (Product buyProduct : products) {
                                    subscriber.onNext(buyProduct);
                                }

                                subscriber.onCompleted();
                            }
                });
            }
        })
        .map(new Func1<Product, ShopifyStoreProduct>() {
            @Override
            public ShopifyStoreProduct call(Product buyProduct) {
                return new ShopifyStoreProduct(buyProduct, false);
            }
        })
        .flatMap(new Func1<ShopifyStoreProduct,
            Observable<ShopifyStoreProduct>>() {
            @Override
            public Observable<ShopifyStoreProduct>
            call(final ShopifyStoreProduct shopifyStoreProduct) {
                return getProductMetafields(context, shopifyStoreProduct.productId())
                    .map(new Func1<ShopifyMetafieldResponse,
                        ShopifyStoreProduct>() {
                        @Override
                        public ShopifyStoreProduct call(ShopifyMetafieldResponse
                                                            shopifyMetafieldResponse) {
                            shopifyStoreProduct.setShopifyStoreMetafields(
                                shopifyMetafieldResponse
                                    .getMetafieldList(), false);
                            return shopifyStoreProduct;
                        }
                    });
            }
        })
        .toSortedList(new Func2<ShopifyStoreProduct,
            ShopifyStoreProduct, Integer>() {
            @Override
            public Integer call(ShopifyStoreProduct shopifyStoreProduct,
                                ShopifyStoreProduct shopifyStoreProduct2) {
                // productId must not be null here, or compareTo throws inside the sort.
                return shopifyStoreProduct.productId().compareTo(shopifyStoreProduct2.productId());
            }
        })
        .map(new Func1<List<ShopifyStoreProduct>, ShopifyStoreProductCollection>() {
            @Override
            public ShopifyStoreProductCollection call(List<ShopifyStoreProduct> shopifyStoreProducts) {
                return new ShopifyStoreProductCollection(shopifyStoreProducts, collectionId);
            }
        });
    }

    @Override
    public Observable<Pair<List<IStoreProduct>, Boolean>> getProducts(final Integer page) {
        // Each product is emitted one at a time and then gathered by toList. An empty page gives
        // an empty list, not an error.
        return Observable.create(new Observable.OnSubscribe<IStoreProduct>() {
            @Override
            public void call(final Subscriber<? super IStoreProduct> subscriber) {
                buyClient.getProducts(page, new Callback<List<Product>>() {
                    @Override
                    public void failure(BuyClientError error) {
                        LogUtil.e("ShopifyStoreFront", error);
                        subscriber.onError(error);
                    }

                    @Override
                    public void success(List<Product> products) {
                        for (Product buyProduct : products) {
                            subscriber.onNext(new ShopifyStoreProduct(buyProduct, false));
                        }
                        subscriber.onCompleted();
                    }
                });
            }
        }).toList().flatMap(new Func1<List<IStoreProduct>,
            Observable<Pair<List<IStoreProduct>, Boolean>>>() {
            @Override
            public Observable<Pair<List<IStoreProduct>, Boolean>>
            call(List<IStoreProduct> iStoreProducts) {
                // The Boolean is always true here, whatever the page size, so it cannot tell
                // callers that the last page has been reached.
                Pair<List<IStoreProduct>, Boolean> test =
                    Pair.create(iStoreProducts, true);

                return Observable.just(test);
            }
        });
    }

    /**
     * Only the parts that are present are set on the SDK card, so an absent field stays at the
     * CreditCard default.
     */
    @Override
    public IStoreCreditCard createCreditCard(Optional<String> fullName, Optional<String> number,
                                             Optional<String> cvv, Optional<Integer> expiryMonth,
                                             Optional<Integer> expiryYear) {
        CreditCard buyCreditCard = new CreditCard();
        if (fullName.isPresent()) {
            Pair<Optional<String>, Optional<String>> names = splitFullName(fullName.get());
            if (names.first.isPresent()) {
                buyCreditCard.setFirstName(names.first.get());
            }
            if (names.second.isPresent()) {
                buyCreditCard.setLastName(names.second.get());
            }
        }
        if (number.isPresent()) {
            buyCreditCard.setNumber(number.get());
        }
        if (cvv.isPresent()) {
            buyCreditCard.setVerificationValue(cvv.get());
        }
        if (expiryMonth.isPresent()) {
            buyCreditCard.setMonth(expiryMonth.get().toString());
        }
        if (expiryYear.isPresent()) {
            // The SDK expects a two-digit year, so 2000 is subtracted: 2027 becomes "27". Years
            // below 2000 would give a negative value and years from 2100 three digits.
            buyCreditCard.setYear(new Integer(expiryYear.get() - 2000).toString());
        }

        return new ShopifyCreditCard(buyCreditCard);
    }

    /**
     * Only the first and last words are kept, so middle names are dropped. A single word such as
     * "Ana" becomes both the first and the last name.
     */
    public Pair<Optional<String>, Optional<String>> splitFullName(String fullName) {
        // Splitting on one space means repeated spaces make empty parts. A leading space makes the
        // first name empty.
        String[] nameParts = fullName.split(" ");
        Optional<String> firstName = Optional.absent();
        Optional<String> lastName = Optional.absent();
        // A name made only of spaces splits into no parts and leaves both names absent.
        if (nameParts.length > 0) {
            firstName = Optional.of(nameParts[0]);
            lastName = Optional.of(nameParts[nameParts.length - 1]);
        }

        return new Pair<>(firstName, lastName);
    }

    /*
    Stores the credit card on the remote checkout, completes the checkout and
    then fetches the completed checkout as the order result.
     */
    @Override
    public Observable<StoreCheckoutOrderResult> placeOrder(final IStoreCheckout checkout) {

        // The steps run strictly in order: store the card to get a payment token, check it,
        // complete the checkout, then read the completed checkout back.
        final ShopifyStoreCheckout shopifyStoreCheckout = (ShopifyStoreCheckout) checkout;
        return refreshCurrentCreditCard(shopifyStoreCheckout)
            .flatMap(new Func1<StoreCheckoutValidation, Observable<Void>>() {
                @Override
                public Observable<Void> call(StoreCheckoutValidation validation) {

                    if (!validation.isValid()) {
                        return Observable.error(new OrderCompletionError(StoreOrderCompletionType.PreconditionFailed, validation));
                    } else {

                        // The token is set by refreshCurrentCreditCard's success callback just
                        // before this step. A null token means the card was not accepted, and it
                        // is reported as an invalid card number.
                        if (shopifyStoreCheckout.getPaymentToken() == null) {

                            // The validation is built by hand so the UI can point at the card
                            // number field even though no server error map exists.
                            StoreCheckoutValidation missingTokenValidation = new StoreCheckoutValidation(true, false);
                            missingTokenValidation.getCreditCardValidation().setCardNumber(false);
                            return Observable.error(new OrderCompletionError(StoreOrderCompletionType.PreconditionFailed,
                                    missingTokenValidation));
                        } else {
                            return Observable.just(null);
                        }
                    }
                }
            }).flatMap(new Func1<Void, Observable<Checkout>>() {
                @Override
                public Observable<Checkout> call(Void aVoid) {
                    return completeBuyCheckout(shopifyStoreCheckout);
                }
            }).flatMap(new Func1<Object, Observable<StoreCheckoutOrderResult>>() {
                @Override
                public Observable<StoreCheckoutOrderResult> call(Object buyCheckout) {

                    return getBuyCheckout(shopifyStoreCheckout.bCheckout.getToken());
                }
            });
    }

    private Observable<Checkout> completeBuyCheckout(final ShopifyStoreCheckout checkout) {
        return Observable.create(new Observable.OnSubscribe<Checkout>() {
            @Override
            public void call(final Subscriber<? super Checkout> subscriber) {
                // Uses the payment token stored on the checkout by the card step. Calling this
                // without that step would send a null token.
                buyClient.completeCheckout(checkout.getPaymentToken(), checkout.token(),
                    new Callback<Checkout>() {
                        @Override
                        public void failure(BuyClientError error) {
                            LogUtil.e("ShopifyStoreFront", error);
                            // SDK errors are turned into a Failed completion with the server's
                            // field errors, unlike the PreconditionFailed errors raised before
                            // completion.
                            subscriber.onError(new OrderCompletionError(StoreOrderCompletionType.Failed,
                                StoreCheckoutValidation.createFromErrorMap(error)));
                        }

                        @Override
                        public void success(Checkout completedCheckout) {
                            subscriber.onNext(completedCheckout);
                            subscriber.onCompleted();
                        }
                    });
            }
        });
    }

    private Observable<StoreCheckoutOrderResult> getBuyCheckout(final String checkoutToken) {
        return Observable.create(new Observable.OnSubscribe<StoreCheckoutOrderResult>() {
            @Override
            public void call(final Subscriber<? super StoreCheckoutOrderResult> subscriber) {
                buyClient.getCheckout(checkoutToken, new Callback<Checkout>() {
                    @Override
                    public void failure(BuyClientError error) {
                        LogUtil.e("ShopifyStoreFront", error);
                        subscriber.onError(error);
                    }

                    @Override
                    public void success(Checkout buyCheckout) {
                        // Every successfully fetched checkout is reported as Success with a valid
                        // validation, so getOrder does not check whether the order was actually
                        // completed.
                        ShopifyStoreCheckout storeCheckout = new ShopifyStoreCheckout(buyCheckout);
                        StoreCheckoutOrderResult orderResult =
                                new StoreCheckoutOrderResult(StoreOrderCompletionType.Success,
                                        StoreCheckoutValidation.createValid(), storeCheckout);
                        subscriber.onNext(orderResult);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /*
    Creates a remote checkout from the current shopping cart.
     */
    @Override
    public Observable<IStoreCheckout> createCheckout() {
        // The cart is read when createCheckout is called, not at subscription. Items added to the
        // cart in between are not part of the checkout.
        final Cart buyCart = shopifyCart.buyCart;
        final Checkout buyCheckout = new Checkout(buyCart);

        return Observable.create(new Observable.OnSubscribe<IStoreCheckout>() {
            @Override
            public void call(final Subscriber<? super IStoreCheckout> subscriber) {
                buyClient.createCheckout(buyCheckout, new Callback<Checkout>() {
                    @Override
                    public void failure(BuyClientError error) {
                        // Failures are not logged here, unlike most other remote calls; the
                        // server's field errors go to the subscriber inside a StoreCheckoutError.
                        subscriber.onError(new StoreCheckoutError(StoreCheckoutValidation.createFromErrorMap(error)));
                    }

                    @Override
                    public void success(Checkout checkout) {
                        IStoreCheckout storeCheckout = new ShopifyStoreCheckout(checkout);
                        subscriber.onNext(storeCheckout);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Sends the card already attached to the checkout and stores the returned payment token on the
     * checkout. It emits a valid result or fails with PreconditionFailed.
     */
    public Observable<StoreCheckoutValidation> refreshCurrentCreditCard(final ShopifyStoreCheckout checkout) {
        return Observable.create(new Observable.OnSubscribe<StoreCheckoutValidation>() {
            @Override
            public void call(final Subscriber<? super StoreCheckoutValidation> subscriber) {

                // The checkout's credit card must have been set beforehand, for example by
                // storeCreditCard, or reading buyCreditCard fails.
                buyClient.storeCreditCard(checkout.creditCard.buyCreditCard,
                    checkout.bCheckout, new Callback<PaymentToken>() {
                    @Override
                    public void failure(BuyClientError error) {
                        subscriber.onError(new OrderCompletionError(StoreOrderCompletionType.PreconditionFailed,
                                StoreCheckoutValidation.createFromErrorMap(error)));
                    }

                    @Override
                    public void success(PaymentToken token) {
                        checkout.setPaymentToken(token);
                        subscriber.onNext(StoreCheckoutValidation.createValid());
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public Observable<Void> storeCreditCard(final IStoreCheckout inCheckout, IStoreCreditCard creditCard, boolean updateCheckoutOnRemote) {
        // Cards from other store implementations are ignored and a null is emitted, so callers
        // cannot tell the card was skipped.
        if (creditCard instanceof ShopifyCreditCard) {

            final ShopifyCreditCard storeCC = (ShopifyCreditCard) creditCard;
            final ShopifyStoreCheckout internalCheckout = (ShopifyStoreCheckout) inCheckout;
            final Checkout finalCheckout = internalCheckout.bCheckout;
            // The card is attached to the local checkout before any remote call. It stays attached
            // even if the remote call fails.
            inCheckout.storeCreditCard(Optional.<IStoreCreditCard>fromNullable(storeCC));

            // The card is sent to the remote checkout only when asked for.
            if (updateCheckoutOnRemote) {
                return Observable.create(new Observable.OnSubscribe<Void>() {

                    @Override
                    public void call(final Subscriber<? super Void> subscriber) {
                        buyClient.storeCreditCard(storeCC.buyCreditCard, finalCheckout,
                                new Callback<PaymentToken>() {
                            @Override
                            public void failure(BuyClientError error) {
                                subscriber.onError(new StoreCheckoutError(StoreCheckoutValidation.createFromErrorMap(error)));
                            }

                            @Override
                            public void success(PaymentToken token) {
                                // With the token saved here, placeOrder's card step replaces it
                                // with a fresh token anyway.
                                internalCheckout.setPaymentToken(token);
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
            } else {
                return Observable.just(null);
            }
        }

        return Observable.just(null);
    }

    @Override
    public Observable<List<IStoreShippingType>> getShippingRates(final IStoreCheckout storeCheckout) {
        return Observable.create(new Observable.OnSubscribe<List<IStoreShippingType>>() {
            @Override
            public void call(final Subscriber<? super List<IStoreShippingType>> subscriber) {
                // The checkout must already exist remotely, since only its token is sent. Each SDK
                // rate is wrapped one to one, and an empty list stays empty.
                buyClient.getShippingRates(storeCheckout.token(), new Callback<List<ShippingRate>>() {
                    @Override
                    public void failure(BuyClientError error) {
                        subscriber.onError(error);
                    }

                    @Override
                    public void success(List<ShippingRate> shippingRates) {
                        List<IStoreShippingType> types = new ArrayList<>();
                        for (ShippingRate rate : shippingRates) {
                            types.add(new ShopifyShippingType(rate));
                        }

                        subscriber.onNext(types);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public Observable<IStoreCheckout> updateRemoteShippingAddress(IStoreCheckout checkout) {
        // A missing checkout is reported as an invalid first address line instead of a
        // NullPointerException, so the UI can flag the address form.
        if (checkout == null) {
            StoreCheckoutValidation validation = StoreCheckoutValidation.createValid();

            validation.getShippingAddressValidation().setAddress1(false);
            return Observable.error(new StoreCheckoutError(validation));
        }
        // Any chosen shipping type is dropped before the update is sent. After an address change a
        // shipping type has to be chosen again, for example from getShippingRates.
        if (checkout.shippingType().isPresent()) {
            checkout.storeShippingType(Optional.<IStoreShippingType>absent());
        }
        return updateCheckout(checkout);
    }

    @Override
    public Observable<IStoreCheckout> updateRemoteShippingType(IStoreCheckout checkout) {
        return updateCheckout(checkout);
    }

    @Override
    public Observable<IStoreCheckout> updateCheckout(IStoreCheckout inCheckout) {

        // The same wrapper object is updated in place and emitted, so anyone holding a reference
        // to it sees the server's values after success.
        final ShopifyStoreCheckout sCheckout = (ShopifyStoreCheckout) inCheckout;

        return Observable.create(new Observable.OnSubscribe<IStoreCheckout>() {
            @Override
            public void call(final Subscriber<? super IStoreCheckout> subscriber) {
                buyClient.updateCheckout(sCheckout.bCheckout, new Callback<Checkout>() {
                    @Override
                    public void failure(BuyClientError error) {
                        LogUtil.e("ShopifyStoreFront", error);
                        subscriber.onError(new StoreCheckoutError(StoreCheckoutValidation.createFromErrorMap(error)));
                    }

                    @Override
                    public void success(Checkout checkout) {
                        // The server's copy is merged into the wrapper only on success. On
                        // failure, local edits such as a discount code stay unsynced.
                        sCheckout.updateCheckout(checkout);
                        subscriber.onNext(sCheckout);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }
}
