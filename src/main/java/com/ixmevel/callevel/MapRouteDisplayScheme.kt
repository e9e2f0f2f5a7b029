/*
 * Resource ids a route map draws with: one polyline color and three drawable markers.
 */
package com.ixmevel.callevel

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

interface MapRouteDisplayScheme {
    @get:ColorRes val mapColorResourceId: Int
    @get:DrawableRes val distanceMarkerResourceId: Int
    @get:DrawableRes val startPointResourceId: Int
    @get:DrawableRes val endPointResourceId: Int
}
