package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Holds no state, so one shared instance can be remembered once and reused unchanged.
 */
internal object ConstrainBottomToParent : (ConstrainScope) -> Unit {
    /**
     * Constrain the bottom of the CTA button to the bottom of the parent view.
     *
     * @param constrainAs The target view.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
