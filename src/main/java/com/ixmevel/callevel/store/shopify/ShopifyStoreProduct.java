/*
 * Wraps a Shopify Buy product as a store product, turning each of its variants into a
 * ShopifyStoreProductVariant and collecting the distinct colours those variants carry. The
 * constructor builds variants from the Buy product's own images. A later call to
 * setShopifyStoreMetafields can rebuild them from generated image URLs when a
 * "mobile_image"/"count" metafield is above zero. The metafield list also answers collection-id
 * and release-date queries. Sizes and widths are not stored; they are worked out on each call from
 * the variants that StoreManager.filterVariants keeps.
 */
package com.ixmevel.callevel.store.shopify;

import com.ixmevel.callevel.store.interfaces.IStoreProduct;
import com.ixmevel.callevel.store.interfaces.IStoreProductVariant;
import com.ixmevel.callevel.store.model.StoreCountry;
import com.ixmevel.callevel.store.model.StoreManager;
import com.ixmevel.callevel.store.model.StoreProductColor;
import com.ixmevel.callevel.store.model.StoreProductSize;
import com.ixmevel.callevel.store.model.StoreProductWidth;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.shopify.buy.model.Product;
import com.shopify.buy.model.ProductVariant;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ShopifyStoreProduct implements IStoreProduct {
    private static String TAG = ShopifyStoreProduct.class.getSimpleName();
    private static String METAFIELD_PROD_COLLECTION_NAMESPACE = "product_collection";
    private static String METAFIELD_COLLECTION_ID_KEY = "collection_id";
    private static String METAFIELD_RELEASE_DATE = "release_date";
    private static String METAFIELD_TIME = "time";

    private Optional<List<ShopifyStoreMetafield>> shopifyStoreMetafields = Optional.absent();
    private Optional<String> collectionId = Optional.absent();
    private Set<String> shopifyTags = new HashSet<>();
    private List<ShopifyStoreProductVariant> productVariants;
    private List<StoreProductColor> colors;
    public Product buyProduct;

    public ShopifyStoreProduct(Product product, boolean hasSecondImageLabel){
        this.buyProduct = product;
        // A count of zero makes every variant take its images from the Buy product's image list;
        // custom image URLs can only be added later through setShopifyStoreMetafields.
        inititializeProductProperties(0, hasSecondImageLabel);
    }

    /**
     * Picks the image host from the store type held by StoreManager; any store type other than the
     * two handled leaves the result as an empty string.
     */
    private String baseImageUrl(){
        String urlString = "";

        switch(StoreManager.getInstance().getStoreType()){
            case Production:
                urlString = "https://static-store.example/production/product";
                break;
            case Development:
                urlString = "https://static-store-staging.example/product";
                break;
        }
        return urlString;
    }

    /**
     * Rebuilds productVariants, colors and shopifyTags from buyProduct in one pass, replacing
     * whatever an earlier call produced.
     */
    private void inititializeProductProperties(int customImageCount, boolean hasSecondImageLabel){
        List<ShopifyStoreProductVariant> shopifyStoreProductVariants =  new ArrayList<>();
        List<StoreProductColor> storeProductColors = new ArrayList<>();
        String baseImageUrls = baseImageUrl();

        for(ProductVariant variant : buyProduct.getVariants()){
            try {
                ShopifyStoreProductVariant storeVar;

                // With a custom count, each variant gets generated URLs numbered 0 to count-1
                // instead of the Buy images; for count 2 and hasSecondImageLabel true, variant 3
                // of product 7 gets base/7/3/mobile/0.jpg and base/7/3/mobile/1.jpg, while false
                // drops the variant id, so every variant shares the same URLs.
                if(customImageCount > 0){
                    List<URI> imageURIs = new ArrayList<>();

                    for(int i = 0; i < customImageCount; i++){
                        String urlString = "";
                        if(hasSecondImageLabel) {
                            urlString = baseImageUrls + "/" + productId() + "/" + variant.getId() + "/mobile/" + i + ".jpg";
                            imageURIs.add(new URI(urlString));
                        } else {
                            urlString = baseImageUrls + "/" + productId() + "/mobile/" + i + ".jpg";
                            imageURIs.add(new URI(urlString));
                        }
                    }

                    storeVar = new ShopifyStoreProductVariant(imageURIs, variant);
                } else {
                    storeVar = new ShopifyStoreProductVariant(variant, buyProduct.getImages());
                }

                shopifyStoreProductVariants.add(storeVar);

                // Keeps the first occurrence of each colour, judged by StoreProductColor.equals,
                // so colours stay in variant order with no duplicates.
                if (storeVar.productColor().isPresent() && !storeProductColors.contains(storeVar.productColor().get())) {
                    storeProductColors.add(storeVar.productColor().get());
                }
            } catch (Exception e){
                LogUtil.e(TAG, e);
            }
        }

        colors = storeProductColors;
        productVariants = shopifyStoreProductVariants;
        // Overwrites the field's initial empty set, so the tag-based country lookups below read
        // the Buy product's tags.
        shopifyTags = buyProduct.getTags();
    }

    public Optional<List<StoreCountry>> availableCountries() {
        return ShopifyStoreFront.parseTagsForCountry(shopifyTags, "allow_shipping_in--");
    }

    /**
     * Returns the value of the first "mobile_image"/"count" metafield, or 0 when there are no
     * metafields or none match; a non-numeric value throws NumberFormatException out of
     * Integer.valueOf.
     */
    public int customImageCount(){
        int count = 0;

        if(shopifyStoreMetafields.isPresent()){
            for(ShopifyStoreMetafield metafield : shopifyStoreMetafields.get()){
                if(metafield.getNamespace().equals("mobile_image") && metafield.getKey().equals("count")){
                    count = Integer.valueOf(metafield.getValue());
                    break;
                }
            }
        }

        return count;
    }

    @Override
    public boolean equals(Object prod){
        // Requires the exact class, so subclasses are never equal; equality rests only on
        // productId, which matches hashCode below.
        if(prod != null && prod.getClass().equals(ShopifyStoreProduct.class)){
            return (((ShopifyStoreProduct)prod).productId().equals(this.productId()));
        }else{
            return false;
        }
    }

    /**
     * Caches the first matching metafield value in collectionId; once found, later calls return it
     * even if setShopifyStoreMetafields supplies a different list.
     */
    public Optional<String> getCollectionId() {
        if(!this.collectionId.isPresent() && shopifyStoreMetafields.isPresent()){
            for(ShopifyStoreMetafield metafield : shopifyStoreMetafields.get()){
                if(metafield.getNamespace().equals(METAFIELD_PROD_COLLECTION_NAMESPACE) && metafield.getKey().equals(METAFIELD_COLLECTION_ID_KEY)){
                    collectionId = Optional.of(metafield.getValue());
                    break;
                }
            }
        }

        return collectionId;
    }

    @Override
    public List<StoreProductColor> getColors() {
        return this.colors;
    }

    @Override
    public List<StoreProductSize> getSizes(Optional<StoreProductColor> color, Optional<StoreProductWidth> width) {
        // Size is passed as absent so the choices are narrowed only by colour and width, not by a
        // size already chosen.
        List<IStoreProductVariant> variants = StoreManager.filterVariants(this,color, Optional.<StoreProductSize>absent(), width);
        List<StoreProductSize> sizes = new ArrayList<>();

        if(variants.size() > 0) {
            for (IStoreProductVariant variant : variants) {
                // Collects each distinct size once, in the order variants yield them.
                if (variant.productSize().isPresent() && !sizes.contains(variant.productSize().get())) {
                    sizes.add(variant.productSize().get());
                }
            }
        }

        return sizes;
    }

    @Override
    public List<StoreProductWidth> getWidths(Optional<StoreProductColor> color, Optional<StoreProductSize> size) {
        // Size is passed through while width is absent, so the widths listed are those still
        // possible for the chosen colour and size.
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
    public int hashCode() {
        return productId().hashCode();
    }

    @Override
    public Optional<URI> highlightedImage() {
        // Returns the first image of the first variant that has any image; variants with empty
        // image lists are skipped.
        if(!this.variants().isEmpty()) {
            for (IStoreProductVariant v : this.variants()) {
                if (v.imageUrls().isPresent() && !v.imageUrls().get().isEmpty()) {
                    return Optional.of(v.imageUrls().get().get(0));
                }
            }
        }

        return Optional.absent();
    }

    @Override
    public String getHandle() {
        // String.valueOf turns a null handle into the text "null" rather than returning null.
        return String.valueOf(buyProduct.getHandle());
    }

    @Override
    public String htmlDescription() {
        return buyProduct.getBodyHtml();
    }

    @Override
    public boolean isUnreleased() {
        boolean isUnreleased = false;
        if(shopifyStoreMetafields.isPresent()){
            for(ShopifyStoreMetafield metafield : shopifyStoreMetafields.get()){
                // Long.decode reads the value as epoch milliseconds and also accepts hex or octal
                // prefixes; a non-numeric value throws NumberFormatException. Only the first
                // matching metafield is checked, and a product with no such metafield counts as
                // released.
                if(metafield.getNamespace().equals(ShopifyStoreProduct.METAFIELD_RELEASE_DATE) && metafield.getKey().equals(ShopifyStoreProduct.METAFIELD_TIME)){
                    Date releaseDate = new Date(Long.decode(metafield.getValue()));
                    Date now = new Date();

                    isUnreleased = releaseDate.after(now);
                    break;
                }
            }
        }

        return isUnreleased;
    }

    @Override
    public String name() {
        return buyProduct.getTitle();
    }

    /**
     * Unlike getCollectionId, this searches the current metafields on every call and caches
     * nothing.
     */
    @Override
    public Optional<String> productCollectionId() {
        if(shopifyStoreMetafields.isPresent()){
            for(ShopifyStoreMetafield metafield : shopifyStoreMetafields.get()){
                if(metafield.getNamespace().equals(ShopifyStoreProduct.METAFIELD_PROD_COLLECTION_NAMESPACE) && metafield.getKey().equals(ShopifyStoreProduct.METAFIELD_COLLECTION_ID_KEY)){
                    return Optional.fromNullable(metafield.getValue());
                }
            }
        }

        return Optional.absent();
    }

    @Override
    public String productId() {
        return String.valueOf(buyProduct.getProductId());
    }


    public String productType(){
        return this.buyProduct.getProductType();
    }

    /**
     * A null list becomes absent. Variants are rebuilt only when the custom image count is above
     * zero; otherwise the ones built from Buy images remain.
     */
    public void setShopifyStoreMetafields(List<ShopifyStoreMetafield> metafields, boolean hasSecondImageLabel){
        this.shopifyStoreMetafields = Optional.fromNullable(metafields);
        int customImageCount = customImageCount();

        if(customImageCount > 0){
            inititializeProductProperties(customImageCount, hasSecondImageLabel);
        }
    }

    public Optional<List<StoreCountry>> unavailableCountries() {
        return ShopifyStoreFront.parseTagsForCountry(shopifyTags, "disallow_shipping_in--");
    }

    @Override
    public List<? extends IStoreProductVariant> variants() {
        return productVariants;
    }

    /**
     * The product's price is the price of its first variant; with no variants the result is
     * absent.
     */
    @Override
    public Optional<Double> getPrice() {
        Iterator<? extends IStoreProductVariant> iterator = variants().iterator();
        if(iterator.hasNext()){
            return Optional.fromNullable(iterator.next().price());
        }else{
            return Optional.absent();
        }
    }

    @Override
    public Optional<? extends IStoreProduct> getProductForVariant(IStoreProductVariant productVariant) {
        // Matches on product title, not on id, so any variant whose product title equals this name
        // is treated as belonging here.
        if(productVariant.productName().equals(this.name())){
            return Optional.of(this);
        }else{
            return Optional.absent();
        }
    }
}
