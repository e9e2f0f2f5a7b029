/*
 * Represents a plan's latest action together with its timestamp, and converts between these status
 * objects and lowercase strings.
 */
package com.ixmevel.callevel.guidedworkouts.domain

sealed class GuidedWorkoutsPlanActionStatus(val timestamp: Double){
    data class Enrolled(val enrolledDate: Double) : GuidedWorkoutsPlanActionStatus(enrolledDate)
    data class Exited(val exitDate: Double) : GuidedWorkoutsPlanActionStatus(exitDate)
    data class Reset(val resetDate: Double) : GuidedWorkoutsPlanActionStatus(resetDate)
    /**
     * None carries no date, so its timestamp is fixed at -1.0.
     */
    object None : GuidedWorkoutsPlanActionStatus(-1.0)

    companion object {
        /**
         * Unknown strings, including "none" or a different case such as "Enrolled", map to None
         * and discard d.
         */
        fun mapStringToPlanActionStatus(actionString: String, d: Double): GuidedWorkoutsPlanActionStatus =
                when(actionString){
                    "enrolled" -> Enrolled(d)
                    "exited" -> Exited(d)
                    "reset" -> Reset(d)
                    else -> None
                }

        /**
         * None maps to "none", which the parser above turns back into None.
         */
        fun mapPlanActionStatusToString(planActionStatus: GuidedWorkoutsPlanActionStatus): String =
                when(planActionStatus){
                    is Enrolled -> "enrolled"
                    is Exited -> "exited"
                    is Reset -> "reset"
                    else -> "none"
                }
    }
}
