// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.model;

import java.util.ArrayList;
import java.util.List;

/** A product image; an empty variant id list means it shows every variant. */
public class Image {

    private String src;
    private List<Long> variantIds = new ArrayList<>();

    public String getSrc() { return src; }
    public List<Long> getVariantIds() { return variantIds; }
}
