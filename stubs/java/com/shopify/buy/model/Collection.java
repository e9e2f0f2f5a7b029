// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.model;

/** A collection of products. */
public class Collection {

    /** How the products of a collection are ordered. */
    public enum SortOrder {
        COLLECTION_DEFAULT
    }

    private Long collectionId;
    private String title;
    private String imageUrl;

    public Long getCollectionId() { return collectionId; }
    public String getTitle() { return title; }
    public String getImageUrl() { return imageUrl; }
}
