/*
 * Default route styling: the saved-route polyline color and standard mile marker, with start and
 * end icons taken from the BaseTripPoint start and end point types.
 */
package com.ixmevel.callevel

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.ixmevel.callevel.core.model.BaseTripPoint
import com.ixmevel.callevel.ui.R

object DefaultMapRouteDisplayScheme : MapRouteDisplayScheme{
    @ColorRes override val mapColorResourceId: Int = R.color.saved_route_polyline
    @DrawableRes override val distanceMarkerResourceId: Int = R.drawable.mapicon_milemarker
    /**
     * Resolved once, when this object is first initialized.
     */
    @DrawableRes override val startPointResourceId: Int = BaseTripPoint.PointType.StartPoint.getIconResource()
    @DrawableRes override val endPointResourceId: Int = BaseTripPoint.PointType.EndPoint.getIconResource()
}
