package com.ixmevel.callevel.store.model;

/**
 * A product's width option as the store names it. Equal when the names are equal.
 */
public final class StoreProductWidth {
    final String name;

    public StoreProductWidth(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StoreProductWidth && ((StoreProductWidth) other).name.equals(this.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
