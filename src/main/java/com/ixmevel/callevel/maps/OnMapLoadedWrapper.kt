/*
 * Single-method callback for the map-loaded event, usable as a lambda.
 */
package com.ixmevel.callevel.maps

fun interface OnMapLoadedWrapper {
    fun onMapLoaded()
}
