package com.ixmevel.callevel.coaching.adaptiveWorkout.model

import com.ixmevel.callevel.pro.R
import java.util.Date

/**
 * Base class for training plan adaptation data.
 *
 * Simple models are singleton objects.
 * Models with data attached inherit from this class and take the data as constructor params.
 */
sealed class TrainingPlanAdaptation {

    /**
     * Used when the user doesn't need to do anything.
     */
    object DoNothing : TrainingPlanAdaptation()

    /**
     * Dialog UI info for when the user needs to update the plan.
     */
    object NeedsAdaptation : TrainingPlanAdaptation(), AdaptationPopupType {
        override fun getTitleString(): Int = R.string.adaptation_missed_time_dialog_title
        override fun getMessageString(): Int = R.string.adaptation_missed_time_dialog_message
        override fun getPositiveButtonString(): Int = R.string.adaptation_missed_time_dialog_positive_button
        override fun getNegativeButtonString(): Int = R.string.permissions_interstitialLocationReject
        override fun getAnalyticsPageName(): String = "app.training.adaptive-workout.adapt-reschedule"
        override fun getNotNowClickEvent(): String = "not-now.click"
        /**
         * Not part of AdaptationPopupType, so reading it needs the concrete NeedsAdaptation type.
         */
        val updateClickEvent: String = "update-plan.click"
    }

    /**
     * Dialog UI info and the new race dates to use if the user extends the plan.
     */
    class ExtendPlan(val newMinRaceDate: Date? = null, val newMaxRaceDate: Date? = null) :
        TrainingPlanAdaptation(), AdaptationPopupType {
        override fun getTitleString(): Int = R.string.adaptation_missed_time_dialog_title
        override fun getMessageString(): Int = R.string.adaptation_extend_plan_dialog_message
        override fun getPositiveButtonString(): Int = R.string.adaptation_extend_plan_dialog_positive_button
        override fun getNegativeButtonString(): Int = R.string.permissions_interstitialLocationReject
        override fun getAnalyticsPageName(): String = "app.training.adaptive-workout.adapt-extend"
        override fun getNotNowClickEvent(): String = "not-now.click"
        /**
         * Not an interface member; only reachable through an ExtendPlan reference.
         */
        val updateClickEvent: String = "change-date.click"

        /**
         * Equality uses only the two race dates; the dialog fields are the same constants on every
         * instance, so they need no comparing.
         */
        override fun equals(other: Any?) =
            other is ExtendPlan &&
                other.newMinRaceDate == newMinRaceDate &&
                other.newMaxRaceDate == newMaxRaceDate

        /**
         * A null date hashes as 0, so a plan missing either date hashes to 0; equal plans still
         * hash alike since equals compares the same dates.
         */
        @Suppress("ComplexCondition")
        override fun hashCode() =
            (newMinRaceDate.hashCode() * newMaxRaceDate.hashCode())
    }
}
