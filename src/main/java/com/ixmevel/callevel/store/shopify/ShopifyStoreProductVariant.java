/*
 * Wraps one Buy product variant, holding its image URIs and the size, width and colour read from
 * its option values. One constructor filters the Buy product's images down to those shared by all
 * variants or tied to this variant. The other takes a ready-made URI list. Both set images before
 * parsing options, because a colour is only recorded when an image exists to serve as its
 * thumbnail. Equality and hashing rest on the SKU.
 */
package com.ixmevel.callevel.store.shopify;

import com.ixmevel.callevel.store.interfaces.IStoreProductVariant;
import com.ixmevel.callevel.store.model.StoreProductColor;
import com.ixmevel.callevel.store.model.StoreProductSize;
import com.ixmevel.callevel.store.model.StoreProductWidth;
import com.google.common.base.Optional;
import com.shopify.buy.model.Image;
import com.shopify.buy.model.OptionValue;
import com.shopify.buy.model.ProductVariant;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ShopifyStoreProductVariant implements IStoreProductVariant {

    private ProductVariant productVariant;
    private List<URI> images;
    private Optional<StoreProductColor> color = Optional.absent();
    private Optional<StoreProductSize> size = Optional.absent();
    private Optional<StoreProductWidth> width = Optional.absent();

    public ShopifyStoreProductVariant(ProductVariant variant, List<Image> images){
        this.productVariant = variant;
        this.images = new ArrayList<>();

        // An image with no variant ids is shared by all variants; otherwise it is kept only when
        // it lists this variant's id. Duplicate URIs are kept once.
        for(Image image : images){
            boolean validImage = image.getVariantIds().size() == 0 || image.getVariantIds().contains(this.productVariant.getId());

            try {
                if(validImage){
                    URI imageURI = new URI(image.getSrc());

                    if(!this.images.contains(imageURI)) {
                        this.images.add(imageURI);
                    }
                }
            } catch (URISyntaxException e) {
                //just don't add the url
            }
        }

        setupVariantOptions();
    }

    /**
     * The given list is stored as passed, not copied, and then used for the colour thumbnail.
     */
    public ShopifyStoreProductVariant(List<URI> images, ProductVariant variant){
        this.productVariant = variant;
        this.images = images;

        setupVariantOptions();
    }

    private void setupVariantOptions(){
        // Option names are matched exactly and case-sensitively; any other option name is ignored,
        // and a later option with the same name replaces an earlier one.
        for (OptionValue optionValue : this.productVariant.getOptionValues()){
            if(optionValue.getName().equals("Size")) {
                this.size = Optional.of(new StoreProductSize(optionValue.getValue()));
            }

            if(optionValue.getName().equals("Width")) {
                this.width = Optional.of(new StoreProductWidth(optionValue.getValue()));
            }

            if(optionValue.getName().equals("Color")) {
                // A colour option on a variant with no images leaves color absent, so that colour
                // also never reaches the product's colour list.
                Optional<URI> thumbnailImage = this.images.size() == 0 ? Optional.<URI>absent() : Optional.of(this.images.get(0));

                if(thumbnailImage.isPresent()) {
                    this.color = Optional.of(new StoreProductColor(optionValue.getValue(), thumbnailImage));
                }
            }
        }
    }

    public String buyParentProductId(){
        // Returns the parent product id as a decimal string; ShopifyStoreProduct.productId builds
        // the same form through String.valueOf.
        return new Long(productVariant.getProductId()).toString();
    }

    @Override
    public boolean equals(Object prod){
        // Requires the exact class and compares SKUs, so two variants with the same SKU are equal
        // even if they belong to different products.
        if(prod != null && prod.getClass().equals(ShopifyStoreProductVariant.class)){
            return (((ShopifyStoreProductVariant)prod).sku().equals(this.sku()));
        }else {
            return false;
        }
    }

    @Override
    public int hashCode(){
        String sku = this.sku();
        // A null SKU hashes to 0.
        return sku == null ? 0 : sku.hashCode();
    }

    public ProductVariant getBuyVariant() {
        return productVariant;
    }

    @Override
    public String getVariantId() {
        return productVariant.getId().toString();
    }

    @Override
    public Optional<List<URI>> imageUrls() {
        // Always present, though the list may be empty when no image matched this variant.
        return Optional.of(this.images);
    }

    @Override
    public boolean isAvailable() {
        return productVariant.isAvailable();
    }

    @Override
    public Double price() {
        return Double.valueOf(productVariant.getPrice());
    }

    @Override
    public Optional<StoreProductColor> productColor() {
        return this.color;
    }

    @Override
    public String productName() {
        return productVariant.getProductTitle();
    }

    @Override
    public Optional<StoreProductSize> productSize() {
        return size;
    }

    @Override
    public Optional<StoreProductWidth> productWidth() {
        return width;
    }

    @Override
    public String sku() {
        return productVariant.getSku();
    }
}
