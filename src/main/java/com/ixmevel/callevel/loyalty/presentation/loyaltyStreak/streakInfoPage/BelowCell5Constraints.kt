/*
 * ConstrainScope block that links only the element's top to the bottom of cell5Ref, stacking it
 * directly below; start, end and bottom are left unset.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowCell5Constraints(private val cell5Ref: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(boxRef: ConstrainScope) {
        with(boxRef) {
            top.linkTo(cell5Ref.bottom)
        }
    }
}
