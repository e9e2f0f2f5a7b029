/*
 * Turns any Unit signal into a toggle event that always carries the WALK activity type.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.type

import com.ixmevel.callevel.trips.model.ActivityType

private object WalkToggleEventMapper : (Unit) -> ShoeActivityTypeEvent.View.ToggleActivityType {
    override fun invoke(unit: Unit): ShoeActivityTypeEvent.View.ToggleActivityType {
        return ShoeActivityTypeEvent.View.ToggleActivityType(ActivityType.WALK)
    }

}
