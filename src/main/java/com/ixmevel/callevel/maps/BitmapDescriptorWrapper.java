package com.ixmevel.callevel.maps;

/**
 * Platform Wrapper for the Bitmap Descriptor from the maps package.
 */
public interface BitmapDescriptorWrapper {
}
