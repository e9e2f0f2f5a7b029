/*
 * Stacks an item directly under the flame3 reference and centres it horizontally on that flame by
 * linking its start and end to flame3's start and end.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowFlame3Constraints(private val flame3Ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(flame3Ref.bottom)
        constrainAs.start.linkTo(flame3Ref.start)
        constrainAs.end.linkTo(flame3Ref.end)
    }
}
