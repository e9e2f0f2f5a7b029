/*
 * Singleton ConstrainScope block that anchors the element to its parent's top-start corner and
 * sets no end or bottom link.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentTopStartConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(textRef: ConstrainScope) {
        with(textRef) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
        }
    }
}
