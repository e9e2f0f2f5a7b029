package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Links only the top edge; the horizontal position and the bottom edge must be constrained
 * elsewhere.
 */
internal class ConstrainCell2Top(
    private val cell2Ref: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * Constrain the top of the target view to the bottom of the cell2 view.
     *
     * @param constrainAs The target view.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(cell2Ref.bottom)
    }
}
