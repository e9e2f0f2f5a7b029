package com.ixmevel.callevel.extensions

import com.ixmevel.callevel.core.model.BaseTripPoint
import com.google.android.gms.maps.model.LatLng

/**
 * The point's position as a maps LatLng.
 */
fun getLatLng(point: BaseTripPoint): LatLng = LatLng(point.latitude, point.longitude)
