package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Links only the divider's bottom edge, so the divider sits directly above whatever buttonRef
 * names.
 */
internal class ConstrainDividerToButton(private val buttonRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Constrain the bottom of the divider view to the top of the CTA button.
     *
     * @param constrainAs The target view.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(buttonRef.top)
    }
}
