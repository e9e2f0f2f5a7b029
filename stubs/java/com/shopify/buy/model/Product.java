// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A product of the shop with its variants, images and tags. */
public class Product {

    private Long productId;
    private String title;
    private String handle;
    private String bodyHtml;
    private String productType;
    private Set<String> tags = new HashSet<>();
    private List<ProductVariant> variants = new ArrayList<>();
    private List<Image> images = new ArrayList<>();

    public Long getProductId() { return productId; }
    public String getTitle() { return title; }
    public String getHandle() { return handle; }
    public String getBodyHtml() { return bodyHtml; }
    public String getProductType() { return productType; }
    public Set<String> getTags() { return tags; }
    public List<ProductVariant> getVariants() { return variants; }
    public List<Image> getImages() { return images; }
}
