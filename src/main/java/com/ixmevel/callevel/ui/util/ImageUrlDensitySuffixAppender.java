package com.ixmevel.callevel.ui.util;

import android.util.DisplayMetrics;

/**
 * Picks the variant of a server image that fits the screen density, named by a suffix before the
 * file extension.
 */
public final class ImageUrlDensitySuffixAppender {

    private ImageUrlDensitySuffixAppender() {
    }

    /**
     * Builds the density-specific variant of an image URL.
     */
    public static String convertUrl(String url, int density) {
        String imageTypeName = "";
        // Null or empty URLs give "".
        if (url == null || url.isEmpty()) {
            return "";
        }
        // Densities at or above XXXHIGH keep the URL as it is. Otherwise a suffix goes before the
        // last "."; for example, "img/a.png" at density 320 becomes "img/a-xhdpi.png".
        if (density < DisplayMetrics.DENSITY_XXXHIGH) {
            if (density >= DisplayMetrics.DENSITY_XXHIGH) {
                imageTypeName = "-xxhdpi";
            } else if (density >= DisplayMetrics.DENSITY_XHIGH) {
                imageTypeName = "-xhdpi";
            } else if (density >= DisplayMetrics.DENSITY_HIGH) {
                imageTypeName = "-hdpi";
            } else if (density >= DisplayMetrics.DENSITY_MEDIUM) {
                imageTypeName = "-mdpi";
            } else {
                imageTypeName = "-ldpi";
            }
        }
        int index = url.lastIndexOf(".");
        if (index < 0) {
            return url;
        }
        String ext = url.substring(index);
        String noExt = url.substring(0, index);
        return noExt + imageTypeName + ext;
    }
}
