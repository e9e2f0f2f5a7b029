/*
 * Wraps an SDK BitmapDescriptor used as a marker icon, built from either an Android resource id or
 * a Bitmap. BaiduMarkerOptionsImpl reads the descriptor field directly.
 */
package com.ixmevel.callevel.maps;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

public class BaiduBitmapDescriptorImpl implements BitmapDescriptorWrapper {
    final BitmapDescriptor bitmapDescriptor;

    public BaiduBitmapDescriptorImpl(final int resourceId) {
        this.bitmapDescriptor = BitmapDescriptorFactory.fromResource(resourceId);
    }

    BaiduBitmapDescriptorImpl(final Bitmap bitmap) {
        this.bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
