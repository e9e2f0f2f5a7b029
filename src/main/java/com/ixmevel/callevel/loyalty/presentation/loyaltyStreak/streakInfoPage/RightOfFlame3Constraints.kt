/*
 * Centres an item vertically between the parent's top and the flame3 reference's bottom, and
 * horizontally between flame3's end plus a DsSize.DP_16 margin and the parent's end.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.ixmevel.callevel.ui.compose.theme.DsSize

internal class RightOfFlame3Constraints(private val flame3Ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(flame3Ref.end, margin = DsSize.DP_16)
        constrainAs.end.linkTo(constrainAs.parent.end)
        // This bottom link is the only one of its kind in this package, and it keeps the item
        // inside flame3's vertical span instead of only hanging from the parent top.
        constrainAs.bottom.linkTo(flame3Ref.bottom)
    }
}
