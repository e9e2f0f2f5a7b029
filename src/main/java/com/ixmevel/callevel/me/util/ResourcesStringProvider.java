/*
 * Implements StringResourceProvider by passing each call straight to the Android Resources object
 * given to the constructor, so callers work through the interface only.
 */
package com.ixmevel.callevel.me.util;

import android.content.res.Resources;

/**
 * Resources provider delegates directly to resources calls.
 */
public class ResourcesStringProvider implements StringResourceProvider {
    private final Resources resources;

    public ResourcesStringProvider(Resources resources) {
        this.resources = resources;
    }

    @Override
    public String getQuantityString(int id, int quantity) {
        return resources.getQuantityString(id, quantity);
    }

    /**
     * The quantity only picks the plural form; data is the single format argument that fills the
     * string's placeholder.
     */
    @Override
    public String getQuantityString(int id, int quantity, Object data) {
        return resources.getQuantityString(id, quantity, data);
    }

    @Override
    public String getString(int id) {
        return resources.getString(id);
    }

    @Override
    public String getString(int id, Object data) {
        return resources.getString(id, data);
    }
}
