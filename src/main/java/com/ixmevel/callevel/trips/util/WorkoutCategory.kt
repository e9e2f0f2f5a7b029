/*
 * A closed set of workout kinds, each a singleton holding a fixed analyticName label. The sealed
 * parent is Parcelable, so any category can be put into a Bundle or Intent extra.
 */
package com.ixmevel.callevel.trips.util

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class WorkoutCategory(val analyticName : String): Parcelable{
    @Parcelize
    data object AdaptiveWorkout : WorkoutCategory("Adaptive")
    @Parcelize
    data object CustomWorkout : WorkoutCategory("Custom")
    @Parcelize
    data object GuidedWorkout : WorkoutCategory("Guided Workout")
    @Parcelize
    data object RxWorkout : WorkoutCategory("Rx Workout")
    @Parcelize
    data object VirtualRace : WorkoutCategory("Virtual Race")
    @Parcelize
    data object Wtlr : WorkoutCategory("WTLR")

}
