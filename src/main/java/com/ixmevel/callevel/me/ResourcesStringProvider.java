/*
 * Adapts Android Resources to StringResourceProvider, forwarding each call to the matching
 * Resources method.
 */
package com.ixmevel.callevel.me;

import android.content.res.Resources;

class ResourcesStringProvider implements StringResourceProvider {
    private final Resources resources;

    ResourcesStringProvider(Resources resources) {
        this.resources = resources;
    }

    @Override
    public String getString(int resId) {
        return resources.getString(resId);
    }

    @Override
    public String getString(int resId, Object arg) {
        return resources.getString(resId, arg);
    }

    /**
     * quantity selects the plural form and arg1 fills the format placeholder.
     */
    @Override
    public String getQuantityString(int resId, int quantity, Object arg1) {
        return resources.getQuantityString(resId, quantity, arg1);
    }
}
