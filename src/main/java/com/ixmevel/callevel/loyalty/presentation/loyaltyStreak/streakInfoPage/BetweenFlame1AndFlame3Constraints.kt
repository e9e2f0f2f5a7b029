/*
 * Anchors an item to the parent's top and centres it horizontally in the gap between flame1 and
 * flame3, keeping a DsSize.DP_16 margin from flame1.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.ixmevel.callevel.ui.compose.theme.DsSize

internal class BetweenFlame1AndFlame3Constraints(
    private val flame1Ref: ConstrainedLayoutReference,
    private val flame3Ref: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        // The margin applies only on the flame1 side, so the gap's centre is shifted toward flame3
        // by half of DsSize.DP_16.
        constrainAs.start.linkTo(flame1Ref.end, margin = DsSize.DP_16)
        constrainAs.end.linkTo(flame3Ref.start)
    }
}
