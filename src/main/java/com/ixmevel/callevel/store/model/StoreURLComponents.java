/*
 * Splits a store URL into its store type, product, collection and discount ids, and its UTM
 * campaign, medium and source, each held as an Optional. The URL constructor first asks StoreType
 * to classify the URL. A NotAStore result leaves every value absent; otherwise query parameters
 * and path text are read. componentsFromString wraps that constructor and turns a malformed string
 * into the same all-absent NotAStore result. All fields are final, so an instance never changes
 * after construction.
 */
package com.ixmevel.callevel.store.model;

import android.net.Uri;
import android.net.UrlQuerySanitizer;

import com.ixmevel.callevel.store.enums.StoreType;
import com.google.common.base.Optional;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * This class provides a way to create an object that will conveniently parse out path
 * elements of common store URL formats. The useful values can then be accessed through getter
 * methods, or their presence or absence can be checked by calling getStoreType()
 * and matching on one of the provided enum cases
 */

public class StoreURLComponents {
    /**
     * When built from a URL or a string, a NotAStore type always comes with every Optional absent.
     */
    private final StoreType storeType;
    private final Optional<String> productId;
    private final Optional<String> discountId;
    private final Optional<String> mensProductId;
    private final Optional<String> womensProductId;
    private final Optional<String> collectionId;

    private final Optional<String> campaign;
    private final Optional<String> medium;
    private final Optional<String> source;

    /**
     * Stores the given values unchanged, with no check that they agree with storeType.
     */
    public StoreURLComponents(StoreType storeType,
                              Optional<String> productId,
                              Optional<String> discountId,
                              Optional<String> mensProductId,
                              Optional<String> womensProductId,
                              Optional<String> collectionId,
                              Optional<String> campaign,
                              Optional<String> medium,
                              Optional<String> source) {
        this.storeType = storeType;
        this.productId = productId;
        this.discountId = discountId;
        this.mensProductId = mensProductId;
        this.womensProductId = womensProductId;
        this.collectionId = collectionId;
        this.campaign = campaign;
        this.medium = medium;
        this.source = source;
    }

    public StoreURLComponents(URL url) {
        storeType = StoreType.storeTypeForUrl(Optional.of(url));
        // The early return skips all parsing. Java still requires every final field to be assigned
        // on this path, hence the explicit absents.
        if (storeType == StoreType.NotAStore) {
            productId = Optional.absent();
            discountId = Optional.absent();
            mensProductId = Optional.absent();
            womensProductId = Optional.absent();
            collectionId = Optional.absent();

            campaign = Optional.absent();
            medium = Optional.absent();
            source = Optional.absent();

            return;
        }

        final UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url.toString());
        final List<UrlQuerySanitizer.ParameterValuePair> keyValuePairs = sanitizer.getParameterList();

        String discountIdString = null;
        String mensProductIdString = null;
        String womensProductIdString = null;

        String campaignString = null;
        String mediumString = null;
        String sourceString = null;
        // Names match exactly and case-sensitively, and other parameters fall through the switch.
        // If a name repeats, the later value overwrites the earlier one, so
        // ?utm_source=a&utm_source=b gives source "b".
        for (UrlQuerySanitizer.ParameterValuePair pair : keyValuePairs) {
            switch (pair.mParameter) {
                case "discountId":
                    discountIdString = pair.mValue;
                    break;
                case "mProductId":
                    mensProductIdString = pair.mValue;
                    break;
                case "wProductId":
                    womensProductIdString = pair.mValue;
                    break;
                case "utm_campaign":
                    campaignString = pair.mValue;
                    break;
                case "utm_source":
                    sourceString = pair.mValue;
                    break;
                case "utm_medium":
                    mediumString = pair.mValue;
                    break;
            }
        }

        Uri uri = Uri.parse(url.toString());

        String productIdString = null;
        // The test is a substring match on the whole path, and the id is the last segment, not
        // necessarily the one after "products". For example, /products/shoe gives "shoe".
        if (url.getPath().contains("products")) {
            productIdString = uri.getLastPathSegment();
        }

        Optional<String> collectionIdString;
        // Unlike productId, this takes the raw text after the last slash, so /collections/ gives a
        // present empty string. Both checks can match one path: /collections/summer/products/shoe
        // gives productId "shoe" and collectionId "shoe".
        if(url.getPath().contains("collections")) {
            collectionIdString = Optional.of(url.getPath().substring( url.getPath().lastIndexOf("/") + 1 ));
        } else {
            collectionIdString = Optional.absent();
        }

        // Strings left null because their parameter or path part never appeared become absent
        // here.
        productId = Optional.fromNullable(productIdString);
        discountId = Optional.fromNullable(discountIdString);
        mensProductId = Optional.fromNullable(mensProductIdString);
        womensProductId = Optional.fromNullable(womensProductIdString);
        collectionId = collectionIdString;

        campaign = Optional.fromNullable(campaignString);
        medium = Optional.fromNullable(mediumString);
        source = Optional.fromNullable(sourceString);
    }

    /**
     * new URL rejects a string with no known protocol, such as a bare word. That case yields the
     * NotAStore object with every value absent instead of an exception.
     */
    public static StoreURLComponents componentsFromString(String urlString) {
        StoreURLComponents components;

        try {
            URL url = new URL(urlString);
            components = new StoreURLComponents(url);
        } catch (MalformedURLException e) {
            components = new StoreURLComponents(StoreType.NotAStore, Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent());
        }

        return components;
    }

    public Optional<String> getCampaign() {
        return this.campaign;
    }

    public Optional<String> getCollectionId() {
        return this.collectionId;
    }

    public Optional<String> getDiscountId() {
        return this.discountId;
    }

    public Optional<String> getMedium() {
        return this.medium;
    }

    public Optional<String> getMensProductId() {
        return this.mensProductId;
    }

    public Optional<String> getProductId() {
        return this.productId;
    }

    public Optional<String> getSource() {
        return this.source;
    }

    public StoreType getStoreType() {
        return this.storeType;
    }

    public Optional<String> getWomensProductId() {
        return this.womensProductId;
    }
}
