/*
 * Virtual race route styling: same polyline color as the default scheme, but race-specific mile
 * marker, start and finish icons.
 */
package com.ixmevel.callevel

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.ixmevel.callevel.ui.R

object VirtualRaceMapRouteDisplayScheme : MapRouteDisplayScheme {
    @ColorRes override val mapColorResourceId: Int = R.color.saved_route_polyline
    @DrawableRes override val distanceMarkerResourceId: Int= R.drawable.mapicon_race_milemarker
    @DrawableRes override val startPointResourceId: Int = R.drawable.mapicon_race_start
    @DrawableRes override val endPointResourceId: Int = R.drawable.mapicon_race_finish

}
