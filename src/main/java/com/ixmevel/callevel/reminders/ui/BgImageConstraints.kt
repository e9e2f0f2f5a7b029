/*
 * Places the background image at a fixed 200 by 184 dp, hanging past the parent's top-end corner,
 * and sets its vertical offset from the expanded flag.
 */
package com.ixmevel.callevel.reminders.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import com.ixmevel.callevel.ui.compose.theme.DsSize

internal class BgImageConstraints(private val expanded: Boolean) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end, margin = -DsSize.DP_60)
        // When collapsed, a 32 dp negative top margin lifts the image above the card's top edge so
        // more of it is cut off inside the fixed-height container.
        if (expanded)
            constrainAs.top.linkTo(constrainAs.parent.top)
        else
            constrainAs.top.linkTo(constrainAs.parent.top, margin = -DsSize.DP_32)
        constrainAs.width = Dimension.value(DsSize.DP_200)
        constrainAs.height = Dimension.value(DsSize.DP_184)
    }
}
