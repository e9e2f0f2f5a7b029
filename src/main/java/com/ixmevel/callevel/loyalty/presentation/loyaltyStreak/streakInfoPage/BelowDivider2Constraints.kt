/*
 * ConstrainScope block that links only the element's top to the bottom of divider2Ref, so it sits
 * under that divider; no horizontal or bottom link is set.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowDivider2Constraints(private val divider2Ref: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(textRef: ConstrainScope) {
        with(textRef) {
            top.linkTo(divider2Ref.bottom)
        }
    }
}
