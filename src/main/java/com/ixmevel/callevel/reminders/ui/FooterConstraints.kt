/*
 * Places the footer at the title's start edge, 12 dp under the subtitle.
 */
package com.ixmevel.callevel.reminders.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.ixmevel.callevel.ui.compose.theme.DsSize

internal class FooterConstraints(
    private val title: ConstrainedLayoutReference,
    private val subtitle: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(title.start)
        constrainAs.top.linkTo(subtitle.bottom, margin = DsSize.DP_12)
        // When expanded, this bottom link closes the vertical chain from the parent's top through
        // the title, subtitle and footer, so the card's height comes from its content.
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, margin = DsSize.DP_12)
    }
}
