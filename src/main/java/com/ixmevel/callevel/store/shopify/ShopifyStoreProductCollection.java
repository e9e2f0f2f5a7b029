/*
 * Presents several ShopifyStoreProduct objects as one store product identified by a collection id.
 * The constructor flattens every member's variants into one list and gathers their distinct
 * colours. Name, handle, description and release state come from the first member, with "" or
 * false when the list is empty. Size and width choices are computed across all members through
 * StoreManager.filterVariants. getProductForVariant maps a variant back to its member product by
 * title.
 */
package com.ixmevel.callevel.store.shopify;

import com.ixmevel.callevel.store.interfaces.IStoreProduct;
import com.ixmevel.callevel.store.interfaces.IStoreProductVariant;
import com.ixmevel.callevel.store.model.StoreManager;
import com.ixmevel.callevel.store.model.StoreProductColor;
import com.ixmevel.callevel.store.model.StoreProductSize;
import com.ixmevel.callevel.store.model.StoreProductWidth;
import com.google.common.base.Optional;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ShopifyStoreProductCollection implements IStoreProduct {

    private Set<String> shopifyTags = new HashSet<>();
    private List<StoreProductColor> colors;
    private List<ShopifyStoreProductVariant> productVariants;
    private List<ShopifyStoreProduct> shopifyStoreProducts;
    private String collectionId;

    /**
     * The product list is kept as passed in; colors and variants are computed once here, so
     * products added to that list afterwards are not reflected in them.
     */
    public ShopifyStoreProductCollection(List<ShopifyStoreProduct> products, String collectionId){
        this.collectionId = collectionId;
        this.shopifyStoreProducts = products;

        List<ShopifyStoreProductVariant> shopifyStoreProductVariants =  new ArrayList<ShopifyStoreProductVariant>();
        List<StoreProductColor> storeProductColors = new ArrayList<>();

        for(ShopifyStoreProduct product : this.shopifyStoreProducts){
            for(IStoreProductVariant variant : product.variants()){
                // The cast holds for variants coming from ShopifyStoreProduct, whose variants()
                // list holds only ShopifyStoreProductVariant objects.
                shopifyStoreProductVariants.add((ShopifyStoreProductVariant)variant);

                // Colours are merged across all member products, keeping the first occurrence of
                // each by StoreProductColor.equals.
                if(variant.productColor().isPresent() && !storeProductColors.contains(variant.productColor().get())) {
                    storeProductColors.add(variant.productColor().get());
                }
            }
        }

        colors = storeProductColors;
        productVariants = shopifyStoreProductVariants;
    }

    @Override
    public List<StoreProductColor> getColors() {
        return colors;
    }

    @Override
    public String getHandle() {
        return shopifyStoreProducts.size() > 0 ? shopifyStoreProducts.get(0).getHandle() : "";
    }

    @Override
    public List<StoreProductSize> getSizes(Optional<StoreProductColor> color, Optional<StoreProductWidth> width) {
        // Runs the filter over the merged variant list, so sizes from every member product are
        // offered; size is absent so it does not narrow its own choices.
        List<IStoreProductVariant> variants = StoreManager.filterVariants(this,color, Optional.<StoreProductSize>absent(), width);
        List<StoreProductSize> sizes = new ArrayList<>();

        if(variants.size() > 0) {
            for (IStoreProductVariant variant : variants) {
                if (variant.productSize().isPresent() && !sizes.contains(variant.productSize().get())) {
                    sizes.add(variant.productSize().get());
                }
            }
        }

        return sizes;
    }

    @Override
    public List<StoreProductWidth> getWidths(Optional<StoreProductColor> color, Optional<StoreProductSize> size) {
        // The same merged filter, narrowed by colour and size, yielding each distinct width once.
        List<IStoreProductVariant> variants = StoreManager.filterVariants(this,color, size, Optional.<StoreProductWidth>absent());
        List<StoreProductWidth> widths = new ArrayList<>();

        if(variants.size() > 0) {
            for (IStoreProductVariant variant : variants) {
                if (variant.productWidth().isPresent() && !widths.contains(variant.productWidth().get())) {
                    widths.add(variant.productWidth().get());
                }
            }
        }

        return widths;
    }

    @Override
    public Optional<URI> highlightedImage() {
        // Scans variants in member order, so the image normally comes from the first member that
        // has a variant with at least one image.
        if(!this.variants().isEmpty()){
            for(IStoreProductVariant v : this.variants()){
                if(v.imageUrls().isPresent() && !v.imageUrls().get().isEmpty()) {
                    return Optional.of(v.imageUrls().get().get(0));
                }
            }
        }

        return Optional.absent();
    }

    @Override
    public String htmlDescription() {
        return shopifyStoreProducts.size() > 0 ? shopifyStoreProducts.get(0).htmlDescription() : "";
    }

    @Override
    public boolean isUnreleased() {
        // An empty collection counts as released; otherwise the first member's release date
        // decides for the whole collection.
        return !shopifyStoreProducts.isEmpty() ? shopifyStoreProducts.get(0).isUnreleased() : false;
    }

    @Override
    public String name() {
        return shopifyStoreProducts.size() > 0 ? shopifyStoreProducts.get(0).name() : "";
    }

    /**
     * Optional.of rejects null, so this needs the collection id given to the constructor to be
     * non-null.
     */
    @Override
    public Optional<String> productCollectionId() {
        return Optional.of(productId());
    }

    @Override
    public String productId() {
        return collectionId;
    }

    @Override
    public List<? extends IStoreProductVariant> variants() {
        return productVariants;
    }


    @Override
    public Optional<Double> getPrice() {
        // The collection's price is the first variant of the first member that has variants; with
        // none it is absent.
        Iterator<? extends IStoreProductVariant> iterator = variants().iterator();
        if(iterator.hasNext()){
            return Optional.fromNullable(iterator.next().price());
        }else{
            return Optional.absent();
        }
    }

    @Override
    public Optional<? extends IStoreProduct> getProductForVariant(IStoreProductVariant productVariant) {
        // Returns the first member whose title equals the variant's product title; if two members
        // share a title, the earlier one wins.
        for(ShopifyStoreProduct shopifyStoreProduct : shopifyStoreProducts){
            if(productVariant.productName().equals(shopifyStoreProduct.name())){
                return Optional.of(shopifyStoreProduct);
            }
        }

        return Optional.absent();
    }
}
