/*
 * Turns any Unit signal into the single Next view event.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.type

private object NextEventMapper : (Unit) -> ShoeActivityTypeEvent.View.Next {
    override fun invoke(unit: Unit): ShoeActivityTypeEvent.View.Next {
        return ShoeActivityTypeEvent.View.Next
    }
}
