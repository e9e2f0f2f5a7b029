/*
 * A contract for getting the mF5K plan id asynchronously as a Single.
 */
package com.ixmevel.callevel.guidedWorkouts

import io.reactivex.Single

interface WellKnownGuidedWorkoutsPlanIds {
    val mF5K: Single<String>
}
