/*
 * Immutable product color, given either by name with an optional swatch image, or by a hex value
 * that is normalized to start with #. Equality and hash use only the name.
 */
package com.ixmevel.callevel.store.model;

import com.google.common.base.Optional;

import java.net.URI;

public final class StoreProductColor {
    final String name;
    final Optional<URI> colorImage;
    final Optional<String> hexValue;

    public StoreProductColor(String name, Optional<java.net.URI> colorImage) {
        this.name = name;
        this.colorImage = colorImage;
        this.hexValue = Optional.absent();
    }

    public StoreProductColor(String hex) {
        this.name = "";
        this.colorImage = Optional.absent();
        // Adds # when it is missing, so "FF0000" and "#FF0000" both store "#FF0000". An empty
        // string throws on charAt(0).
        String hexValue = (hex.charAt(0) != '#') ? "#"+hex : hex;
        this.hexValue = Optional.of(hexValue);
    }

    public String getName() {
        return name;
    }

    public Optional<URI> getColorImage() {
        return colorImage;
    }

    public Optional<String> getHexValue() {
        return hexValue;
    }

    @Override
    public boolean equals(Object other) {
        // Null, or an object of any other class, falls back to Object identity, which gives false
        // for both.
        if(other == null || !other.getClass().equals(StoreProductColor.class)){
            return super.equals(other);
        }
        return (((StoreProductColor)other).name.equals(this.name));
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
