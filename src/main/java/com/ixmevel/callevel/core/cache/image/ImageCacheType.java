package com.ixmevel.callevel.core.cache.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads images from a URL into image views through a cache, showing a default image meanwhile.
 */
public interface ImageCacheType {
    void get(ImageView imageView, String url, ImageCache.ImageCacheListener listener);

    void get(ImageView imageView, String url, ImageCache.ImageCacheListener listener, Drawable tempDefaultImage);

    void get(boolean isScrolling, ImageView imageView, String url, ImageCache.ImageCacheListener listener);

    void setDefaultImage(Drawable newDefaultImage);
}
