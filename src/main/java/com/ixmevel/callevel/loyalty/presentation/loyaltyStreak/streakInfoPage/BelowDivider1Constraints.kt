/*
 * Places an item directly under the given divider reference by linking only its top edge, with no
 * margin and no horizontal link.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowDivider1Constraints(private val divider1Ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(divider1Ref.bottom)
    }
}
