package com.ixmevel.callevel.coaching.endPlan

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The kind of training plan that the end-plan screen ends or switches to, with the name it shows.
 */
sealed class TrainingPlanType(open val planName: String) : Parcelable {
    @Parcelize
    data class TrainForRace(override val planName: String) : TrainingPlanType(planName)

    @Parcelize
    data class RXWorkout(override val planName: String) : TrainingPlanType(planName)
}
