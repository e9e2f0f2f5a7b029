/*
 * Stacks an item directly under the flame4 reference and centres it horizontally on that flame by
 * linking its start and end to flame4's start and end.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowFlame4Constraints(private val flame4Ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(flame4Ref.bottom)
        constrainAs.start.linkTo(flame4Ref.start)
        constrainAs.end.linkTo(flame4Ref.end)
    }
}
