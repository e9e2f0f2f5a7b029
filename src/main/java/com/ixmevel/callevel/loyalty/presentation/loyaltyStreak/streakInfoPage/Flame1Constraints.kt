/*
 * Despite its name, this places an item under the flame1 reference rather than placing flame1
 * itself, centring it horizontally on flame1's start and end.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class Flame1Constraints(private val flame1Ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(flame1Ref.bottom)
        constrainAs.start.linkTo(flame1Ref.start)
        constrainAs.end.linkTo(flame1Ref.end)
    }
}
