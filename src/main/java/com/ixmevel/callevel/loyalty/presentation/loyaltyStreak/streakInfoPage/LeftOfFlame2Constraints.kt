/*
 * Anchors an item to the parent's top and centres it horizontally between the parent's start edge
 * and the flame2 reference's start edge.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class LeftOfFlame2Constraints(private val flame2Ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        // Linking the end to flame2 rather than the parent keeps the item in the space to flame2's
        // left.
        constrainAs.end.linkTo(flame2Ref.start)
    }
}
