/*
 * Places the subtitle under the title, starting at the title's start edge and stopping 8 dp before
 * the background image.
 */
package com.ixmevel.callevel.reminders.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.ixmevel.callevel.ui.compose.theme.DsSize

internal class SubtitleConstraints(
    private val title: ConstrainedLayoutReference,
    private val bgImg: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(title.start)
        constrainAs.top.linkTo(title.bottom, margin = DsSize.DP_12)
        constrainAs.end.linkTo(bgImg.start, margin = DsSize.DP_8)
        // Width stretches between the two horizontal anchors, so text wraps in the gap left of the
        // image rather than running under it.
        constrainAs.width = Dimension.fillToConstraints
    }
}
