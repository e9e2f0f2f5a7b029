/*
 * Places the title 20 dp in from the parent's start and 12 dp below its top, with its width
 * stretched up to 8 dp before the background image.
 */
package com.ixmevel.callevel.reminders.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.ixmevel.callevel.ui.compose.theme.DsSize

internal class TitleConstraints(private val bgImg: ConstrainedLayoutReference, private val expanded: Boolean) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start, margin = DsSize.DP_20)
        constrainAs.top.linkTo(constrainAs.parent.top, margin = DsSize.DP_12)
        constrainAs.end.linkTo(bgImg.start, margin = DsSize.DP_8)
        // When collapsed, the title is anchored to both the top and the bottom of the 72 dp
        // container and sits between them. When expanded, the bottom is left free so the subtitle
        // and footer can stack beneath it.
        if (!expanded) {
            constrainAs.bottom.linkTo(constrainAs.parent.bottom, margin = DsSize.DP_12)
        }
        constrainAs.width = Dimension.fillToConstraints
    }
}
