/*
 * Contract for turning an image URL into a decoded Bitmap.
 */
package com.ixmevel.callevel.web.cache;

import android.graphics.Bitmap;

import java.net.URL;

public interface CacheClient {
	Bitmap fetch(URL bitmapUrl);
}
