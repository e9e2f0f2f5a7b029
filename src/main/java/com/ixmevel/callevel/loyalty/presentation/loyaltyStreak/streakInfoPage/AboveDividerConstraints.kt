/*
 * Constraint block for ConstraintLayout's constrainAs that spans the parent's width and fills the
 * space between the parent's top and the given divider's top.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AboveDividerConstraints(
    private val dividerRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(boxRef: ConstrainScope) {
        with(boxRef) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Because both top and bottom are linked, an element shorter than this gap is centered
            // vertically at the default bias.
            bottom.linkTo(dividerRef.top)
        }
    }
}
