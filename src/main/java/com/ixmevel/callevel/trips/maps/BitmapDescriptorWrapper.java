/*
 * Empty marker type that MarkerOptionsWrapper.setIcon accepts as a marker icon.
 */
package com.ixmevel.callevel.trips.maps;

public interface BitmapDescriptorWrapper {

}
