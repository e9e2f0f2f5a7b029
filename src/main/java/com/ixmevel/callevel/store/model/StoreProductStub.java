/*
 * Builds a partial product from a JSON object and answers the product interface from those few
 * fields. Everything else gets a fixed empty or absent answer. The constructor is private, so
 * deserialize is the only way to get an instance. Each field keeps its default when its key is
 * missing. Variants, sizes, widths and the description are never filled, so callers always get
 * empty lists, an empty string or absent for them.
 */
package com.ixmevel.callevel.store.model;

import com.ixmevel.callevel.store.interfaces.IStoreProduct;
import com.ixmevel.callevel.store.interfaces.IStoreProductVariant;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class StoreProductStub implements IStoreProduct {

    /**
     * These defaults stay in place for any key the JSON lacks, because deserialize only overwrites
     * a field when its key is present.
     */
    private String productId = "";
    private String name = "";
    private String collectionId = "";
    private String highlightedImage = "";
    private String handle = "";
    private List<StoreProductColor> hexColors = new ArrayList<>();
    private Double price = 0.0;
    private StoreProductStub() {}

    /**
     * Copies each recognised key into a new instance and ignores any other key. Because
     * getAsString is used, each value must be a JSON primitive.
     */
    public static StoreProductStub deserialize(final JsonObject data) {
        StoreProductStub deserialized = new StoreProductStub();

        if(data.has("productId")) {
            deserialized.productId = data.get("productId").getAsString();
        }

        if(data.has("name")) {
            deserialized.name = data.get("name").getAsString();
        }

        if(data.has("collectionId")) {
            deserialized.collectionId = data.get("collectionId").getAsString();
        }

        if(data.has("handle")) {
            deserialized.handle = data.get("handle").getAsString();
        }

        if(data.has("highlightedImage")) {
            deserialized.highlightedImage = data.get("highlightedImage").getAsString();
        }

        if(data.has("hexColors")) {
            // The TypeToken keeps the List<String> generic type past erasure so Gson can parse the
            // JSON array. Each string then becomes one StoreProductColor, in array order.
            final Type jsonArrayStringType = new TypeToken<List<String>>() {}.getType();
            List<String> hexStrings = new Gson().fromJson(data.get("hexColors"), jsonArrayStringType);
            List<StoreProductColor> colors = new ArrayList<StoreProductColor>();
            for (String hex : hexStrings) {
                colors.add(new StoreProductColor(hex));
            }
            deserialized.hexColors = colors;
        }

        if(data.has("price")) {
            // Price is read as text and parsed, so both 12.5 and "12.5" give 12.5. Text that is
            // not a number makes Double.valueOf throw NumberFormatException.
            deserialized.price = Double.valueOf(data.get("price").getAsString());
        }

        return deserialized;
    }

    @Override
    public List<StoreProductColor> getColors() {
        return this.hexColors;
    }

    @Override
    public String getHandle() {
        return this.handle;
    }

    @Override
    public Optional<Double> getPrice() {
        // Neither the 0.0 default nor Double.valueOf leaves price null, so this is present, and
        // holds 0.0 when the JSON had no price.
        return Optional.fromNullable(price);
    }

    @Override
    public Optional<? extends IStoreProduct> getProductForVariant(IStoreProductVariant storeProductVariant) {
        return Optional.absent();
    }

    @Override
    public List<StoreProductSize> getSizes(Optional<StoreProductColor> optional, Optional<StoreProductWidth> optional1) {
        return new ArrayList<>();
    }

    @Override
    public List<StoreProductWidth> getWidths(Optional<StoreProductColor> optional, Optional<StoreProductSize> optional1) {
        return new ArrayList<>();
    }

    @Override
    public Optional<URI> highlightedImage() {
        // Only text that fails URI syntax, such as a string with a space in it, is logged and
        // gives absent. Any parseable string, relative ones included, comes back present.
        Optional<URI> uri;

        try {
            uri = Optional.of(new URI(highlightedImage));
        } catch (URISyntaxException e) {
            LogUtil.e("Error creating URI from url", highlightedImage);
            uri = Optional.absent();
        }

        return uri;
    }

    @Override
    public String htmlDescription() {
        return "";
    }

    @Override
    public boolean isUnreleased() {
        return false;
    }

    @Override
    public String name() {
        return this.name;
    }

    @Override
    public Optional<String> productCollectionId() {
        // collectionId defaults to an empty string rather than null, so this Optional is present
        // even when the JSON had no collectionId.
        return Optional.fromNullable(collectionId);
    }

    @Override
    public String productId() {
        return this.productId;
    }

    @Override
    public List<? extends IStoreProductVariant> variants() {
        return new ArrayList<>();
    }
}
