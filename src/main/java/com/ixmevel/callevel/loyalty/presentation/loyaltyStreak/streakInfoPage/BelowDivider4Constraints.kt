/*
 * ConstrainScope block that links only the element's top to the bottom of divider4Ref, placing it
 * right under that divider; no horizontal or bottom link is set.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowDivider4Constraints(private val divider4Ref: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(boxRef: ConstrainScope) {
        with(boxRef) {
            top.linkTo(divider4Ref.bottom)
        }
    }
}
