/*
 * Stacks an item under the flame2 reference and centres it horizontally on that flame's span by
 * tying both its start and end to flame2's edges.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowFlame2Constraints(private val flame2Ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(flame2Ref.bottom)
        constrainAs.start.linkTo(flame2Ref.start)
        // With start and end pulled to the same span, the default bias of 0.5 centres a narrower
        // item, for example one 20dp wide under a 40dp flame sits 10dp in.
        constrainAs.end.linkTo(flame2Ref.end)
    }
}
