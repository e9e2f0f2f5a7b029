/*
 * ConstrainScope block that links only the element's top to the bottom of divider3Ref, stacking it
 * directly below; start, end and bottom stay unset.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowDivider3Constraints(private val divider3Ref: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(boxRef: ConstrainScope) {
        with(boxRef) {
            top.linkTo(divider3Ref.bottom)
        }
    }
}
