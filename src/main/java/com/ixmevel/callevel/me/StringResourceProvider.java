/*
 * Supplies plain, formatted and plural strings by resource id.
 */
package com.ixmevel.callevel.me;

public interface StringResourceProvider {
    String getString(int resId);

    String getString(int resId, Object arg);

    String getQuantityString(int resId, int quantity, Object arg);
}
