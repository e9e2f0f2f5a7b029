/*
 * Places an item directly beneath the title reference by linking only its top edge, so its
 * horizontal position comes from other settings.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowTitleConstraints(private val titleRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(titleRef.bottom)
    }
}
