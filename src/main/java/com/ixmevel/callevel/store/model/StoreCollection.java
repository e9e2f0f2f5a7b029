/*
 * Immutable catalog collection identified by an id and a title, with an optional hero image URL
 * held as a plain string.
 */
package com.ixmevel.callevel.store.model;

import com.google.common.base.Optional;

public class StoreCollection {
    /**
     * The fields are package-private, so classes in the model package can read them directly.
     */
    final String collectionId;
    final Optional<String> heroImageUrl;
    final String collectionTitle;

    public StoreCollection(String collectionId, Optional<String> heroImageUrl, String collectionTitle) {
        this.collectionId = collectionId;
        this.heroImageUrl = heroImageUrl;
        this.collectionTitle = collectionTitle;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getCollectionTitle() {
        return collectionTitle;
    }
}
