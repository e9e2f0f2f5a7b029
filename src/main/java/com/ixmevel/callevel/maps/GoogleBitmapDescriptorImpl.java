/*
 * Wraps a Maps SDK BitmapDescriptor, built from either a drawable resource id or a Bitmap, as the
 * app's BitmapDescriptorWrapper.
 */
package com.ixmevel.callevel.maps;

import android.graphics.Bitmap;

import com.ixmevel.callevel.trips.maps.BitmapDescriptorWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

class GoogleBitmapDescriptorImpl implements BitmapDescriptorWrapper {

    /**
     * Package-visible so marker code here can unwrap it for MarkerOptions.icon.
     */
    final BitmapDescriptor bitmapDescriptor;

    GoogleBitmapDescriptorImpl(int resourceId) {
        bitmapDescriptor = BitmapDescriptorFactory.fromResource(resourceId);
    }

    GoogleBitmapDescriptorImpl(Bitmap bitmap) {
        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
