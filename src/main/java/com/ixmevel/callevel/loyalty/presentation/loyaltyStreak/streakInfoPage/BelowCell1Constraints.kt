/*
 * Pins the constrained item's top edge to the bottom of the given cell reference and sets no
 * horizontal or bottom link.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowCell1Constraints(private val cell1Ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // The parameter named constrainAs is the ConstrainScope receiver, so its top anchor
        // belongs to the item being placed.
        constrainAs.top.linkTo(cell1Ref.bottom)
    }
}
