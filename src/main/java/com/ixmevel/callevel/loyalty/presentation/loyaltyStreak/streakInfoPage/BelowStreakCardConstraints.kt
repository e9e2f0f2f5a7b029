/*
 * Places an item directly beneath the streak card reference by linking only its top edge, with no
 * margin and no horizontal or bottom link.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowStreakCardConstraints(private val streakCardRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(streakCardRef.bottom)
    }
}
