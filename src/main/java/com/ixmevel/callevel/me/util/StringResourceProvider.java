/*
 * Lets callers fetch plain or plural string resources, with or without one format argument,
 * without holding Android Resources.
 */
package com.ixmevel.callevel.me.util;

/**
 * Abstracts getting string resources from the application.
 */
public interface StringResourceProvider {
    public String getQuantityString(int resId, int count);
    public String getQuantityString(int resId, int count, Object formatArg);
    public String getString(int resourceId);
    public String getString(int resourceId, Object format);
}
