package com.ixmevel.callevel.store.model;

/**
 * A product's size option as the store names it. Equal when the names are equal.
 */
public final class StoreProductSize {
    final String name;

    public StoreProductSize(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StoreProductSize && ((StoreProductSize) other).name.equals(this.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
